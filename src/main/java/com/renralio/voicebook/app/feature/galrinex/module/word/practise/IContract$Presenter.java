package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import androidx.lifecycle.LifecycleObserver;

import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;

/**
 * Contract for the word practice screen; only a Presenter is declared.
 */
interface IContract {

    /**
     * Being a LifecycleObserver, an implementation receives lifecycle events once it is added to
     * an owner's lifecycle.
     */
    interface Presenter extends LifecycleObserver {
        void pauseRecording();

        void startRecording(String id16);

        void stopRecording();

        void playAudio(String id16);

        void reset();

        void recordWord(String id16, boolean fast);

        void saveRecord(String id16, String str);

        void submitEntity(WordLevelContentDataEntity entity);

        void loadContent(String levelId, String unitId);
    }
}
