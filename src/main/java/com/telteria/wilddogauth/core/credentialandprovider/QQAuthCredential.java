/*
 * Wraps a QQ access token as a credential for the "qq" provider and converts it to a
 * VerifyAssertionRequest, with the token in the second constructor argument, the provider name in
 * the third, and null in the rest.
 */
package com.telteria.wilddogauth.core.credentialandprovider;

import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.request.VerifyAssertionRequest;

public class QQAuthCredential extends AuthCredential {
    private String accessToken;

    /**
     * Package-private, and the stored token is whatever Utilities.validationStringEmpty returns.
     */
    QQAuthCredential(String accessToken) {
        this.accessToken = Utilities.validationStringEmpty(accessToken);
    }

    public String getAccessToken() {
        return this.accessToken;
    }


    @Override
    public String getProvider() {
        return "qq";
    }

    public static VerifyAssertionRequest toQqVerifyRequest(QQAuthCredential credential) {
        Utilities.validationObjectRefrence(credential);
        return new VerifyAssertionRequest(
                null,
                credential.getAccessToken(),
                credential.getProvider(),
                null, null
        );
    }

}
