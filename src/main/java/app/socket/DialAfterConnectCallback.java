/*
 * Last step of the dial chain: once connectSocket reports 0, it places the call through callOut
 * with the prefixed-number parameters; any other code becomes a 401 to the original caller.
 */
package app.socket;

import org.json.JSONObject;

import callback.ResponseCallback;

class DialAfterConnectCallback implements ResponseCallback {
    final DialCallback dialCallback;
    final JSONObject params;

    DialAfterConnectCallback(DialCallback dialCallback, JSONObject params) {
        this.dialCallback = dialCallback;
        this.params = params;
    }

    public void call(int errCode, String msg, JSONObject jsonObject) {
        if (errCode == 0) {
            dialCallback.client.callOut(this.params, dialCallback.callback);
        } else {
            dialCallback.callback.call(401, "拨打电话失败", new JSONObject());
        }
    }
}
