// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador;

public class AIEchoConfig {
    String aecResource;
    int channels, micNumber, recChannel;

    public void setAecResource(String aecResource) {
        this.aecResource = aecResource;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    public void setRecChannel(int recChannel) {
        this.recChannel = recChannel;
    }
}
