/*
 * Runnable that reports failure code 1003 to the callback found for its token. If
 * DeviceInfo2.findCallback returns null, run does nothing.
 */
package app.push;

/**
 * 查找 token 对应的回调并通知失败。
 */
public final class TimeoutTask implements Runnable {

    public final DeviceInfo2 client;
    public final String token;

    public TimeoutTask(DeviceInfo2 client, String taskToken) {
        this.client = client;
        this.token = taskToken;
    }

    @Override
    public final void run() {
        final DeviceInfo2.Callback callback = DeviceInfo2.findCallback(client, token);
        if (callback != null) {
            callback.onFailed(1003);
        }
    }
}
