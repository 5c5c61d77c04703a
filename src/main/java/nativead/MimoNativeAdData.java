package nativead;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * Adapts one BaseAdInfo to the NativeAdData view. Getters without an app-elements check return
 * null or 0 when no info has been set.
 */
public class MimoNativeAdData implements NativeAdData {
    public BaseAdInfo adInfo;

    @Override
    public String getAdMark() {
        if (null != adInfo) {
            return adInfo.getAdMark();
        }
        return null;
    }

    @Override
    public int getAdStyle() {
        if (null != adInfo) {
            return adInfo.getAdStyle();
        }
        return 0;
    }

    @Override
    public int getAdType() {
        if (null != adInfo) {
            // The ad type reported here is the info's target type.
            return adInfo.getTargetType();
        }
        return 0;
    }

    @Override
    public String getAppDeveloper() {
        // The app developer, name, permission, privacy and version are returned only when the info
        // says to use app elements. Otherwise they are null.
        if (null == adInfo || !adInfo.isUseAppElements()) {
            return null;
        }
        if (null != adInfo) {
            return adInfo.getAppDeveloper();
        }
        return null;
    }

    @Override
    public String getAppName() {
        if (null == adInfo || !adInfo.isUseAppElements()) {
            return null;
        }
        if (null != adInfo) {
            return adInfo.getAppName();
        }
        return null;
    }

    @Override
    public String getAppPermission() {
        if (null == adInfo || !adInfo.isUseAppElements()) {
            return null;
        }
        if (null != adInfo) {
            return adInfo.getAppPermission();
        }
        return null;
    }

    @Override
    public String getAppPrivacy() {
        if (null == adInfo || !adInfo.isUseAppElements()) {
            return null;
        }
        if (null != adInfo) {
            return adInfo.getAppPrivacy();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        if (null == adInfo || !adInfo.isUseAppElements()) {
            return null;
        }
        if (null != adInfo) {
            return adInfo.getAppVersion();
        }
        return null;
    }

    @Override
    public String getButtonText() {
        if (null != adInfo) {
            // The button text comes from the info's button name.
            return adInfo.getButtonName();
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (null != adInfo) {
            // The description comes from the info's summary.
            return adInfo.getSummary();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (null != adInfo) {
            return adInfo.getIconUrl();
        }
        return null;
    }

    @Override
    public List<String> getImageList() {
        if (null != adInfo) {
            return adInfo.getImageList();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (null != adInfo) {
            return adInfo.getTitle();
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (null != adInfo) {
            return adInfo.getVideoUrl();
        }
        return null;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
