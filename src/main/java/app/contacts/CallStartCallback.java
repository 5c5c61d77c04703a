/*
 * First step of an outgoing assisted call: it holds the phone, the caller's callback and a
 * context. On a success code it asks the client for the blocked-number list and hands the result
 * to CallCheckCallback; other codes go straight back.
 */
package app.contacts;

import android.content.Context;

import callback.ResponseCallback;
import app.socket.AiCallClient;

import org.json.JSONObject;

class CallStartCallback implements ResponseCallback {
    final String phone;
    final ResponseCallback callback;

    final Context context;

    CallStartCallback(String phone, ResponseCallback callback, Context context) {
        this.phone = phone;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void call(int i, String s, JSONObject json) {
        if (i == 0) {
            // 成功
            AiCallClient.getInstance().getForbidInfo(new CallCheckCallback(this));
        } else {
            if (callback != null) callback.call(i, s, null);
        }
    }
}
