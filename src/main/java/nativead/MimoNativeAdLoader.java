package nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import aderror.AdError;
import adload.AdLoadListener;
import adrequest.AdRequest;
import adserver.AdRequestManager;
import adutil.AdLog;
import adutil.ThreadHelper;

import org.json.JSONArray;

/**
 * Loads one native ad for a slot and passes it to the listener. A single controller is shared for
 * click and exposure tracking, so the last loaded ad is the one that gets tracked.
 */
public class MimoNativeAdLoader {
    public MimoAdViewController controller = new MimoAdViewController();
    public NativeAd.NativeAdLoadListener listener;

    public MimoNativeAdLoader() {

    }

    public void destroy() {
        if (null != controller) {
            controller.release();
        }
    }

    public void bindView(View adView, NativeAd.NativeAdInteractionListener adListener) {
        controller.bindView(adView, adListener);
    }

    /**
     * Hands the DSP weight array to the mediation listener by reflection, only when the listener's
     * class name contains MiMoAdFeedAdapter. A missing weight or any reflection failure is logged
     * and skipped, so delivery continues.
     */
    public final void reportDspWeight(BaseAdInfo info) {
        if (info.getDspWeight() == null) {
            AdLog.logMessage("NativeAdImpl", "callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            if (listener.getClass().toString().contains("MiMoAdFeedAdapter")) {
                Method method = Class.forName("com.xiaomi.ad.mediation.mimo.MediationFeedAdLoadListener").getMethod("setDspWeight", JSONArray.class);
                method.setAccessible(true);//如果是私有函数，可以调用
                method.invoke(listener, info.getDspWeight());
            }
        } catch (Exception e) {
            AdLog.logException("NativeAdImpl", "callBackDataToMediation:", e);
        }
    }

    public void loadAd(final String adSlotId, NativeAd.NativeAdLoadListener adListener) {
        // A second loadAd replaces this listener, so results of an earlier request reach the
        // newest listener.
        this.listener = adListener;
        AdRequest request = new AdRequest();
        request.loadStrategy = 1;
        request.adSlotId = adSlotId;
        request.listener = new AdLoadListener() {

            @Override
            public void onAdLoaded(final List<BaseAdInfo> baseAdInfos) {
                // Results are posted through ThreadHelper before they are handled.
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(baseAdInfos);
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final AdError error) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(error);
                    }
                });
            }
        };
        AdRequestManager.getInstance().load(request);
    }

    public final void handleAdList(List<BaseAdInfo> adInfos) {
        AdError error = null;
        // A null or empty list, or a null first entry, is reported as ERROR_2001. Only the first
        // entry is used.
        if (null == adInfos || adInfos.size() == 0) {
            error = new AdError(MimoAdError.ERROR_2001);
        } else {
            BaseAdInfo info = adInfos.get(0);
            if (info != null) {
                reportDspWeight(info);
                // The controller gets the info before the success callback, so a bindView made
                // from onAdLoadSuccess tracks this ad.
                controller.setAdInfo(info);
                MimoNativeAdData adData = new MimoNativeAdData();
                adData.setAdInfo(info);
                if (null != listener) {
                    listener.onAdLoadSuccess(adData);
                }
                return;
            } else {
                error = new AdError(MimoAdError.ERROR_2001);
            }
        }
        notifyError(error);
    }

    public final void notifyError(AdError error) {
        if (null != listener) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

}
