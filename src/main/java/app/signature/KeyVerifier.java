/*
 * Declares signing, public-key access and byte-level verification on top of the inherited
 * SignatureVerifier contract.
 */
package app.signature;

import java.security.PublicKey;

/**
 * 签名/验签接口
 */
public interface KeyVerifier extends SignatureVerifier {
    String sign(String content);
    PublicKey getPublicKey();
    boolean verify(byte[] content, PublicKey publicKey, byte[] signatureValue);
}
