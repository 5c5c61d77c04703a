/*
 * Presenter contract: a lifecycle observer that reloads data and receives visibility changes.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import androidx.lifecycle.LifecycleObserver;

public interface IVoiceTrainContract$Presenter extends LifecycleObserver {
    void refresh();
    void onHidden();
    void onShown();
}
