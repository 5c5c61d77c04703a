/*
 * Stand-in for the Sina Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken, a closed
 * SDK that no registry serves), read from a sign-in result: access_token, uid and expires_in
 * (seconds). It is valid when it holds a token that has not expired.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    private final long expiresAt;

    private Oauth2AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return new Oauth2AccessToken(null, 0);
        }
        long expiresAt = 0;
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            } catch (NumberFormatException e) {
                expiresAt = -1;
            }
        }
        return new Oauth2AccessToken(values.getString("access_token"), expiresAt);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresAt == 0 || expiresAt > System.currentTimeMillis());
    }
}
