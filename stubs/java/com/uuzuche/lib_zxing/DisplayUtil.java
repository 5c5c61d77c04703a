// Stand-in for android-zxingLibrary (com.uuzuche.lib_zxing), not served here: only the members this app calls; decoding and encoding are done with ZXing core.
package com.uuzuche.lib_zxing;

import android.content.Context;

/** Screen metrics recorded by ZXingLibrary.initDisplayOpinion, and dp to px. */
public class DisplayUtil {

    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float density;

    public static int dip2px(Context context, float dipValue) {
        float scale = density > 0 ? density : context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
