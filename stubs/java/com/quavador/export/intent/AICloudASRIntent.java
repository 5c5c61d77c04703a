// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.intent;

public class AICloudASRIntent {
    boolean realback, enablePunctuation, cloudVadEnable, useCustomFeed;
    int noSpeechTimeOut, pauseTime, maxSpeechTimeS;
    String resourceType, lmId;

    public void setRealback(boolean realback) {
        this.realback = realback;
    }

    public void setEnablePunctuation(boolean enablePunctuation) {
        this.enablePunctuation = enablePunctuation;
    }

    public void setCloudVadEnable(boolean cloudVadEnable) {
        this.cloudVadEnable = cloudVadEnable;
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setLmId(String lmId) {
        this.lmId = lmId;
    }

    public void setUseCustomFeed(boolean useCustomFeed) {
        this.useCustomFeed = useCustomFeed;
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        this.maxSpeechTimeS = maxSpeechTimeS;
    }
}
