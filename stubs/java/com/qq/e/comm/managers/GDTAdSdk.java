/*
 * Stand-in for Tencent GDT (Youlianghui) ad SDK's entry point (com.qq.e.comm.managers.GDTAdSdk; its
 * served artifact needs native Android libraries and Tencent's ad service, neither of which runs
 * here). init keeps the app id; there is no ad service to reach, so no ad is ever filled.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
