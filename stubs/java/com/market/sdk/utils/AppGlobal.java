// Stand-in for the Xiaomi market SDK's context holder (closed, not served): only the member the app calls.
package com.market.sdk.utils;

import android.content.Context;

public class AppGlobal {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
