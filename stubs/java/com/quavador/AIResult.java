// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members the app's wrappers call. Its licence side always refuses, so no engine runs.
package com.quavador;

public class AIResult {
    private final int resultType;
    private final Object resultObject;
    private final boolean last;

    public AIResult(int resultType, Object resultObject, boolean last) {
        this.resultType = resultType;
        this.resultObject = resultObject;
        this.last = last;
    }

    public int getResultType() {
        return resultType;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public boolean isLast() {
        return last;
    }
}
