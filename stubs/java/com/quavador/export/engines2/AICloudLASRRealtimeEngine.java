// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.engines2;

import com.quavador.AIError;
import com.quavador.export.intent.AICloudLASRRealtimeIntent;
import com.quavador.export.listeners.AILASRRealtimeListener;

/** Unauthorised (the licence side refuses): init fails, start gets the error, no audio is taken. */
public class AICloudLASRRealtimeEngine {
    private AILASRRealtimeListener listener;

    private AICloudLASRRealtimeEngine() {
    }

    public static AICloudLASRRealtimeEngine createInstance() {
        return new AICloudLASRRealtimeEngine();
    }

    public void init(AILASRRealtimeListener listener) {
        this.listener = listener;
        listener.onInit(-1);
    }

    public void start(AICloudLASRRealtimeIntent intent) {
        if (listener != null) listener.onError(new AIError(70603, "not authorised"));
    }

    public void feedData(byte[] buffer, int size) {
    }

    public void stop() {
    }

    public void cancel() {
    }

    public void destroy() {
        listener = null;
    }
}
