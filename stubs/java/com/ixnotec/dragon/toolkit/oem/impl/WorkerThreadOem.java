// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import android.os.HandlerThread;

import com.ixnotec.dragon.toolkit.oem.api.WorkerThread;

/** A started HandlerThread. */
public class WorkerThreadOem implements WorkerThread {
    private final HandlerThread thread;

    public WorkerThreadOem() {
        this("WorkerThread");
    }

    public WorkerThreadOem(String name) {
        thread = new HandlerThread(name);
        thread.start();
    }
}
