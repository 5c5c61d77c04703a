/*
 * Process-wide store, keyed by ad id, for the interaction listener given to showAd and for one
 * bitmap per ad. Bitmaps sit in a list that is cut back once it reaches 20 entries. Callers put,
 * read and remove entries by id; the ad code adds a bitmap when loading finishes and drops the
 * listener on release.
 */
package ad.reward;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardCache {
    private static RewardCache instance;
    /**
     * Insertion order is kept, so the oldest entries sit at the front and are the first dropped
     * when the list is trimmed.
     */
    private List<CachedBitmap> cachedBitmaps;
    private HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners;

    private RewardCache() {
        cachedBitmaps = new ArrayList<>(0);
        listeners = new HashMap<>();
    }

    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                if (instance == null) {
                    instance = new RewardCache();
                }
            }
        }
        return instance;
    }

    public void putListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public void removeListener(long adId) {
        listeners.remove(adId);
    }

    /**
     * Any earlier entry for the id is removed first, so each id appears at most once and a
     * re-cached id moves to the end. A null bitmap is stored like any other, and getBitmap then
     * returns null for it.
     */
    public void cacheBitmap(long adId, Bitmap bitmap) {
        removeBitmap(adId);
        cachedBitmaps.add(new CachedBitmap(adId, bitmap));
        // On reaching 20 entries the oldest 10 are dropped: with 20 entries, subList(10, 20) keeps
        // indices 10 to 19, leaving 10.
        if (cachedBitmaps.size() >= 20) {
            cachedBitmaps = new ArrayList<>(cachedBitmaps.subList(10, cachedBitmaps.size()));
        }
    }

    private void removeBitmap(long adId) {
        int index = indexOf(adId);
        if (index >= 0) {
            cachedBitmaps.remove(index);
        }
    }

    private int indexOf(long adId) {
        for (int i = 0; i < cachedBitmaps.size(); i++) {
            CachedBitmap cache = cachedBitmaps.get(i);
            if (cache == null) {
                continue;
            }

            if (cache.adId == adId) {
                return i;
            }
        }
        return -1;
    }

    public Bitmap getBitmap(long adId) {
        int index = indexOf(adId);
        if (index < 0) {
            return null;
        }

        return cachedBitmaps.get(index).bitmap;
    }

    private class CachedBitmap {
        private long adId;
        private Bitmap bitmap;

        public CachedBitmap(long adId, Bitmap bitmap) {
            this.adId = adId;
            this.bitmap = bitmap;
        }
    }
}
