// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.config;

import com.quavador.k.BaseConfig;

public class LocalVadConfig extends BaseConfig {
    int timeout;
    boolean enableAndroidSo;
    String resBinPath;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setEnableAndroidSo(boolean enableAndroidSo) {
        this.enableAndroidSo = enableAndroidSo;
    }

    public void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }
}
