/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent, a closed SDK that no
 * registry serves). It signs nobody in: login and share hand the request to the QQ app
 * (com.tencent.mobileqq) for a result, and onActivityResultData hands back to the listener what that
 * result carries (for a login, the user's openid and access_token, which the app's own server then
 * checks). Without a QQ app to take the request, the listener gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NO_QQ = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth.action.LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("appid", appId).putExtra("scope", scope);
        startForResult(activity, intent, REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth.action.SHARE").setPackage(QQ_PACKAGE)
                .putExtra("appid", appId).putExtras(params);
        startForResult(activity, intent, REQUEST_SHARE, listener);
    }

    /** Opens a QQ chat with the account uin; 0 when the QQ app took it, else an error code. */
    public int startWPAConversation(Activity activity, String uin, String extMsg) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(uin))).setPackage(QQ_PACKAGE);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return ERROR_NO_QQ;
        }
        activity.startActivity(intent);
        return 0;
    }

    /**
     * Hands a QQ result to the listener: RESULT_OK gives onComplete with the result's extras as a
     * JSONObject, anything else onCancel. Returns false for a request code that is not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE) || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    response.put(key, JSONObject.wrap(extras.get(key)));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage()));
                    return true;
                }
            }
        }
        listener.onComplete(response);
        return true;
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode, IUiListener listener) {
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed"));
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
