// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador;

import android.content.Context;

/**
 * init sends the product's keys to the licence side, which always refuses: the listener gets
 * error, never success, and the engines stay unauthorised.
 */
public class DUILiteSDK {
    /** The code given when the licence side refuses. */
    static final String AUTH_REFUSED = "070603";
    private static int audioRecorderType;

    public interface InitListener {
        void error(String errorCode, String errorMessage);

        void success();
    }

    public static void init(Context context, DUILiteConfig config, InitListener listener) {
        com.quavador.lite.ContextHolder.setContext(context);
        audioRecorderType = config.getAudioRecorderType();
        listener.error(AUTH_REFUSED, "authorisation refused");
    }

    public static int getAudioRecorderType() {
        return audioRecorderType;
    }

    public static void setDebugMode(int level) {
    }
}
