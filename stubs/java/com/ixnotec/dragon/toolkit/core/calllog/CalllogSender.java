// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core.calllog;

/** Sends call-log data to the server. */
public interface CalllogSender {
    interface SenderListener {
    }
}
