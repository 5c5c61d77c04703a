// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.engines2;

import com.quavador.AIError;
import com.quavador.export.config.AICloudASRConfig;
import com.quavador.export.intent.AICloudASRIntent;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.lite.BaseProcessor;

/** Unauthorised (the licence side refuses): init fails, start gets the error, no audio is taken. */
public class AICloudASREngine {
    private AIASRListener listener;

    private AICloudASREngine() {
    }

    public static AICloudASREngine createInstance() {
        return new AICloudASREngine();
    }

    public void init(AICloudASRConfig config, AIASRListener listener) {
        this.listener = listener;
        listener.onInit(-1);
    }

    public void start(AICloudASRIntent intent) {
        if (listener != null) listener.onError(new AIError(70603, "not authorised"));
    }

    public void feedData(byte[] buffer, int size) {
    }

    public BaseProcessor.EngineState getCurrentState() {
        return BaseProcessor.EngineState.STATE_IDLE;
    }

    public void stop() {
    }

    public void cancel() {
    }

    public void destroy() {
        listener = null;
    }
}
