// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core.calllog;

/** A committed call-log event. */
public interface SessionEvent {
}
