// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

/** An int that a call fills in. */
public class MutableInteger {
    int value;

    public int getValue() {
        return value;
    }
}
