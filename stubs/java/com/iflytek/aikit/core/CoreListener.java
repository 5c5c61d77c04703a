// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core;

public interface CoreListener {
    void onAuthStateChange(ErrType type, int code);
}
