/*
 * Stand-in for the TopOn (AnyThink) ad SDK's rewarded video (com.anythink.rewardvideo.api.ATRewardVideoAd,
 * a closed SDK that no registry serves). Loads fill no ad (onRewardedVideoAdFailed), and show with no
 * ad loaded plays nothing (onRewardedVideoAdPlayFailed), so no reward is ever given.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra.clear();
        if (localExtra != null) {
            this.localExtra.putAll(localExtra);
        }
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(NoFill.error(placementId));
            }
        });
    }

    public void show(Activity activity) {
        NoFill.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(
                        new AdError(NoFill.CODE, "No ad is ready to show for placement " + placementId), null);
            }
        });
    }
}
