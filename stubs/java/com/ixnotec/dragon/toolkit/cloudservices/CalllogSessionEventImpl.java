// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.calllog.SessionEvent;

/** The toolkit's face of a client event (of either client version). */
class CalllogSessionEventImpl implements SessionEvent {
    final Object event;
    final boolean newCop;

    CalllogSessionEventImpl(Object event, boolean newCop) {
        this.event = event;
        this.newCop = newCop;
    }
}
