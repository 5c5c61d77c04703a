// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador;

import java.util.HashMap;
import java.util.Map;

public class DUILiteConfig {
    final String apiKey, productId, productKey, productSecret;
    final Map<String, Object> extra = new HashMap<>();
    int authTimeout;
    int audioRecorderType;
    AIEchoConfig echoConfig;

    public DUILiteConfig(String apiKey, String productId, String productKey, String productSecret) {
        this.apiKey = apiKey;
        this.productId = productId;
        this.productKey = productKey;
        this.productSecret = productSecret;
    }

    public void setAuthTimeout(int authTimeout) {
        this.authTimeout = authTimeout;
    }

    public void setAudioRecorderType(int audioRecorderType) {
        this.audioRecorderType = audioRecorderType;
    }

    public int getAudioRecorderType() {
        return audioRecorderType;
    }

    public void setExtraParameter(String key, Object value) {
        extra.put(key, value);
    }

    public void setEchoConfig(AIEchoConfig echoConfig) {
        this.echoConfig = echoConfig;
    }
}
