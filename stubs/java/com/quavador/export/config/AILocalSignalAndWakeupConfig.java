// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.config;

public class AILocalSignalAndWakeupConfig {
    String sspeResource, wakeupResource;
    String[] wakeupWords;
    int[] majors;
    float[] threshold, lowThreshold;
    int rollBackTime;

    public void setSspeResource(String sspeResource) {
        this.sspeResource = sspeResource;
    }

    public void setWakeupResource(String wakeupResource) {
        this.wakeupResource = wakeupResource;
    }

    public void setWakeupWord(String[] wakeupWords, int[] majors) {
        this.wakeupWords = wakeupWords;
        this.majors = majors;
    }

    public void setThreshold(float[] threshold) {
        this.threshold = threshold;
    }

    public void setLowThreshold(float[] lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public void setRollBackTime(int rollBackTime) {
        this.rollBackTime = rollBackTime;
    }
}
