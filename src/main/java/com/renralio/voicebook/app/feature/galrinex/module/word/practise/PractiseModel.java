/*
 * Declares the data and audio layer behind word practice, plus the callback it reports through.
 * Commands arrive as method calls. Loaded words, a 0 to 100 score with its word, record
 * completion, playback start and errors go back through ModelCallback. Fetched content comes back
 * through a ResultCallback passed with each fetch instead.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import androidx.annotation.IntRange;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

import callback.ResultCallback;

public interface PractiseModel {

    interface ModelCallback {
        void onWordsLoaded(String[] words);

        void onProgress(@IntRange(from = 0L, to = 100L) int score, String word);

        void onRecordFinished();

        void onPlayStarted();

        void onError();
    }

    void pauseRecording();

    void startRecording(String word);

    void stopRecording();

    void playAudio(String word);

    void reset();

    void recordWord(String key, boolean collected);

    void saveRecord(String word, String key);

    void fetchContent(ResultCallback<WordLevelContentDataEntity> callback, String type, String level);

    void onStart();

    void onStop();

    void submitEntity(WordLevelContentDataEntity wordLevelContentDataEntity);
}
