/*
 * Model side of sentence practice. It loads content for a type and level, runs synthesis,
 * recording and playback, and reports results through its nested Callback.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import androidx.annotation.IntRange;

import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;

import callback.ResultCallback;

public interface SentencePractiseModel {
    void loadContent(ResultCallback<SentenceLevelContentDataEntity> callback, String type, String level);

    void onStart();

    void playRecording(String pinyin);

    void stopSpeaking();

    void speak(String pinyin);

    void onStop();

    void updateContentStatus(String fileId, boolean isAgree);

    void startRecording(String pinyin, String fileId);

    void setContentData(SentenceLevelContentDataEntity contentsBean);

    void stopPlayback();

    void finishRecording();

    interface Callback {

        /**
         * The score is annotated to lie between 0 and 100 inclusive, and content is the text that
         * goes with it.
         */
        void showScore(@IntRange(from = 0, to = 100) int score, String content);

        void onRecordEnd();

        void onStopped();

        void showWords(String[] strings);

        void onPlayComplete();
    }
}
