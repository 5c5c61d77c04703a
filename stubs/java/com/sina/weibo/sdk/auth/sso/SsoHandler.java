/*
 * Stand-in for the Sina Weibo SDK's single sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler, a
 * closed SDK that no registry serves). It signs nobody in: authorize hands the request to the Weibo
 * app (com.sina.weibo) for a result, and authorizeCallBack hands that result's extras (access_token,
 * uid, expires_in, or an error code) to the listener; the app's own server checks them. Without a
 * Weibo app to take the request, the listener gets onWeiboException.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent("com.sina.weibo.action.SSO_AUTHORIZE").setPackage("com.sina.weibo")
                .putExtra("appKey", authInfo.getAppKey())
                .putExtra("redirectUri", authInfo.getRedirectUrl())
                .putExtra("scope", authInfo.getScope());
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return;
        }
        Bundle values = data == null ? null : data.getExtras();
        listener.onComplete(values == null ? new Bundle() : values);
    }
}
