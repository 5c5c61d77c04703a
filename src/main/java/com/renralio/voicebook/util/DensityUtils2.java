package com.renralio.voicebook.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按 360dp 的设计宽度改写 density，使布局在各屏宽下等比
 */
public class DensityUtils2 {

    public static final float DESIGN_WIDTH_DP = 360f;

    /**
     * Adapts the application's metrics and then the activity's, from the screen width.
     */
    public static void adaptApplication(Activity activity, Application application) {
        apply(application.getResources().getDisplayMetrics());
        adaptActivity(activity);
    }

    public static void adaptActivity(Activity activity) {
        apply(activity.getResources().getDisplayMetrics());
    }

    private static void apply(DisplayMetrics metrics) {
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        // Keeps the user's font scale on top of the new density.
        float scaledDensity = density * (metrics.scaledDensity / metrics.density);
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (160 * density);
    }
}
