// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
