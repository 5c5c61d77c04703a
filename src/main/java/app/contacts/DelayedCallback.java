/*
 * Links entering a call to hanging it up: whatever errCode the enter request returns, it hangs up
 * the call whose uuid it holds in phoneNumber. It posts a DelayedRetry on the monitor's handler,
 * or hangs up at once without one.
 */
package app.contacts;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * Cancels the entered call, 2 seconds later when a handler is available.
 */

public class DelayedCallback implements ResponseCallback {

    public final AiCallMonitor monitor;
    public final String phoneNumber;

    public DelayedCallback(AiCallMonitor monitor, String phoneNumber) {
        this.monitor = monitor;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void call(int errCode, String errMsg, JSONObject data) {

        if (monitor.handler != null) {
            monitor.handler.postDelayed(new DelayedRetry(this), 2000);
        } else {
            monitor.cancelCall(phoneNumber);
        }
    }
}
