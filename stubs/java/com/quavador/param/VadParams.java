// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call. Its licence side always refuses.
package com.quavador.param;

public class VadParams {
    int pauseTime;

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }
}
