package com.renralio.voicebook.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/sp 与像素换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Without a context the system display metrics are used, so static initialisers can call it.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Whether a dragged view ended exactly where it started, which its callers treat as a tap.
     */
    public static boolean floatEquals(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    /**
     * A touch that moved less than 5 dp between down and up counts as a click.
     */
    public static boolean isClick(float downPos, float upPos) {
        return Math.abs(upPos - downPos) < dp2px(5);
    }
}
