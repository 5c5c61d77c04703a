/*
 * Wraps a WeiXin authorization code as a credential for the "weixin" provider and converts it to a
 * VerifyAssertionRequest, with the code in the argument that the QQ and Weibo credentials use for
 * their access token.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.request.VerifyAssertionRequest;

public class WeiXinAuthCredential extends AuthCredential {
    private String code;

    WeiXinAuthCredential(String code) {
        // The code is stored as given, without the validation call the other credentials apply.
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }


    @Override
    public String getProvider() {
        return "weixin";
    }

    public static VerifyAssertionRequest toWeixinVerifyRequest(WeiXinAuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        return new VerifyAssertionRequest(
                null,
                credential.getCode(),
                credential.getProvider(),
                null, null
        );
    }

}
