// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api.internal;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs posted tasks one after another on a background thread of its own. */
public class AsyncTaskHandler {
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "AsyncTaskHandler");
                t.setDaemon(true);
                return t;
            });

    public void post(Runnable task) {
        executor.execute(task);
    }

    /** Drops the tasks not yet started. */
    public void cancelAll() {
        executor.getQueue().clear();
    }
}
