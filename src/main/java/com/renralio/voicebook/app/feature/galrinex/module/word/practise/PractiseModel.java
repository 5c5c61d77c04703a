package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import androidx.annotation.IntRange;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

import callback.ResultCallback;

/**
 * Recording, playback and content loading for word practice; results come back through
 * ModelCallback.
 */
public interface PractiseModel {

    interface ModelCallback {
        void onWordsLoaded(String[] str);

        /**
         * The score is annotated to lie in 0 to 100, inclusive.
         */
        void onProgress(@IntRange(from = 0L, to = 100L) int i, String str);

        void onRecordFinished();

        void onPlayStarted();

        void onError();
    }

    void pauseRecording();

    void startRecording(String str);

    void stopRecording();

    void playAudio(String str);

    void reset();

    void recordWord(String str, boolean z);

    void saveRecord(String str, String str2);

    void fetchContent(ResultCallback<WordLevelContentDataEntity> resultCallback, String str, String str2);

    /**
     * Called from the presenter's ON_START and ON_STOP handlers.
     */
    void onStart();

    void onStop();

    void submitEntity(WordLevelContentDataEntity wordLevelContentDataEntity);
}
