/*
 * Turns off horizontal, vertical and in-parent centering on RelativeLayout params by setting each
 * rule's anchor to 0, which removes that rule.
 */
package com.renralio.voicebook.util;

import android.widget.RelativeLayout;

/**
 * 布局辅助工具类
 */

public class LayoutUtils {
    /**
     * 清除参数的居中定位
     */
    public static void clearCenterRules(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
    }
}
