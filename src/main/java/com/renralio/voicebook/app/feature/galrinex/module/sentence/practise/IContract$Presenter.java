/*
 * Presenter contract for the sentence practice screen: loading content, text-to-speech, recording,
 * playback and item status updates. As a LifecycleObserver, an implementation can also react to
 * its owner's lifecycle events.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import androidx.lifecycle.LifecycleObserver;

import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;

interface IContract {

    interface Presenter extends LifecycleObserver {

        void stopPlayback();

        void speak(String pinyin);

        void finishRecording();

        void playRecording(String recordName);

        void stopSpeaking();

        void updateContentStatus(String fileId, boolean isAgree);

        void startRecording(String pinyin, String fileId);

        void setContentData(SentenceLevelContentDataEntity contentsBean);

        void loadContent(String type, String level);
    }
}
