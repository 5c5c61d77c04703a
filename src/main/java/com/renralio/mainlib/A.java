package com.renralio.mainlib;

/**
 * 与C平台算法层通信类
 */
public class A {
    /**
     * Native entry points; they link only after RenralioNDK.initNDK loads the library.
     */
    public static native String a(String password);

    public static native String b(String secretStr);

    public static native String c(String token);

    public static native String d(String tokenDec);

    public static native String p(String ip);
}
