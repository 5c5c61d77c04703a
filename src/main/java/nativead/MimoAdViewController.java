package nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adinteraction.AdClickHandler;
import adtrack.AdEventTracker;
import adutil.AdLog;
import adutil.ContextHolder;
import exposure.ViewExposureChecker;
import lifecycle.ActivityTracker;

/**
 * Binds one ad view to click handling and exposure tracking for the current adInfo.
 */
public class MimoAdViewController {
    public View adView;

    public BaseAdInfo adInfo;

    public AdClickHandler<BaseAdInfo> eventQueue;

    public AdEventTracker<BaseAdInfo> storage;

    public NativeAd.NativeAdInteractionListener listener;
    public Handler handler;
    public ViewExposureChecker exposureHelper;

    public MimoAdViewController() {
        Context context = ContextHolder.getContext();
        this.storage = new AdEventTracker<BaseAdInfo>(context, "mimosdk_adfeedback");
        this.eventQueue = new AdClickHandler<BaseAdInfo>(context, storage);
        handler = new Handler(Looper.getMainLooper());
    }

    public final void bindClick() {
        if (null == adView) {
            return;
        }
        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is tracked first, then handed to the click handler, and only then
                // reported to the app listener.
                trackEvent(AdEvent.CLICK);
                eventQueue.handleClick(adInfo);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }


    public void bindView(View adView, NativeAd.NativeAdInteractionListener listener) {
        this.adView = adView;
        this.listener = listener;
        bindClick();
        // Each bindView creates a new checker, so release later cancels only the newest one.
        exposureHelper = new ViewExposureChecker(this.handler, adView, new ViewExposureChecker.ExposureListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // The launching activity is stored on the info before the VIEW event is
                    // tracked.
                    adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
                }
                onShown();
            }
        });
        handler.removeCallbacks(exposureHelper);
        handler.post(exposureHelper);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public final void trackEvent(AdEvent adEvent) {
        AdLog.logParts("NativeAdUIController", "trackAdEvent ", adEvent.name(), ",", adEvent.value());
        // Events use adInfo as it is at call time, so calling setAdInfo after bindView changes
        // what later clicks and views report.
        storage.track(adEvent, adInfo);
    }

    /**
     * Release cancels pending exposure checks, but the click listener stays on the view.
     */
    public void release() {
        if (null != eventQueue) {
            eventQueue.release();
        }
        if (null != exposureHelper) {
            handler.removeCallbacks(exposureHelper);
        }
    }

    public final void onShown() {
        trackEvent(AdEvent.VIEW);
        if (listener != null) {
            listener.onAdShow();
        }
    }


}
