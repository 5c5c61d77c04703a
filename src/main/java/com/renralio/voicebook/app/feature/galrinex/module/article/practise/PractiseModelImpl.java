/*
 * Drives an article practice session through the shared SpeechManager. It synthesizes text and
 * records each line to a numbered PCM file, streaming that audio to recognition and evaluation at
 * the same time. Speech events arriving over EventBus are turned into ModelCallback calls, but
 * only between onStart and onStop, which register and unregister this object. setArticle has to
 * come before recording, collecting or merging, because the article key names the recording folder
 * and the merged file. mergeRecords joins the line recordings in index order, uploads the result
 * with the score, reports the score over the socket and deletes the pieces.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.practise;

import android.text.TextUtils;
import android.util.Log;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.iflytek.Result;
import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.entity.galrinex.UploadFileName;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import analytics.SpeechManager;

import app.socket.SocketManager2;
import app.socket.ValueCallback2;

import audio3.Player;
import audio3.PlayerFactory;

import filemerge.FileMerger;
import filemerge.FileMergerImpl;

import id.SpeechEvent;

import logging.Logger;

import parser.ResultParser;

import upload.AudioUploader;

import recorder.AudioRecorder;
import recorder.RecorderFactory;

import config.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PractiseModelImpl implements PractiseModel {

    /**
     * Receiver of all results; it is used from event handling, playback completion and article
     * loading.
     */
    public PractiseModel.ModelCallback callback;//回调监听

    /**
     * Set by setArticle; updateCollect and mergeRecords read its type and level, so both need it
     * set first.
     */
    public FindArticleDataEntity article;

    /**
     * Names the per-article folder of line recordings and the merged file; it stays empty until
     * setArticle runs.
     */
    public String articleKey = "";//文件夹名字

    public AudioRecorder recorder;//录音

    public Player player;

    public PractiseModelImpl(ModelCallback callback) {
        recorder = RecorderFactory.create();
        // The completion listener uses the constructor argument, which is the same object later
        // stored in the callback field.
        player = PlayerFactory.create(new Player.CompletionListener() {
            @Override
            public void onComplete() {
                callback.onPlayCompleted();
            }
        });
        this.callback = callback;
        // Each recorded chunk is fed to both the recognizer and the evaluator, so a single
        // recording drives recognition and scoring at once.
        recorder.setOnRecordBufferListener(new AudioRecorder.OnRecordBufferListener() {
            @Override
            public void onRecordBuffer(byte[] buffer, int offset, int len) {
                Log.d("zqm","正在录音");
                SpeechManager.getInstance().writeRecognizerAudio(buffer, len);
                SpeechManager.getInstance().writeEvaluatorAudio(buffer);
            }
        });
    }

    @Override
    public void stopSpeaking() {
        SpeechManager.getInstance().stopSpeakingAndPlayback();
    }

    @Override
    public void synthesize(String content) {
        // Stops playback of a recording before text-to-speech starts, so the two do not overlap.
        if (player != null) {
            player.stop();
        }
        Logger.info(content);
        SpeechManager.getInstance().speak(content);
    }

    @Override
    public void stopEvaluate() {
        stopEvaluateOnce();
    }

    /**
     * Stops the recorder first so no more audio reaches the recognizer or the evaluator, then
     * stops both of them. Several events call this, so it can run more than once for one attempt.
     */
    public final void stopEvaluateOnce() {
        Logger.info("stopEvaluateOnce");
        stopRecord();
        SpeechManager.getInstance().stopListening();
        SpeechManager.getInstance().stopEvaluatingIfActive();
    }

    @Override
    public void startEvaluate(String practiseContent, int index) {
        // Listening is set up and restarted before the recorder starts, so the first audio chunks
        // reach an active recognizer. Evaluation of practiseContent starts after that, and its
        // return value is logged.
        SpeechManager.getInstance().configureContinuousListening();
        SpeechManager.getInstance().restartListening();
        startRecord(index);
        Logger.info(SpeechManager.getInstance().startSentenceEvaluation(practiseContent));
    }

    @Override
    public void updateCollect(boolean collect) {
        // Sends the collect flag with the article's type, level and key; with a null callback, no
        // reply is handled.
        UpdatePractiseContentEntity entity = new UpdatePractiseContentEntity(
                "article",
                article.getType(),
                article.getLevel(),
                article.getKey(),
                collect
        );
        SocketManager2.getInstance().updatePracticeContent(entity, null);
    }

    @Override
    public void setArticle(FindArticleDataEntity article) {
        this.article = article;
        this.articleKey = article.getKey();
    }

    @Override
    public void playRecord(String fileName) {
        player.stop();
        // Playback files are looked up directly in RECORD_DIR. Passing the article key finds the
        // merged file that mergeRecords writes as RECORD_DIR/<key>.pcm.
        File file = new File(AppConstants.RECORD_DIR, fileName + ".pcm");
        // If the file is missing, a toast is shown and nothing plays; playback was already stopped
        // above.
        if (!file.exists()) {
            ToastUtils.postShortToast(RenraLioApplication.getCurrentActivity().getResources().getString(R.string.no_voice_record));
            return;
        }
        player.play(file.getAbsolutePath());
    }

    /**
     * Receives EventBus events on the main thread, but only while registered between onStart and
     * onStop. Any event other than a SpeechEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            handleSpeechEvent((SpeechEvent) event);
        }
    }

    public final void handleSpeechEvent(SpeechEvent event) {
        BaseEvent.EventType type = event.getEventType();
        switch (type) {
            case ON_SPEAK_PROGRESS:
                int progress = event.getSpeakPercent();
                // The integer percentage is passed on as a float, so 40 becomes 40.0.
                callback.onProgress(progress);
                break;
            case ON_EVALUATOR_RESULT:
                handleEvaluateResult(event);
                break;
            case ON_LISTEN_ERROR:
                Logger.error("语音识别 error" + "errorCode=" + event.getErrorCode() + event.getErrorMessage());
                // After a recognition error, listening is restarted, so the current attempt keeps
                // being recognized instead of ending.
                SpeechManager.getInstance().restartListening();
                break;
            case ON_SPEAK_BEGIN:
                Logger.info("开始合成");
                break;
            case ON_SPEAK_COMPLETED:
                Logger.info("合成结束");
                callback.onSynthesisCompleted();
                break;
            case ON_SPEAK_PAUSED:
            case ON_SPEAK_RESUMED:
            case ON_SPEAK_ERROR:
                break;
            case ON_EVALUATOR_BEGIN:
                Logger.info("评测开始");
                break;
            case ON_EVALUATOR_END:
                Logger.info("评测结束");
                // The end of evaluation stops recording and listening, then tells the callback
                // that the attempt is over.
                stopEvaluateOnce();
                callback.onEvaluateCompleted();
                break;
            case ON_EVALUATOR_ERROR:
                Logger.error("评测错误" + event.getErrorMessage() + " " + event.getErrorCode());
                break;
            case ON_LISTEN_RESULT:
                String result = event.getText();
                // Empty results are ignored and recording continues. The first non-empty result
                // ends the attempt, before the view may start the next line.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Logger.info("语音识别结果=" + result);
                stopEvaluateOnce();
                callback.onRecognized(result);
                break;
            case ON_LISTEN_BEGIN:
                Logger.info("语音识别 begin");
                break;
            case ON_LISTEN_END:
                Logger.info("语音识别 end");
                // The end of recognition stops the attempt but, unlike the end of evaluation, does
                // not notify the callback.
                stopEvaluateOnce();
                break;
            default:
                break;
        }
    }

    public final void handleEvaluateResult(SpeechEvent event) {
        // Only the final evaluator fragment is parsed and earlier ones are ignored. If parsing
        // returns null, no score is reported.
        if (event.isLast()) {
            Result parseResult = new ResultParser().parse(event.getText());
            if (parseResult != null) {
                // Punctuation is stripped from the evaluated text, which is only logged.
                String text = parseResult.content.replaceAll("\\p{P}", "");
                // The cast truncates the total score, so 87.9 becomes 87.
                int score = (int) parseResult.total_score;
                Logger.info("分数=" + score + " 试卷=" + text);
                callback.onScore(score);
            }
        }
    }

    public final void startRecord(int index) {
        if (player != null) {
            player.stop();
        }
        // Each line is recorded to its own file named by its index; for example, index 3 writes
        // RECORD_DIR/<key>/3.pcm, and mergeRecords later sorts on that number.
        File file = new File(AppConstants.RECORD_DIR + "/" + articleKey, index + ".pcm");
        AudioUploader.prepareFile(file);
        recorder.startRecord(file.getAbsolutePath());
        Logger.info("开始录音");
    }

    public final void stopRecord() {
        recorder.stopRecord();
        Logger.info("停止录音");
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering comes first, so no speech events reach the callback while everything is
        // stopped. EventBus throws if this object is registered twice, so onStart and onStop calls
        // have to alternate.
        EventBus.getDefault().unregister(this);
        SpeechManager.getInstance().stopListening();
        stopRecord();
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        SpeechManager.getInstance().cancelAll();
        player.stop();
        // Reports synthesis as complete so the view leaves its synthesizing state even when speech
        // was cut off.
        callback.onSynthesisCompleted();
    }

    @Override
    public void mergeRecords(int score) {
        // The merge runs as a submitted task and reads articleKey and article at the time it runs,
        // not when this method is called.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                File sourceFilesDir = new File(AppConstants.RECORD_DIR, articleKey);
                File[] sourceFiles = sourceFilesDir.listFiles();
                // listFiles returns null when the folder does not exist. The empty array lets the
                // rest of the task run with no segments.
                if (sourceFiles == null) {
                    sourceFiles = new File[0];
                }
                Logger.info("共有" + sourceFiles.length + "个文件将要拼接");
                List<String> list = new ArrayList<>(sourceFiles.length);
                for (File file : sourceFiles) {
                    list.add(file.getAbsolutePath());
                }
                // Order the segment files by the paragraph index in their names
                Collections.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        // The part of the name between the last '/' and the last '.' must be an
                        // integer, or Integer.valueOf throws. Comparing numbers puts 2.pcm before
                        // 10.pcm, which string order would not.
                        String fileName1 = o1.substring(o1.lastIndexOf("/") + 1, o1.lastIndexOf("."));
                        String fileName2 = o2.substring(o2.lastIndexOf("/") + 1, o2.lastIndexOf("."));
                        int paragraphIndex1 = Integer.valueOf(fileName1);
                        int paragraphIndex2 = Integer.valueOf(fileName2);
                        if (paragraphIndex1 > paragraphIndex2) {
                            return 1;
                        } else if (paragraphIndex1 < paragraphIndex2) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                FileMerger merger = new FileMergerImpl();
                // The merged file is written next to the segment folder, not inside it, so
                // deleting the folder below leaves it in place.
                String outputFilePath = AppConstants.RECORD_DIR + "/" + articleKey + ".pcm";
                merger.merge(list, outputFilePath);
                // The score goes to the uploader as text along with the merged file, and is sent
                // again over the socket below.
                AudioUploader.upload(outputFilePath, new UploadFileName("article", articleKey, score + ""));

                String mediaType = article.getType();
                String father = article.getLevel();
                UpdatePractiseContentEntity entity = new UpdatePractiseContentEntity(
                        "article",
                        mediaType,
                        father,
                        articleKey,
                        score
                );
                SocketManager2.getInstance().updatePracticeContent(entity, null);
                // Segments are deleted only after the upload call and the socket update. The
                // folder is removed only if it is empty, and the logged result shows whether that
                // worked.
                for (File file : sourceFiles) {
                    file.delete();
                }
                Logger.info("删除拼接源文件夹=" + sourceFilesDir.delete());
            }
        });

        // Runs right after the task is submitted, possibly before the merge has finished.
        SpeechManager.getInstance().cancelEvaluating();

    }

    @Override
    public void loadArticle(String type, String id, String title) {
        // The loaded article is only passed to the callback and is not stored here, so setArticle
        // must still be called with it.
        SocketManager2.getInstance().findArticle(type, id, title, new ValueCallback2<FindArticleDataEntity>() {
            @Override
            public void accept(FindArticleDataEntity article) {
                callback.onArticleLoaded(article);
            }
        });
    }
}
