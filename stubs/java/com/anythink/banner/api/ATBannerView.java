/*
 * Stand-in for the TopOn (AnyThink) ad SDK's banner view (com.anythink.banner.api.ATBannerView, a
 * closed SDK that no registry serves): an empty view whose loads fill no ad, so the listener set at
 * answer time gets onBannerFailed and the app's no-ad branch runs.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.NoFill;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.post(() -> {
            if (!destroyed && listener != null) {
                listener.onBannerFailed(NoFill.error(placementId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
