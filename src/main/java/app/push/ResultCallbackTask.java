/*
 * Runnable with the same body as CallbackTask. It captures client, callback and token at
 * construction. run binds the callback before calling DeviceInfo2.dispatchToken, so the dispatch
 * happens with the new callback already bound.
 */
package app.push;

import command.CommandCallback;

/**
 * 绑定回调并分发 token。
 */
public final class ResultCallbackTask implements Runnable {

    public final DeviceInfo2 client;
    public final CommandCallback callback;
    public final String token;

    public ResultCallbackTask(DeviceInfo2 client, CommandCallback callback, String taskToken) {
        this.client = client;
        this.callback = callback;
        this.token = taskToken;
    }

    @Override
    public final void run() {
        client.bindCallback(callback);
        DeviceInfo2.dispatchToken(client, token);
    }
}
