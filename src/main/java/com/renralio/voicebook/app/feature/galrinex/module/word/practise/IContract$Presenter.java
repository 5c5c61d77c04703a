/*
 * Declares the operations a word-practice presenter offers its screen: recording and playback
 * control, saving results and loading content by type and level. Extending LifecycleObserver lets
 * an implementation receive lifecycle events.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import androidx.lifecycle.LifecycleObserver;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

interface IContract {

    interface Presenter extends LifecycleObserver {
        void pauseRecording();

        void startRecording(String word);

        void stopRecording();

        void playAudio(String word);

        void reset();

        void recordWord(String key, boolean collected);

        void saveRecord(String word, String key);

        void submitEntity(WordLevelContentDataEntity entity);

        void loadContent(String type, String level);
    }
}
