// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import android.os.Handler;
import android.os.Looper;

import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;

/** An NMTHandler on an Android Handler: the calling thread's looper, or the one given. */
public class HandlerOem implements NMTHandler {
    private final Handler handler;

    public HandlerOem() {
        handler = new Handler();
    }

    public HandlerOem(Object looper) {
        handler = new Handler((Looper) looper);
    }

    @Override
    public boolean post(Runnable task) {
        return handler.post(task);
    }

    @Override
    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }
}
