package com.renralio.mainlib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Joins the native methods of {@link A} (librenralio.so, not in the tree) to their stand-in
 * {@link LibRenralio} in stubs/ under Robolectric, the app's host here. robolectric.properties lists
 * this shadow and instruments com.renralio.mainlib, so A keeps its native declarations and
 * RenralioNDK's System.loadLibrary("renralio") is skipped by Robolectric as for any instrumented class.
 */
@Implements(A.class)
public class ShadowA {
    @Implementation
    protected static String a(String password) {
        return LibRenralio.a(password);
    }

    @Implementation
    protected static String b(String secretStr) {
        return LibRenralio.b(secretStr);
    }

    @Implementation
    protected static String c(String token) {
        return LibRenralio.c(token);
    }

    @Implementation
    protected static String d(String tokenDec) {
        return LibRenralio.d(tokenDec);
    }

    @Implementation
    protected static String p(String ip) {
        return LibRenralio.p(ip);
    }
}
