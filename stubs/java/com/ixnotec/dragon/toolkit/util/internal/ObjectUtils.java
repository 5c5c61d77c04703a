// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.util.internal;

public final class ObjectUtils {
    /** Equality that lets both sides be null. */
    public static boolean compareObjects(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
