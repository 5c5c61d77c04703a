package common;

import android.util.Log;

/**
 * Startup helper; log writes a warning line under the given tag.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void log(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
