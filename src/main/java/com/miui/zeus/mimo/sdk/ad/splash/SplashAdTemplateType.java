/*
 * Picks which splash ad layout resource to inflate for an activity, a portrait template or a
 * horizontal one. Each constant looks up its layout by resource name through ResourceUtils, and
 * typeOf chooses the constant from the activity's state.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import utils.ActivityUtils;
import utils.ResourceUtils;

public enum SplashAdTemplateType {
    TEMPLATE {
        @Override
        public int getLayoutId() {
            return ResourceUtils.getLayoutId("mimo_splash_view_ad_template");
        }

        // Returns white at alpha 0x4D, about 30% opacity, written as an ARGB hex string.
        public int getAppElementsTextColor() {
            return Color.parseColor("#4DFFFFFF");
        }
    },
    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceUtils.getLayoutId("mimo_splash_view_ad_template_horizontal");
        }
    };

    public abstract int getLayoutId();

    /**
     * A null activity, or one for which isHorizontalLayoutRequired is true, gets
     * TEMPLATE_HORIZONTAL; otherwise landscape gives TEMPLATE_HORIZONTAL and portrait or undefined
     * orientation gives TEMPLATE.
     */
    public static SplashAdTemplateType typeOf(Activity context) {
        if (context != null && !ActivityUtils.isHorizontalLayoutRequired(context)) {
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    return TEMPLATE_HORIZONTAL;
                default:
                    return TEMPLATE;
            }
        } else {
            return TEMPLATE_HORIZONTAL;
        }
    }
}
