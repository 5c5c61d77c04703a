/*
 * Drives single-word pronunciation practice: it records the learner to a .pcm file while streaming
 * each audio buffer to the speech service for recognition, and when listening ends it reads the
 * whole file back and sends it for evaluation. Speech events arrive over EventBus, only between
 * onStart and onStop, and dispatchListenEvent routes them by type. A final evaluation result is
 * parsed, posted as an EvaluationResultEvent, shown through the view callback, uploaded with its
 * score and reported to the socket server. saveRecord must run before listening ends so the path,
 * key and word name the current recording, and wordLevelContent must be set through fetchContent
 * or submitEntity before recordWord or a final result is handled.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.entity.galrinex.UploadFileName;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.util.PinyinUtil;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.iflytek.ResultFormatExtKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import callback.ResultCallback;
import config.AppConstants;
import evaluation.EvaluationResultEvent;
import logging.Logger;
import parser.ResultParser;
import audio3.Player;
import audio3.PlayerFactory;
import id.SpeechEvent;
import recorder.AudioRecorder;
import recorder.RecorderFactory;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;
import analytics.SpeechManager;
import upload.AudioUploader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 单字练习页面 逻辑层
 *
 * 两种播放来源，一种为用户录制句子，一种为系统返回句子
 */
public class WordPractisePresenter2 implements PractiseModel {

    /**
     * Shared player for replaying recordings; each time playback completes it calls the view's
     * onPlayStarted callback.
     */
    public Player player = PlayerFactory.create(new Player.CompletionListener() {
        @Override
        public void onComplete() {
            view.onPlayStarted();
        }
    });
    /**
     * Its buffer listener is set in the constructor, so every recorded chunk also reaches the
     * recognizer.
     */
    public AudioRecorder recorder = RecorderFactory.create();
    public PractiseModel.ModelCallback view;




    /**
     * Holds the word passed to saveRecord, not a file path; it is the name used for the score
     * upload and the socket score update.
     */
    public String currentFilePath;
    /**
     * Set by prepareRecordFile to the prefix the file was named with, and passed as the key to
     * evaluateAudio.
     */
    public String recordKey = "";
    /**
     * Absolute path of the current .pcm file; stopRecording reads it for evaluation and
     * uploadScore uploads it.
     */
    public String recordPath = "";  // 在录制前为下一个录制文件命名


    public WordPractisePresenter2(PractiseModel.ModelCallback view) {
        this.view = view;

        // 将录音的二进制数据传递给讯飞做识别
        recorder.setOnRecordBufferListener(new AudioRecorder.OnRecordBufferListener() {
            @Override
            public void onRecordBuffer(byte[] buffer, int offset, int length) {
                // Only the buffer and its length are handed on; the speech service does
                // recognition while the recorder writes the same audio to file.
                SpeechManager.getInstance().writeRecognizerAudio(buffer, length);
            }
        });

        // 根据配置文件初始化识别参数
        SpeechManager.getInstance().configureDictationParams();
    }

    /**
     * Read by recordWord and handleEvaluatorResult, which take type and level from the first
     * content entry, so it must be non-null with at least one entry before they run.
     */
    public WordLevelContentDataEntity wordLevelContent;

    @Override
    public void pauseRecording() {
        SpeechManager.getInstance().stopSpeakingAndPlayback();
    }

    @Override
    public void startRecording(String word) {
        // “电荷”需指定读音 he4
        if (word.equals("电荷") && SpeechManager.isCurrentLanguageSupported()) {
            SpeechManager.getInstance().speak("电荷[=he4]");
        } else {
            SpeechManager.getInstance().speak(word);
        }
    }

    @Override
    public void stopRecording() {
        // The recorder is stopped before the file is read so the file holds the whole take;
        // listening stops next so no further buffers arrive.
        stopRecorder();
        SpeechManager.getInstance().stopListening();

        File mQcpFile = new File(recordPath);
        try {
            FileInputStream fileInputStream = new FileInputStream(mQcpFile);
            // The buffer is sized from available() and filled by a single read, then the bytes go
            // to evaluateAudio tagged "word" with recordKey.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);

            SpeechManager.getInstance().evaluateAudio("word", recordKey, buffer);

            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void playAudio(String audioPath) {
        player.stop();
        // Recordings are looked up by name under RECORD_DIR with a .pcm suffix, the same naming
        // prepareRecordFile uses.
        File file = new File(AppConstants.RECORD_DIR, audioPath + ".pcm");
        // A deleted file shows a toast built from the current activity's resources, and nothing is
        // played.
        if (!file.exists()) {
            ToastUtils.postShortToast(RenraLioApplication.getCurrentActivity().getResources().getString(R.string.wav_has_deleted));
            return;
        }
        player.play(file.getAbsolutePath());
    }

    @Override
    public void reset() {
        player.stop();
    }

    @Override
    public void recordWord(String mWord, boolean isChecked) {
        // Sends the boolean flag for this word to the server; the null callback means no reply is
        // handled.
        String type = wordLevelContent.getContents().get(0).getType();
        String level = wordLevelContent.getContents().get(0).getLevel();
        UpdatePractiseContentEntity<Boolean> entity = new UpdatePractiseContentEntity<>("word", type, level, mWord, isChecked);
        SocketManager2.getInstance().updatePracticeContent(entity, null);

    }

    @Override
    public void saveRecord(String prefix, String mWord) {
        // prepareRecordFile starts the recorder writing to prefix.pcm, listening is then
        // restarted, and the word is remembered for the later upload.
        Logger.log(prefix + mWord);
        prepareRecordFile(prefix);

        // 每次录制保存一次文件
        SpeechManager.getInstance().restartListening();
        this.currentFilePath = mWord;
    }

    /**
     * @param total_score 用户分数
     * @param mWord       字词 文件名
     */
    public final void uploadScore(int total_score, String mWord) {
        // Uploads the file at recordPath with the score as text, e.g. a score of 85 becomes "85".
        AudioUploader.upload(this.recordPath, new UploadFileName("word", mWord, String.valueOf(total_score)));
    }

    /**
     * 处理评测结果
     *
     * @param event
     */
    public final void handleEvaluatorResult(SpeechEvent event) throws IOException, XmlPullParserException {
        // Events that are not the last one are ignored, so only a complete result is parsed.
        if (event.isLast()) {

            // The same XML text is parsed twice: ResultParser gives the score and content,
            // XmlResultParser gives the structured result and word list for the posted event.
            Result result = new ResultParser().parse(event.getText());

            SpeechEvalResult parsed = XmlResultParser.INSTANCE.parseResult(event.getText());
            List<PhonemeResult> words = XmlResultParser.INSTANCE.extractWords(parsed);
            // With no parsed Result nothing is posted, shown, uploaded or sent.
            if (result != null) {
                String content = result.content;
                // The score is truncated by the cast, so 87.9 becomes 87.
                int total_score = (int) result.total_score;

                List<Boolean> booleans = ResultFormatExtKt.buildCheckResults(result.sentences);


                Logger.log("多维度", event.getText());
                LogUtils.e("多维度2", result);
                LogUtils.e("多维度2.2", result.content, result.except_info, result.category);
                LogUtils.d("多维度3.3", ResultFormatExtKt.buildCheckResults(result.sentences));



                // 发送EventBus 将评测结果的详细情况返回
                EventBus.getDefault().post(new EvaluationResultEvent(parsed, words, true, true, booleans));

                // 展示评测结果
                view.onProgress(total_score, content);
                Log.d("评测结果=", total_score + " " + content);

                // The file uploaded is recordPath; currentFilePath only supplies the word used as
                // its name.
                uploadScore(total_score, currentFilePath);

                String type = wordLevelContent.getContents().get(0).getType();
                String level = wordLevelContent.getContents().get(0).getLevel();
                // Reports the same truncated score for this word to the server, using type and
                // level from the first content entry.
                UpdatePractiseContentEntity<Integer> entity = new UpdatePractiseContentEntity<>("word", type, level, currentFilePath, total_score);
                SocketManager2.getInstance().updatePracticeContent(entity, null);
            }

        }
    }

    @Override
    public void fetchContent(final ResultCallback<WordLevelContentDataEntity> callback, String type, String level) {
        // The reply is cast to WordLevelContentDataEntity and cached before the caller's callback
        // runs, so recordWord and result handling can use it afterwards.
        SocketManager2.getInstance().findLevelContent(new ValueCallback2() {
            @Override
            public void accept(Object dataJson) {
                LogUtils.i("pulldata", dataJson);
                wordLevelContent = (WordLevelContentDataEntity) dataJson;
                callback.onResult(wordLevelContent);
            }
        }, "word", type, level);
    }

    /**
     * 按事件类型分发语音事件
     *
     * @param event
     */
    public final void dispatchListenEvent(SpeechEvent event) throws IOException, XmlPullParserException {

        // Three separate switches each match one or two event types; the early return on empty
        // recognition text ends the method, but that type matches nothing in the later switch.
        switch (event.getEventType()) {
            case ON_EVALUATOR_RESULT:
                // 评测结果
                handleEvaluatorResult(event);
        }

        switch (event.getEventType()) {
            case ON_LISTEN_RESULT:  // 语音识别
                String data = event.getText();

                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Log.d("语音识别结果=", data);
                // Recognized text is turned into a pinyin array for the view.
                String[] strings = PinyinUtil.toPinyinArray(data);
                view.onWordsLoaded(strings);
                break;
            case ON_LISTEN_END:
                Log.d("on listen end", "");
                // Ending a listen stops recording and starts evaluation before the view is told
                // the recording finished.
                stopRecording();
                view.onRecordFinished();
                break;
        }

        switch (event.getEventType()) {
            case ON_SPEAK_COMPLETED:
                view.onPlayStarted();
                break;
        }

    }

    /**
     * For example, mWord "abc" gives RECORD_DIR/abc.pcm; an older file of that name is deleted
     * first, then the recorder starts writing there, and recordPath and recordKey are set to
     * match.
     */
    public final void prepareRecordFile(String mWord) {
        // 录音文件放在录音文件夹中
        File recordFile = new File(AppConstants.RECORD_DIR, mWord + ".pcm");
        AudioUploader.delete(recordFile);

        recorder.startRecord(recordFile.getAbsolutePath());

        recordPath = recordFile.getAbsolutePath();  // 为下一个录制文件预先命名

        recordKey = mWord;
    }

    /**
     * Runs on the main thread; only SpeechEvent instances are dispatched, other BaseEvents are
     * logged and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) throws IOException, XmlPullParserException {
        Log.d("语音回调", "1");
        if (event instanceof SpeechEvent) {
            Log.d("语音回调", "2");
            dispatchListenEvent((SpeechEvent) event);
        }
    }

    @Override
    public void onStart() {
        Logger.log("onStart");
        // Events are received only after this call; onStop removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Logger.log("onStop");
        // Unregistering first keeps speech events arriving during teardown from reaching the
        // handlers.
        EventBus.getDefault().unregister(this);

        reset();

        stopRecorder();

        // 停止识别本地录音和声音合成
        SpeechManager.getInstance().cancelListening();
        SpeechManager.getInstance().stopSpeakingAndPlayback();

        view.onPlayStarted();
    }

    public final void stopRecorder() {
        recorder.stopRecord();
    }

    @Override
    public void submitEntity(WordLevelContentDataEntity wordLevelContentData) {
        // Replaces the cached content that recordWord and result handling read type and level
        // from.
        wordLevelContent = wordLevelContentData;

    }
}
