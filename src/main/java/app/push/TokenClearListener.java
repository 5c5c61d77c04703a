/*
 * Applies the outcome of a clear request. On state 0 it writes an empty token to memory and to
 * APP_TOKEN, then clears the session and resets the client. On any other state it sets the
 * in-memory token to null and removes APP_TOKEN.
 */
package app.push;

/**
 * 清除Token的监听器
 */
public final class TokenClearListener implements StateListener {

    public final DeviceInfo2 client;

    public TokenClearListener(DeviceInfo2 pushClient) {
        client = pushClient;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0) {
            DeviceInfo2.setToken(client,"");
            DeviceInfo2.storage(client).put("APP_TOKEN","");
            DeviceInfo2.clearSession(client);
            DeviceInfo2.resetClient(client);
        } else { // 失败了也要清除内存中的DeviceToken
            DeviceInfo2.setToken(client,null);
            DeviceInfo2.storage(client).remove("APP_TOKEN");
        }
    }
}
