// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.api.internal;

/** Argument and state checks: each throws when its condition fails. */
public final class Checker {
    public static <T> T checkArgForNull(String name, T value) {
        if (value == null) throw new IllegalArgumentException(name + " must not be null");
        return value;
    }

    /** Throws when all of the values are null. */
    public static void checkArgsForNull(String names, Object... values) {
        for (Object value : values) {
            if (value != null) return;
        }
        throw new IllegalArgumentException(names + " must not all be null");
    }

    public static void checkArgForCondition(String name, String condition, boolean holds) {
        if (!holds) throw new IllegalArgumentException(name + " must be " + condition);
    }

    public static void checkState(Object owner, boolean holds, String message) {
        if (!holds) throw new IllegalStateException(owner + ": " + message);
    }

    public static void checkStringArgForEmpty(String name, String value) {
        if (value != null && value.isEmpty()) throw new IllegalArgumentException(name + " must not be empty");
    }

    public static void checkStringArgForNullOrEmpty(String name, String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(name + " must not be null or empty");
    }

    public static void checkStringArgsForAllNullOrEmpty(String names, String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) return;
        }
        throw new IllegalArgumentException(names + ": at least one must be given");
    }
}
