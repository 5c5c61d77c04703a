/*
 * Static pass-through wrappers over native A.d, A.c and A.p; getPublicKey passes an empty string.
 */
package com.renralio.mainlib;

public class RSAUtil {
    private RSAUtil() {
    }

    public static String decryptRSA(String tokenDec) {
        return A.d(tokenDec);
    }

    public static String encryptRSA(String token) {
        return A.c(token);
    }

    public static String getPublicKey() {
        return A.p("");
    }
}
