// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }

    /** With the code: the description followed by "(错误码:code)". */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + code + ")" : description;
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
