/*
 * Static pass-through wrappers returning results of the native entry points A.b and A.a.
 */
package com.renralio.mainlib;

public class AESUtil {
    private AESUtil() {
    }

    public static String decryptAES(String secretStr) {
        return A.b(secretStr);
    }

    public static String encryptAES(String password) {
        return A.a(password);
    }
}
