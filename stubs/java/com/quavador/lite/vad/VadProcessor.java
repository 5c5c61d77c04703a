// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.lite.vad;

import com.quavador.AIError;
import com.quavador.config.LocalVadConfig;
import com.quavador.export.listeners.AILocalVadListener;
import com.quavador.param.VadParams;

/**
 * The VAD kernel needs the native library (Vad.isSoLoaded() is false here) and an authorised
 * profile; without them newKernel reports failure and the rest does nothing.
 */
public class VadProcessor {
    private final AILocalVadListener listener;

    public VadProcessor(AILocalVadListener listener) {
        this.listener = listener;
    }

    public void newKernel(LocalVadConfig config) {
        if (listener != null) {
            listener.onInit(-1);
            listener.onError(new AIError(70991, "native library not loaded"));
        }
    }

    public void startKernel(VadParams params) {
    }

    public void feed(byte[] data) {
    }

    public void stopKernel() {
    }

    public void releaseKernel() {
    }
}
