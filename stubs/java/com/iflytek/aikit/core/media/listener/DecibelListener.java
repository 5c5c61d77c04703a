// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core.media.listener;

public interface DecibelListener {
    void onDecibel(int decibel);

    void onError(int code, String message);
}
