// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.listeners;

import com.quavador.AIError;

public interface AITTSListener {
    void onInit(int status);

    void onError(String utteranceId, AIError error);

    void onReady(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] buffer);

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);

    void onTimestampReceived(byte[] buffer, int length);

    void onPhonemesDataArrived(String utteranceId, String buffer);

    void onProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished);

    void onCompletion(String utteranceId);
}
