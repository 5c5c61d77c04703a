// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.intent;

import com.quavador.export.engines2.AILocalSignalAndWakeupEngine;

import java.util.HashMap;
import java.util.Map;

public class AICloudLASRRealtimeIntent {

    public enum PCM_ENCODE_TYPE {
        PCM, OGG
    }

    boolean useTxtSmooth, useTProcess, useSensitiveWdsNorm, useCustomFeed;
    String res, server;
    String[] forwardAddresses;
    PCM_ENCODE_TYPE audioType = PCM_ENCODE_TYPE.PCM;
    final Map<String, Object> extraParams = new HashMap<>();
    AILocalSignalAndWakeupEngine fespxEngine;

    public void setUseTxtSmooth(boolean useTxtSmooth) {
        this.useTxtSmooth = useTxtSmooth;
    }

    public void setUseTProcess(boolean useTProcess) {
        this.useTProcess = useTProcess;
    }

    public void setUseSensitiveWdsNorm(boolean useSensitiveWdsNorm) {
        this.useSensitiveWdsNorm = useSensitiveWdsNorm;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setForwardAddresses(String[] forwardAddresses) {
        this.forwardAddresses = forwardAddresses;
    }

    public void setAudioType(PCM_ENCODE_TYPE audioType) {
        this.audioType = audioType;
    }

    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void putExtraParam(String key, Object value) {
        extraParams.put(key, value);
    }

    public void setFespxEngine(AILocalSignalAndWakeupEngine fespxEngine) {
        this.fespxEngine = fespxEngine;
    }
}
