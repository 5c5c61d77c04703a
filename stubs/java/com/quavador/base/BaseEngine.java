// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.base;

import com.quavador.AIError;
import com.quavador.auth.ProfileState;
import com.quavador.export.listeners.AILocalVadListener;

public abstract class BaseEngine {
    private AILocalVadListener listener;

    protected void init(AILocalVadListener listener) {
        this.listener = listener;
    }

    /** Tells the listener that the ability is not authorised. */
    protected void reportAuthError(ProfileState state) {
        if (listener != null) listener.onError(new AIError(70603, String.valueOf(state)));
    }

    /** Whether a trial of the ability may run; only an authorised one may. */
    protected boolean checkAuthTrial(ProfileState state, String ability) {
        if (state != null && state.isValid()) return true;
        reportAuthError(state);
        return false;
    }

    public abstract void destroy();

    public abstract void feedData(byte[] buffer, int size);

    public abstract void start();

    public abstract void stop();
}
