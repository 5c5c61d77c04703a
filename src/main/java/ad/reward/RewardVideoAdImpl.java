/*
 * Loads one reward video ad and shows it. loadAd resets the readiness flags and submits a request,
 * and the first ad of the response is handled on the thread pool. applyResources then uses each
 * image, icon, screenshot and video already in the resource cache and starts downloads for the
 * rest. ResourceCallback updates the flags and local paths as downloads finish, and
 * tryCacheAndNotify reports success on the main thread once all four flags are true, after caching
 * a video frame in RewardCache. showAd stores the ad info and listener and starts the template's
 * activity, while releaseAdCache undoes the listener and download registrations.
 */
package ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import callback.AdRequestCallback;
import dispatch.RequestDispatcher;
import error.AdError;
import com.renralio.voicebook.util.FileUtils;
import request.AdRequest;
import resource.ResourceCache;
import resource.ResourceProvider;
import store.AdInfoStore;
import logging.Logger;
import utils.MainThread;
import utils.TemplateUtils;
import utils.ThreadPool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdImpl {
    /**
     * Set by applyResources from the first ad of the response and null until then, so showAd and
     * createLaunchIntent need a completed request first.
     */
    private BaseAdInfo adInfo;
    private RewardVideoAd.RewardVideoLoadListener loadListener;
    private Intent launchIntent;
    /**
     * Together with the template flag of the ad info, decides whether the icon and the screenshots
     * are fetched.
     */
    private RewardTemplateType templateType;

    /**
     * Readiness flags, one per resource kind. Each becomes true when its resource is not needed,
     * was found in the cache or finished downloading. Only when all four are true does
     * tryCacheAndNotify report success.
     */
    private boolean assetImageReady = false;
    private boolean videoReady = false;
    private boolean iconReady = false;
    private boolean screenshotsReady = false;

    /**
     * Screenshot URLs that had to be downloaded, mapped to whether their download has finished,
     * with either result.
     */
    private final Map<String, Boolean> downloadStates = new HashMap<>();
    /**
     * The same URLs, mapped to whether the download succeeded.
     */
    private final Map<String, Boolean> loadedScreenshots = new HashMap<>();
    /**
     * Screenshot URL to local path, for both cached and downloaded ones; handed to the ad info
     * once screenshots are ready.
     */
    private final Map<String, String> localScreenshotPaths = new HashMap<>();
    /**
     * The single listener registered with the shared resource cache for this load; null while none
     * is registered.
     */
    private ResourceCallback downloadCallback;
    private ResourceCache resourceCache = ResourceProvider.getResourceCache();

    /**
     * True when every pending screenshot download has finished, whether it succeeded or failed,
     * and also when nothing was pending. Null values are skipped.
     */
    private boolean allScreenshotsDownloaded() {
        if (downloadStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : downloadStates.entrySet()) {
            final Boolean value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (!value) {
                return false;
            }
        }
        return true;
    }

    /**
     * notify listener to perform load done action
     */
    private void notifyLoadSuccess() {
        Logger.debug("RewardVideoAdImpl", "notifyLoadSuccess");
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }


    public void releaseAdCache() {
        if (adInfo != null) {
            RewardCache.getInstance().removeListener(adInfo.getId());
        }
        removeDownloadCallback();
    }

    /** Unregisters the download callback from the shared cache, so it no longer holds this ad. */
    private void removeDownloadCallback() {
        if (downloadCallback != null) {
            resourceCache.removeListener(downloadCallback);
            downloadCallback = null;
        }
    }

    /**
     * Grabs the video frame nearest the end of the downloaded video, or null if the file is
     * missing or any retriever step throws. Duration metadata is in milliseconds and
     * getFrameAtTime takes microseconds, so a 15000 ms video asks for 15,000,000 us.
     * OPTION_CLOSEST_SYNC returns the nearest sync frame. An unparsable duration leaves 0, which
     * asks for the first frame.
     */
    private Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(videoPath)) {
            return null;
        }

        Bitmap bitmap = null;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String tmpDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = 0;
            try {
                duration = Long.parseLong(tmpDuration);
            } catch (Exception ignored) {
            }
            bitmap = mmr.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.debug("RewardVideoAdImpl", "retriever video last frame");
        } catch (Exception ignored) {
        } finally {
            // Release runs on every path so the retriever's native resources are freed; a failure
            // here is ignored.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    /**
     * Runs at the end of applyResources and after every download success, and does nothing until
     * all four flags are true. The download listener is unregistered first. The frame is then
     * cached under the ad id, possibly as null, and success is posted to the main thread.
     */
    private void tryCacheAndNotify() {
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            removeDownloadCallback();
            Bitmap bitmap = extractVideoFrame();
            RewardCache.getInstance().cacheBitmap(adInfo.getId(), bitmap);
            postLoadSuccessTask();
        }
    }

    /**
     * Picks the newer activity for new-style templates and the older one otherwise. The intent
     * carries the ad id under which showAd stores the ad info.
     */
    public void createLaunchIntent(Activity activity) {
        launchIntent = TemplateUtils.isNewTemplate(adInfo.getTemplateType()) ?
                new Intent(activity, RewardVideoAdActivityNew.class) :
                new Intent(activity, RewardVideoAdActivity.class);
        launchIntent.putExtra("id", adInfo.getId());
    }

    /**
     * Needs a loaded ad. Before the activity starts, the ad info is stored by id and the listener
     * is put in RewardCache under the same id, so both are in place when it launches. Any
     * exception, including one from a missing ad, is only logged.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            Logger.debug("RewardVideoAdImpl", "showAd()");

            adInfo.setLaunchActivity(activity);
            AdInfoStore.put(adInfo.getId(), adInfo);
            createLaunchIntent(activity);

            // The listener entry is rewritten only when a different object is passed.
            if (RewardCache.getInstance().getListener(adInfo.getId()) != listener) {
                RewardCache.getInstance().putListener(adInfo.getId(), listener);
            }
            activity.startActivity(launchIntent);

        } catch (Exception e) {
            Logger.error("RewardVideoAdImpl", "showAd:", e);
        }
    }

    // Hands the DSP weight to the mediation adapter's listener via reflection
    private void callBackDataToMediation(BaseAdInfo adInfo) {
        JSONArray dspWeightJsonArray = adInfo.getDspWeight();
        if (dspWeightJsonArray == null) {
            Logger.debug("RewardVideoAdImpl", "callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            // Matches on the class name text of the load listener, so only a mediation adapter
            // listener receives the weight. The setter is looked up by name and invoked with the
            // ad's weight array. Lookup or invoke failures are logged and loading goes on.
            if (loadListener.getClass().toString().contains("MiMoAdRewardVideoAdapter")) {
                String mediationClz = "com.xiaomi.ad.mediation.mimo.MediationRewardVideoLoadListener";
                Class<?> clz = Class.forName(mediationClz);
                Method set = clz.getMethod("setDspWeight", JSONArray.class);
                set.setAccessible(true);
                set.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debugException("RewardVideoAdImpl", "callBackDataToMediation:", e);
        }
    }

    private void downloadResource(String url) {
        // One callback per load is registered with the shared resource cache and reused for every
        // URL. It is cleared after a failure or success is reported, so the next download registers
        // a fresh one.
        if (downloadCallback == null) {
            downloadCallback = new ResourceCallback();
            resourceCache.addListener(downloadCallback);
        }
        resourceCache.download(url);
    }

    /**
     * Receives results for every URL this load asked for. A URL is checked against the asset
     * image, icon and video of the current ad before the screenshot map, so a URL equal to one of
     * those counts only as that resource.
     */
    private class ResourceCallback implements ResourceCache.DownloadListener {
        @Override
        public void onDownloadFailed(String url) {
            Logger.warn("RewardVideoAdImpl", "Resource download failed: " + url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (downloadStates.containsKey(url)) {
                    downloadStates.put(url, true);
                    loadedScreenshots.put(url, false);
                    if (allScreenshotsDownloaded()) {
                        screenshotsReady = anyScreenshotLoaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }
            if (adInfo != null) {
                // Failure is reported for any main resource, and also when all screenshots have
                // finished and they are still not ready.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                        TextUtils.equals(url, adInfo.getVideoUrl()) ||
                        TextUtils.equals(url, adInfo.getIconUrl()) ||
                        (allScreenshotsDownloaded() && !screenshotsReady)) {
                    // Posted to the main thread, unlike the request-stage failures in
                    // onAdListReceived, which notify the listener on the pool thread.
                    postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                    resourceCache.removeListener(this);
                    downloadCallback = null;
                }
            }
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.info("RewardVideoAdImpl", "Resource download successful: ", url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceCache.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.getCachedPath(url));
                } else if (downloadStates.containsKey(url)) {
                    downloadStates.put(url, true);
                    loadedScreenshots.put(url, true);
                    localScreenshotPaths.put(url, resourceCache.getCachedPath(url));
                    if (allScreenshotsDownloaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }

            // Called for every success, including URLs that match nothing, so success is reported
            // right after the last missing resource arrives.
            tryCacheAndNotify();
        }
    }

    public void loadAd(String codeID, RewardVideoAd.RewardVideoLoadListener listener) {
        // Results from the request, the download callbacks and the posted tasks all go to whatever
        // listener this field holds when they run.
        loadListener = listener;
        // The asset, video, icon and screenshot flags are cleared before the request.
        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        AdRequest request = new AdRequest();
        // Only one ad is requested; onAdListReceived uses just the first entry.
        request.adCount = 1;
        request.codeId = codeID;
        request.listener = new AdRequestCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adInfo) {
                onAdListReceived(adInfo);
            }

            @Override
            public void onFailure(AdError error) {
                notifyLoadFailed(error);
            }
        };
        // The anonymous callback hands a successful list to onAdListReceived. A failure notifies
        // the listener directly, without posting to the main thread.
        RequestDispatcher.getInstance().submit(request);
    }

    /**
     * Moves the response onto the thread pool. A null or empty list, or a null first entry, fails
     * with ERROR_2001. Otherwise the listener hears that the request succeeded, the template type
     * is derived, the ad info is stored by id, the DSP weight is offered to a mediation listener,
     * and resource loading begins.
     */
    private void onAdListReceived(List<BaseAdInfo> list) {
        ThreadPool.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                final BaseAdInfo info = list.get(0);
                if (info == null) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                if (loadListener != null) {
                    Logger.debug("RewardVideoAdImpl", "onAdRequestSuccess");
                    loadListener.onAdRequestSuccess();
                }

                templateType = RewardTemplateType.typeOf(info);
                AdInfoStore.put(info.getId(), info);
                callBackDataToMediation(info);
                applyResources(info);
            }
        });
    }

    /**
     * Wraps notifyLoadFailed so the listener is called on the main thread; used by the download
     * failure path.
     */
    private void postLoadFailed(final AdError error) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * True if at least one attempted screenshot loaded, or if none was attempted; a map holding
     * only failures gives false.
     */
    private boolean anyScreenshotLoaded() {
        if (loadedScreenshots.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : loadedScreenshots.entrySet()) {
            final Boolean value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps notifyLoadSuccess so the listener is called on the main thread.
     */
    private void postLoadSuccessTask() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    /**
     * adInfo is set before anything else because the download callbacks match URLs against it.
     * Each resource is either absent or not needed (flag set true), already in the resource cache
     * (path stored, flag true), or downloading (flag left false for ResourceCallback to set). The
     * closing tryCacheAndNotify covers the case where nothing had to be downloaded.
     */
    private void applyResources(BaseAdInfo info) {
        adInfo = info;
        //download image resource
        String assetImageUrl = info.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String assetImagePath = resourceCache.getCachedPath(assetImageUrl);
            if (TextUtils.isEmpty(assetImagePath)) {
                Logger.info("RewardVideoAdImpl", "Start download resource: ", assetImageUrl);
                downloadResource(assetImageUrl);
            } else {
                Logger.info("RewardVideoAdImpl", "Resource is cached: ", assetImageUrl);
                info.setImgLocalPath(assetImagePath);
                assetImageReady = true;
            }
        } else {
            assetImageReady = true;
        }

        //download icon resource
        if (!TemplateUtils.isNewTemplate(adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceCache.getCachedPath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    Logger.info("RewardVideoAdImpl", "Start download resource: ", iconUrl);
                    downloadResource(iconUrl);
                } else {
                    Logger.info("RewardVideoAdImpl", "Resource is cached: ", iconUrl);
                    info.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        //download screenshot resources
        if (TemplateUtils.isNewTemplate(adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            loadedScreenshots.clear();
            downloadStates.clear();
            localScreenshotPaths.clear();
            List<String> screenshotUrls = info.getAppScreenshotUrls();
            // Cached screenshots only get a local path and are not tracked in the two state maps,
            // so allScreenshotsDownloaded waits only on real downloads. With three URLs of which
            // one is cached, each state map gets two entries.
            for (String screenshotUrl : screenshotUrls) {
                if (!TextUtils.isEmpty(screenshotUrl)) {
                    String screenshotPath = resourceCache.getCachedPath(screenshotUrl);
                    if (!TextUtils.isEmpty(screenshotPath)) {
                        Logger.info("RewardVideoAdImpl", "Resource is cached: ", screenshotPath);
                        localScreenshotPaths.put(screenshotUrl, screenshotPath);
                    } else {
                        loadedScreenshots.put(screenshotUrl, false);
                        downloadStates.put(screenshotUrl, false);
                        Logger.info("RewardVideoAdImpl", "Start download resource: ", screenshotUrl);
                        downloadResource(screenshotUrl);
                    }

                }
            }
            // True at once when every screenshot was cached or no URL was usable, since the state
            // maps are then empty.
            if (allScreenshotsDownloaded()) {
                info.setAppScreenshotsLocalPath(localScreenshotPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // download video resource
        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoPath = resourceCache.getCachedPath(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                Logger.info("RewardVideoAdImpl", "Start download resource: ", videoUrl);
                downloadResource(videoUrl);
            } else {
                Logger.info("RewardVideoAdImpl", "Resource is cached: ", videoUrl);
                info.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        tryCacheAndNotify();
    }

    /**
     * Called on the pool thread for request-stage failures, and on the main thread through
     * postLoadFailed for download failures.
     */
    private void notifyLoadFailed(AdError error) {
        Logger.warn("RewardVideoAdImpl", "notifyLoadFailed error.code=" + error.getCode() + ",error.msg=" + error.getMessage());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }
}
