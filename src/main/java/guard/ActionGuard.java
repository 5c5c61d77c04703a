package guard;

import android.os.SystemClock;

/**
 * Drops repeated taps: an action within {@link #MIN_INTERVAL_MS} of the last accepted one counts
 * as a fast click.
 */
public class ActionGuard {

    public static final long MIN_INTERVAL_MS = 500;

    private static long lastActionTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastActionTime != 0 && now - lastActionTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastActionTime = now;
        return false;
    }
}
