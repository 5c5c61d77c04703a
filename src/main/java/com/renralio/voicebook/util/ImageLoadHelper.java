/*
 * Loads the avatar bitmaps into the shared mask list. The list comes from ConfigOptions, and each
 * entry pairs a URL with a bitmap that stays null until it arrives. loadImages asks the socket API
 * for image paths. ImageUrlCallback then rebuilds the list with empty entries and starts one Glide
 * load per entry on the main thread. Each ImageTarget fills its slot, and the load that fills the
 * last one sets the session cover and calls ImageLoadCallback.onLoaded. A global request version
 * makes sure that only the newest request may change the list or report completion.
 */
package com.renralio.voicebook.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.renralio.voicebook.app.RenraLioApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.ConfigOptions;
import logging.Logger;
import app.socket.ChatterSocketApi;

public class ImageLoadHelper {
    /**
     * Global counter of avatar requests. Each ImageUrlCallback takes the next value, and only the
     * callback holding the current value may touch the list or finish the load.
     */
    public static int requestVersion = 0;

    public static int getRequestVersion() {
        return ImageLoadHelper.requestVersion;
    }

    /**
     * Pre-increment returns the new value: starting from 0 the first callback gets 1, and from
     * then on any older callback fails the equality checks in onAvatarsLoaded and onResourceReady.
     */
    public static int nextRequestVersion() {
        return ++ImageLoadHelper.requestVersion;
    }

    /**
     * An empty list counts as not loaded, so loadImages still fetches when nothing is known yet.
     * Otherwise every entry needs a non-null bitmap; for example, three entries with one null
     * yield false.
     */
    public static boolean allImagesLoaded() {
        boolean allLoaded = false;
        if(ConfigOptions.getMaskList().size() > 0) {
            allLoaded = true;
            for (Pair<String, Bitmap> p : ConfigOptions.getMaskList()) {
                if(p.second == null) {
                    allLoaded = false;
                    break;
                }
            }
        }
        return allLoaded;
    }

    public static void loadImages(ImageLoadCallback callback) {
        // When everything is already loaded this returns without calling the callback, so callers
        // cannot rely on onLoaded in that case.
        if (allImagesLoaded()) {
            return;
        }
        List<Pair<String, Bitmap>> images = ConfigOptions.getMaskList();
        // Constructing ImageUrlCallback bumps the version before the request is sent, which makes
        // any earlier request still in flight stale.
        ChatterSocketApi.getAvatars(new ImageUrlCallback(images, callback));
    }

    public static class ImageUrlCallback implements ChatterSocketApi.AvatarListener {
        private final List images;
        private final ImageLoadCallback callback;
        private int requestVersion;

        public ImageUrlCallback(List images, ImageLoadCallback callback) {
            this.images = images;
            this.callback = callback;
            // The version is taken once, at construction, and compared against the global counter
            // whenever a result arrives.
            this.requestVersion = ImageLoadHelper.nextRequestVersion();
        }

        private int getRequestVersion() {
            return requestVersion;
        }

        private void loadImage(String url, List images, ImageLoadCallback callback) {
            // Glide's into must run on the main thread, which is why onAvatarsLoaded posts each
            // call. The disk cache is off, so a load fetches again unless Glide's memory cache
            // holds the image. The application context ties the request to the app's lifetime
            // rather than to a screen.
            com.bumptech.glide.RequestBuilder<Drawable> f = com.bumptech.glide.Glide.with(RenraLioApplication.getAppContext())
                    .load(url)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            f.into(new ImageTarget(this, images, url, callback));
        }

        @Override
        public void onFail(int code, String message, JSONObject response) {
            ToastUtils.postShortToast(message);
            Logger.logFailure(code, message, response);
        }

        @Override
        public void onAvatarsLoaded(JSONArray response) {
            try {
                // A response to a superseded request is dropped before it can clear a list that a
                // newer request is filling.
                if(this.requestVersion != ImageLoadHelper.getRequestVersion()) {
                    return;
                }
                // The literal "masks" is an interned String, so this block and the one in
                // ImageTarget lock the same object.
                synchronized ("masks") {
                    images.clear();
                    for (int i = 0; i < response.length(); ++i) {
                        // Each returned path is appended to a fixed prefix, on the server of the
                        // setting (ServerHost). Its bitmap starts as null so the list counts as
                        // unloaded until the image arrives.
                        String url = ServerHost.url("https://server.example" + response.getString(i));
                        images.add(new Pair(url, null));
                    }
                }
                // Loads start only after the whole list is rebuilt, so every slot exists before
                // any bitmap can arrive. The URL is copied into a local so each posted lambda
                // keeps its own value.
                for (int j = 0; j < images.size(); ++j) {
                    String url = (String) ((Pair<?, ?>) images.get(j)).first;
                    final ImageUrlCallback self = this;
                    ThreadUtils.runOnMainThread(() -> self.loadImage(url, self.images, self.callback));
                }
            } catch(JSONException e) {
                // If an element is not a string, parsing stops here. Entries added so far keep
                // null bitmaps, and the load loop above is skipped.
                e.printStackTrace();
            }
        }

        /**
         * Receives one Glide result and stores it in a list slot with a matching URL.
         */
        public class ImageTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
            private final List images;
            private final String url;
            private final ImageLoadCallback callback;
            private final ImageUrlCallback outer;

            public ImageTarget(ImageUrlCallback outer, List images, String url, ImageLoadCallback callback) {
                this.outer = outer;
                this.images = images;
                this.url = url;
                this.callback = callback;
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // Results from a request that has since been superseded are ignored, so they
                // cannot fill the newer list.
                if(outer.getRequestVersion() != ImageLoadHelper.getRequestVersion()) {
                    return;
                }
                // Only BitmapDrawable results are stored. Any other Drawable leaves its slot null,
                // so allImagesLoaded stays false and onLoaded is not reached.
                if (resource instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    synchronized ("masks") {
                        for (int i = 0; i < images.size(); ++i) {
                            // The first entry with this URL that is still empty is filled, so a
                            // duplicate URL later in the list is filled by its own load.
                            if (((String) ((Pair<?, ?>) images.get(i)).first).equals(url) && ((Pair<?, ?>) images.get(i)).second == null) {
                                images.set(i, new Pair<>(url, bitmap));
                                break;
                            }
                        }
                    }
                    // Only the load that fills the last empty slot sees true here. It resets the
                    // page index to 0, makes the first entry's bitmap the cover and then notifies
                    // the caller.
                    if (ImageLoadHelper.allImagesLoaded()) {
                        UserSession.setPageIndex(0);
                        UserSession.setCoverBitmap((Bitmap) ((Pair<?, ?>) images.get(0)).second);
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        }
    }

    public interface ImageLoadCallback {
        void onLoaded();
    }
}
