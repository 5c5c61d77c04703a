// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls. Its licence side always refuses, so no ability runs.
package com.iflytek.aikit.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * initEntry asks the licence side to authorise the app id/key/secret; that side always refuses,
 * and the refusal reaches the CoreListeners. Unauthorised, AiHelper runs nothing.
 */
public class JLibrary {
    /** The code given when the licence side refuses. */
    static final int AUTH_REFUSED = 18300;
    private static final JLibrary INST = new JLibrary();
    private final List<CoreListener> coreListeners = new CopyOnWriteArrayList<>();
    final List<AiResponseListener> responseListeners = new CopyOnWriteArrayList<>();
    /** Set once initEntry has had its answer; a listener registered later still gets it. */
    private volatile boolean answered;

    public static JLibrary getInst() {
        return INST;
    }

    public void initEntry(Context context, BaseLibrary.Params params) {
        answered = true;
        for (CoreListener l : coreListeners) l.onAuthStateChange(ErrType.AUTH, AUTH_REFUSED);
    }

    public void registerListener(CoreListener listener) {
        coreListeners.add(listener);
        if (answered) listener.onAuthStateChange(ErrType.AUTH, AUTH_REFUSED);
    }

    public void registerListener(AiResponseListener listener) {
        responseListeners.add(listener);
    }

    public void unInit() {
        answered = false;
        coreListeners.clear();
        responseListeners.clear();
    }
}
