// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import android.util.Log;

/** Writes to the Android log, tagged with the calling object's class. */
public final class LoggerOem {
    private static String tag(Object callingObj) {
        if (callingObj == null) return "ixnotec";
        Class<?> c = callingObj instanceof Class ? (Class<?>) callingObj : callingObj.getClass();
        return c.getSimpleName();
    }

    public static void verbose(Object callingObj, String msg) {
        Log.v(tag(callingObj), msg);
    }

    public static void debug(Object callingObj, String msg) {
        Log.d(tag(callingObj), msg);
    }

    public static void info(Object callingObj, String msg) {
        Log.i(tag(callingObj), msg);
    }

    public static void warn(Object callingObj, String msg) {
        Log.w(tag(callingObj), msg);
    }

    public static void error(Object callingObj, String msg) {
        Log.e(tag(callingObj), msg);
    }

    public static void error(Object callingObj, String msg, Throwable throwable) {
        Log.e(tag(callingObj), msg, throwable);
    }

    public static void fatal(Object callingObj, String msg) {
        Log.wtf(tag(callingObj), msg);
    }

    public static void fatal(Object callingObj, String msg, Throwable throwable) {
        Log.wtf(tag(callingObj), msg, throwable);
    }
}
