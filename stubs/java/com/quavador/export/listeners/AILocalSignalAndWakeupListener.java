// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.listeners;

import com.quavador.AIError;

public interface AILocalSignalAndWakeupListener {
    void onInit(int status);

    void onWakeup(String recordId);

    void onWakeup(double confidence, String wakeupWord);

    void onDoaResult(int angle);

    void onReadyForSpeech();

    void onOutputDataReceived(byte[] buffer, int size);

    void onInputDataReceived(byte[] buffer, int size);

    void onEchoDataReceived(byte[] buffer, int size);

    void onEchoVoipDataReceived(byte[] buffer, int size);

    void onMultibfDataReceived(byte[] buffer, int size, int channelNum);

    void onAgcDataReceived(byte[] buffer, int size);

    void onVprintCutDataReceived(int id, byte[] buffer, int size);

    void onSevcDoaResult(int angle);

    void onSevcNoiseResult(String noise);

    void onRawDataReceived(byte[] buffer, int size);

    void onResultDataReceived(byte[] buffer, int size, int wakeupStatus);

    void onNearInformation(String nearInfo);

    void onError(AIError error);
}
