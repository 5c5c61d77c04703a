// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core.calllog;

import com.ixnotec.dragon.toolkit.core.calllog.internal.Calllog;

/** Hands call-log work to the Calllog attached to it. */
public class CalllogManager {
    private Calllog calllog;

    public interface CalllogDataListener {
    }

    public void attachCalllogImpl(Calllog calllog) {
        this.calllog = calllog;
    }
}
