/*
 * Handles the phone-prefix reply in the chain started by dialPhone. It builds the call-out
 * parameters from the stored app type, user id and number, then opens the call socket with
 * connectSocket and passes control to DialAfterConnectCallback.
 */
package app.socket;

import org.json.JSONObject;

import callback.ResponseCallback;

class DialCallback implements ResponseCallback {
    final AiCallClient client;
    final ResponseCallback callback;

    final String appType;
    final String userId;
    final String phoneNumber;
    DialCallback(AiCallClient aiCallClient, String appType, String userId, String phoneNumber, ResponseCallback responseCallback) {
        this.client = aiCallClient;
        this.appType = appType;
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.callback = responseCallback;
    }

    public void call(int errCode, String msg, JSONObject jsonObject) {
        try {
            // prefix is read before errCode is checked, so a reply without it ends in the catch
            // branch whether or not it succeeded. The prefix is joined as text: prefix 9 and
            // number 5551234 give 95551234.
            String prefix = jsonObject.getString("prefix");
            if (errCode == 0) {
                JSONObject parameter = new JSONObject();
                parameter.put("app_type", this.appType);
                parameter.put("user_id", this.userId);
                parameter.put("phone_number", prefix + this.phoneNumber);
                client.connectSocket(new DialAfterConnectCallback(DialCallback.this, parameter));
            } else {
                this.callback.call(401, "拨打失败，", new JSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.call(401, "拨打失败，" + e.getMessage(), new JSONObject());
        }
    }
}
