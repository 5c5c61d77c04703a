/*
 * Part of the TopOn (AnyThink) ad SDK stand-in (a closed SDK that no registry serves): there is no ad
 * service here, so every load ends in "no fill", answered later on the main thread as the service's
 * answer would be.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final String CODE = "4001";

    private NoFill() {
    }

    public static AdError error(String placementId) {
        return new AdError(CODE, "No fill for placement " + placementId + ": there is no ad service here");
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
