/*
 * Holds a Weibo access token and user id as a credential for the "weibo" provider and converts it
 * to a VerifyAssertionRequest that carries the token and provider name, with the other constructor
 * arguments null.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.request.VerifyAssertionRequest;

public class WeiboAuthCredential extends AuthCredential {
    private String accessToken;
    private String uid;

    WeiboAuthCredential(String accessToken, String uid) {
        this.accessToken = Utilities.validationStringEmpty(accessToken);
        // Both values go through Utilities.validationStringEmpty, and the uid is kept on the
        // credential but is not copied into the verify request.
        this.uid = Utilities.validationStringEmpty(uid);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getUid() {
        return this.uid;
    }

    @Override
    public String getProvider() {
        return "weibo";
    }

    public static VerifyAssertionRequest toWeiboVerifyRequest(WeiboAuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        return new VerifyAssertionRequest(
                null,
                credential.getAccessToken(),
                credential.getProvider(),null,null
        );
    }

}
