// Stand-in for the iFlytek AIKit SDK (closed, not served): only the members this app calls.
package com.iflytek.aikit.utils.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "AIKit";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
