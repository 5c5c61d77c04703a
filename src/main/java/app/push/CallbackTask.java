/*
 * Runnable that binds the command callback to the client, then passes the token to
 * DeviceInfo2.dispatchToken. The bind comes first, so the callback is attached before dispatch
 * runs.
 */
package app.push;

import command.CommandCallback;

/**
 * 回调任务。
 */
public final class CallbackTask implements Runnable {

    public final DeviceInfo2 client;
    public final CommandCallback callback;
    public final String token;

    public CallbackTask(DeviceInfo2 client, CommandCallback commandCallback, String taskToken) {
        this.client = client;
        this.callback = commandCallback;
        this.token = taskToken;
    }

    @Override
    public final void run() {
        client.bindCallback(callback);
        DeviceInfo2.dispatchToken(client, token);
    }
}
