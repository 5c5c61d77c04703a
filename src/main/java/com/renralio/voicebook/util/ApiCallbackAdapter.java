package com.renralio.voicebook.util;

import androidx.annotation.NonNull;

import com.renralio.voicebook.app.RenraLioApplication;

import java.io.IOException;

import callback.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an OkHttp reply of the form {code, errMsg, data} into ResponseCallback.call(code, errMsg,
 * data), on the main thread. A transport failure gives 404 when no network is connected and -1
 * otherwise, like HttpUtils.HttpServiceCallback.
 */
public class ApiCallbackAdapter {

    public static Callback wrap(final ResponseCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                int code = HttpUtils.isNetworkAvailable(RenraLioApplication.getAppContext()) ? -1 : 404;
                deliver(callback, code, e.getMessage(), null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    deliver(callback, json.getInt("code"), json.optString("errMsg"), json.optJSONObject("data"));
                } catch (JSONException e) {
                    deliver(callback, -1, e.getMessage(), null);
                }
            }
        };
    }

    private static void deliver(final ResponseCallback callback, final int code, final String errMsg, final JSONObject data) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.call(code, errMsg, data);
            }
        });
    }
}
