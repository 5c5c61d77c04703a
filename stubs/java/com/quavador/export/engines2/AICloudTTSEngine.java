// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.engines2;

import com.quavador.AIError;
import com.quavador.export.config.AICloudTTSConfig;
import com.quavador.export.intent.AICloudTTSIntent;
import com.quavador.export.listeners.AITTSListener;

/** Unauthorised (the licence side refuses): init fails and every utterance gets the error. */
public class AICloudTTSEngine {
    private AITTSListener listener;

    private AICloudTTSEngine() {
    }

    public static AICloudTTSEngine createInstance() {
        return new AICloudTTSEngine();
    }

    public void init(AICloudTTSConfig config, AITTSListener listener) {
        this.listener = listener;
        listener.onInit(-1);
    }

    public void speak(AICloudTTSIntent intent, String text, String utteranceId) {
        if (listener != null) listener.onError(utteranceId, new AIError(70603, "not authorised"));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void destroy() {
        listener = null;
    }
}
