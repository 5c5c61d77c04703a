// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador.export.intent;

public class AICloudTTSIntent {
    String textType, volume, saveAudioPath, speaker;
    String speakingStyle = "default";
    String speed = "1.0";

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setSaveAudioPath(String saveAudioPath) {
        this.saveAudioPath = saveAudioPath;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSpeakingStyle() {
        return speakingStyle;
    }

    public void setSpeakingStyle(String speakingStyle) {
        this.speakingStyle = speakingStyle;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
