/*
 * Runnable posted by DelayedCallback that hangs up, through the owning monitor, the call uuid that
 * callback holds.
 */
package app.contacts;

public class DelayedRetry implements Runnable {

    public final DelayedCallback callback;

    public DelayedRetry(DelayedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.monitor.cancelCall(callback.phoneNumber);
    }
}
