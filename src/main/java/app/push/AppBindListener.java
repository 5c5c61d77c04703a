/*
 * Applies the outcome of a bind request to a DeviceInfo2 client. State 0 stores the first element
 * of the callback's result as the app token. Any other state sets the in-memory token to null and
 * removes APP_TOKEN from storage.
 */
package app.push;

import logging.Logger;

/**
 * App绑定状态监听器
 */
public final class AppBindListener implements StateListener {

    public final DeviceInfo2 client;
    public final DeviceInfo2.Callback callback;

    public AppBindListener(DeviceInfo2 pushClient, DeviceInfo2.Callback callback) {
        this.client = pushClient;
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0) {
            Object[] result = callback.getResult();
            // A null or empty result is only logged and leaves both tokens as they were.
            if (result == null || result.length == 0) {
                Logger.warn("PushClientManager", "bind app result is null");
                return;
            }
            client.setAppToken((String) callback.getResult()[0]);
        } else {
            DeviceInfo2.setToken(client,null);
            DeviceInfo2.storage(client).remove("APP_TOKEN");
        }
    }
}
