// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api;

/** Runs tasks on one thread's message queue. */
public interface NMTHandler {
    boolean post(Runnable task);

    boolean postDelayed(Runnable task, long delayMillis);
}
