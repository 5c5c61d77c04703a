/*
 * Stand-in for Tencent GDT ad SDK's banner view (com.qq.e.ads.banner2.UnifiedBannerView; its served
 * artifact needs native Android libraries and Tencent's ad service, neither of which runs here): an
 * empty view that never shows an ad.
 */
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
