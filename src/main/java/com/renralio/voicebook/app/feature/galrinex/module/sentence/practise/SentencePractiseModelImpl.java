/*
 * Implements sentence practice using a shared SpeechManager, a recorder, a player and a socket
 * connection. startRecording restarts listening and writes a PCM file named after the item id,
 * while each recorded buffer also goes to the recognizer. When listening ends, finishRecording
 * stops recording and evaluates the file on a worker thread against the stored sentence text. The
 * final evaluation event, handled on the main thread, reports a score, uploads the recording and
 * sends the score to the server. Speech events are received only between onStart and onStop.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import android.text.TextUtils;

import com.quavador.CloudASRMultiUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.XmlResultParser;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.SpeechEvalResult;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.entity.galrinex.UploadFileName;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.PinyinUtil;
import com.renralio.voicebook.util.ToastUtils;

import evaluation.EvaluatorResultEvent;

import logging.Logger;

import id.SpeechEvent;

import callback.ResultCallback;

import analytics.SpeechManager;

import app.socket.SocketManager2;
import app.socket.ValueCallback2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParserException;

import parser.ResultParser;

import upload.AudioUploader;

import audio3.Player;
import audio3.PlayerFactory;

import recorder.AudioRecorder;
import recorder.RecorderFactory;

import config.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SentencePractiseModelImpl implements SentencePractiseModel {
    public SentencePractiseModel.Callback view;
    /**
     * This is the text a recording is scored against. startRecording sets it and the evaluation
     * task in finishRecording reads it.
     */
    public String sentenceText = "";
    /**
     * Must be set by loadContent or setContentData before updateContentStatus or a scored result,
     * because both read the first content entry for type and level.
     */
    public SentenceLevelContentDataEntity contentData;
    public String recordName;
    /**
     * The completion listener calls view, which the constructor body assigns after this
     * initializer runs. This is fine because playback cannot complete before construction ends.
     */
    public Player player = PlayerFactory.create(new Player.CompletionListener() {
        @Override
        public void onComplete() {
            view.onPlayComplete();
        }
    });
    public AudioRecorder recorder = RecorderFactory.create();
    /**
     * Absolute path of the current PCM file. It stays empty until the first startRecording.
     */
    public String recordPath = "";

    public SentencePractiseModelImpl(SentencePractiseModel.Callback view) {
        this.view = view;
        // Each recorded buffer is streamed to the recognizer as it arrives, so recognition runs
        // while the recorder is still writing the file.
        recorder.setOnRecordBufferListener(new AudioRecorder.OnRecordBufferListener() {
            @Override
            public void onRecordBuffer(byte[] buffer, int offsetInBytes, int sizeInBytes) {
                SpeechManager.getInstance().writeRecognizerAudio(buffer, sizeInBytes);
            }
        });

        SpeechManager.getInstance().configureDictationParams();
    }

    @Override
    public void stopPlayback() {
        SpeechManager.getInstance().stopSpeakingAndPlayback();
    }

    @Override
    public void speak(String pinyin) {
        if (null != player) {
            player.stop();
        }

        SpeechManager.getInstance().speak(pinyin);
    }

    @Override
    public void finishRecording() {
        // Stopping the recorder first ends writing to the PCM file before the background task
        // reads it.
        stopRecorder();
        CloudASRMultiUtils.getInstance().stopEngine();

        SpeechManager.getInstance().stopListening();

        final File file = new File(recordPath);
        // If opening or reading the file fails, the error is only printed, so no score callback
        // follows.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = new FileInputStream(file);
                    try {
                        byte[] bytes = new byte[inputStream.available()];
                        inputStream.read(bytes);
                        SpeechManager.getInstance().evaluateAudio("sentence",
                                sentenceText, bytes);
                    } finally {
                        inputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void playRecording(String recordName) {
        player.stop();
        // Uses the same RECORD_DIR/<id>.pcm naming as prepareRecordFile, so passing the fileId
        // given to startRecording plays that recording.
        File recordFile = new File(AppConstants.RECORD_DIR, recordName + ".pcm");
        if (!recordFile.exists()) {
            ToastUtils.postShortToast(RenraLioApplication.getCurrentActivity().getResources().getString(R.string.no_voice_record));
            return;
        }
        player.play(recordFile.getAbsolutePath());
    }

    @Override
    public void stopSpeaking() {
        player.stop();
    }

    @Override
    public void updateContentStatus(String fileId, boolean isAgree) {
        // Type and level come from the first content entry, so an empty contents list throws here.
        String type = contentData.getContents().get(0).getType();
        String level = contentData.getContents().get(0).getLevel();
        UpdatePractiseContentEntity entity = new UpdatePractiseContentEntity<>("sentence", type,
                level, fileId, isAgree);
        SocketManager2.getInstance().updatePracticeContent(entity, null);
    }

    @Override
    public void startRecording(String pinyin, String fileId) {
        Logger.log(pinyin + " " + fileId);
        SpeechManager.getInstance().restartListening();
        prepareRecordFile(fileId);
        this.recordName = fileId;
        this.sentenceText = pinyin;
    }

    @Override
    public void setContentData(SentenceLevelContentDataEntity contentData) {
        this.contentData = contentData;
    }

    @Override
    public void loadContent(final ResultCallback<SentenceLevelContentDataEntity> callback, String type, String level) {
        SocketManager2.getInstance().findLevelContent(new ValueCallback2() {
            @Override
            public void accept(Object data) {
                // The entity is stored before the callback runs, so later status updates can use
                // it.
                contentData = (SentenceLevelContentDataEntity) data;
                callback.onResult(contentData);
            }
        }, "sentence", type, level);
    }

    private void uploadRecording(int point, String fileId) {
        // The score is sent as a string in the upload name, so 87 becomes "87".
        UploadFileName uploadFileName = new UploadFileName("sentence", fileId, String.valueOf(point));
        AudioUploader.upload(recordPath, uploadFileName);
    }

    private void handleEvaluatorResult(SpeechEvent event) throws IOException, XmlPullParserException {
        // Only the final evaluation event is handled and earlier partial events are ignored.
        if (event.isLast()) {
            ResultParser parser = new ResultParser();
            Result result = parser.parse(event.getText());

            // 单词解析器
            SpeechEvalResult wordEvalResult = XmlResultParser.INSTANCE.parseResult(event.getText());

            // 句子解析器
            SentenceEvalResult sentenceEvalResult = SentenceEvalResult.Companion.parse(event.getText());

            if (null != result) {
                // Strips all Unicode punctuation, so "Hello, world." becomes "Hello world".
                String content = result.content.replaceAll("\\p{P}", "");
                // 总分
                int point = (int) result.total_score;

                Logger.log("多维度", event.getText());
                com.blankj.utilcode.util.LogUtils.e("多维度2", sentenceEvalResult);
                com.blankj.utilcode.util.LogUtils.d("多维度3", wordEvalResult);

                // Subscribers to EvaluatorResultEvent receive the sentence-level breakdown, posted
                // before the score reaches the view. The word-level result is only logged.
                EventBus.getDefault().post(new EvaluatorResultEvent(sentenceEvalResult));

                view.showScore(point, content);

                // The upload and the status update below are both keyed by recordName and
                // recordPath from the most recent startRecording.
                uploadRecording(point, recordName);
                // 服务器更新状态
                String type = contentData.getContents().get(0).getType();
                String level = contentData.getContents().get(0).getLevel();
                UpdatePractiseContentEntity entity = new UpdatePractiseContentEntity<>("sentence", type,
                        level, recordName, point);
                SocketManager2.getInstance().updatePracticeContent(entity, null);
            }
        }
    }

    /**
     * Runs on the main thread only while registered. BaseEvent types other than SpeechEvent are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) throws IOException, XmlPullParserException {
        if (event instanceof SpeechEvent) {
            dispatchEvent((SpeechEvent) event);
        }
    }

    @Override
    public void onStart() {
        // EventBus throws if this object registers twice without unregistering, so onStart and
        // onStop must alternate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering first means no speech event arrives while recognition, synthesis and
        // recording are being shut down.
        EventBus.getDefault().unregister(this);

        stopSpeaking();
        stopRecorder();
        // 语音识别
        SpeechManager.getInstance().cancelListening();
        // 合成播放
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        view.onStopped();
    }

    /**
     * Each event type matches at most one case across the three switches, so every event takes a
     * single path.
     */
    private void dispatchEvent(SpeechEvent event) throws IOException, XmlPullParserException {
        BaseEvent.EventType eventType = event.getEventType();
        switch (eventType) {
            case ON_EVALUATOR_RESULT:
                handleEvaluatorResult(event);
                break;
        }

        switch (eventType) {
            case ON_LISTEN_RESULT:
                String data = event.getText();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Logger.log("语音识别结果=" + data);

                String[] strings = PinyinUtil.toPinyinArray(data);
                view.showWords(strings);
                break;
            case ON_LISTEN_END:
                Logger.log("on listen end");
                // When listening ends, the recording is finished and sent for evaluation, and then
                // the view is told that recording has ended.
                finishRecording();
                view.onRecordEnd();
                break;
        }

        switch (eventType) {
            case ON_SPEAK_COMPLETED:
                view.onStopped();
                break;
        }
    }

    private void prepareRecordFile(String fileName) {
        File file = new File(AppConstants.RECORD_DIR, fileName + ".pcm");
        // Any earlier file for this id is deleted before recording starts, so a re-recording
        // replaces it.
        AudioUploader.delete(file);
        recorder.startRecord(file.getAbsolutePath());
        recordPath = file.getAbsolutePath();
    }

    private void stopRecorder() {
        recorder.stopRecord();
    }
}
