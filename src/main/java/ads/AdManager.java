package ads;

import android.app.Activity;

import com.anythink.banner.api.ATBannerView;

/**
 * Makes the banner ad views of the caption and drawing screens: a TopOn banner bound to the app's
 * banner placement. The screens size it, add it to their layout, set its listener and load it.
 */
public class AdManager {
    private static final String BANNER_PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public ATBannerView createBannerView(Activity activity) {
        ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(BANNER_PLACEMENT_ID);
        return bannerView;
    }

    public ATBannerView createBanner(Activity activity) {
        return createBannerView(activity);
    }
}
