// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.engines2;

import com.quavador.AIError;
import com.quavador.export.config.AILocalSignalAndWakeupConfig;
import com.quavador.export.intent.AILocalSignalAndWakeupIntent;
import com.quavador.export.listeners.AILocalSignalAndWakeupListener;

import java.util.Map;

/** Unauthorised (the licence side refuses): init fails, start gets the error, no audio is taken. */
public class AILocalSignalAndWakeupEngine {
    private AILocalSignalAndWakeupListener listener;

    private AILocalSignalAndWakeupEngine() {
    }

    public static AILocalSignalAndWakeupEngine createInstance() {
        return new AILocalSignalAndWakeupEngine();
    }

    public void init(AILocalSignalAndWakeupConfig config, AILocalSignalAndWakeupListener listener) {
        this.listener = listener;
        listener.onInit(-1);
    }

    public void start(AILocalSignalAndWakeupIntent intent) {
        if (listener != null) listener.onError(new AIError(70603, "not authorised"));
    }

    public void setDynamicParam(Map params) {
    }

    public void stop() {
    }

    public void destroy() {
        listener = null;
    }
}
