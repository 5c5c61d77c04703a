/*
 * Model contract for the voice test screen; extending LifecycleObserver lets implementations
 * receive the host's lifecycle events.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing;

import androidx.lifecycle.LifecycleObserver;

public interface IContract$Model extends LifecycleObserver {
    void loadInitials();
    void loadFinals();
    void loadTestCount();
}
