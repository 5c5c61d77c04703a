// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.core.calllog.internal;

/** What keeps the call log for a CalllogManager. */
public interface Calllog {
}
