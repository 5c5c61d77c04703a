// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador;

public class AIError {
    private final int errId;
    private final String error;

    public AIError(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    public int getErrId() {
        return errId;
    }

    public String getError() {
        return error;
    }
}
