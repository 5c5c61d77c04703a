/*
 * Adapts an AnimatedFrameCache to BitmapFrameCache. Incoming bitmaps are wrapped as
 * CloseableStaticBitmap images before going to the backend, and backend results are unwrapped back
 * to bitmaps by extractBitmap. Under the object lock it holds two kinds of references: frames
 * stored through a stay in preparedFrames until b stores the same number or clear runs, and b
 * keeps only the latest stored frame in lastFrame. c reads lastFrame, while contains, f and reuse
 * go straight to the backend.
 */
package frame.cache;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.animated.impl.AnimatedFrameCache;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import bitmap.BitmapFrameCache;
import image.CloseableImage;
import image.CloseableStaticBitmap;
import image.ImmutableQualityInfo;
import logging.FLog;

public class PreparedFrameCache implements BitmapFrameCache {
  public static final Class<?> LOG_TAG = PreparedFrameCache.class;

  /** the backend to be responsible for caching frames */
  public final AnimatedFrameCache backend;
  /**
   * Only gates getBitmapToReuseForFrame; storing and lookups work the same either way.
   */
  public final boolean enabled;

  @GuardedBy("this")
  @Nullable
  public CloseableReference<CloseableImage> lastFrame;

  @GuardedBy("this")
  public final SparseArray<CloseableReference<CloseableImage>> preparedFrames;

  public PreparedFrameCache(AnimatedFrameCache backend, boolean enabled) {
    this.backend = backend;
    this.enabled = enabled;
    preparedFrames = new SparseArray<CloseableReference<CloseableImage>>();
  }

  /**
   * Takes ownership of frameRef and closes it in finally on every path, so callers pass a clone or
   * a fresh reference from the backend. Returns null for a null or closed reference or for an
   * image that is not a CloseableStaticBitmap; otherwise it returns what o() gives for that
   * bitmap.
   */
  @Nullable
  public static CloseableReference<Bitmap> extractBitmap(
      @Nullable CloseableReference<CloseableImage> frameRef) {
    try {
      if (!CloseableReference.isValid(frameRef)
          || !(frameRef.get() instanceof CloseableStaticBitmap)) {
        return null;
      }
      CloseableStaticBitmap animatedFrame = (CloseableStaticBitmap) frameRef.get();
      if (animatedFrame == null) {
        return null;
      }
      return animatedFrame.o();
    } finally {
      CloseableReference.closeSafely(frameRef);
    }
  }

  /**
   * Returns a new reference to a full-quality CloseableStaticBitmap around the bitmap; the caller
   * must close it.
   */
  @Nullable
  public static CloseableReference<CloseableImage> wrapFrame(
      CloseableReference<Bitmap> frame) {
    return CloseableReference.of(new CloseableStaticBitmap(frame, ImmutableQualityInfo.FULL_QUALITY, 0));
  }

  /**
   * Closes and drops the prepared reference for frameNumber; does nothing when none is held.
   */
  public final synchronized void removePreparedFrame(int frameNumber) {
    CloseableReference<CloseableImage> prevFrameRef = preparedFrames.get(frameNumber);
    if (prevFrameRef != null) {
      preparedFrames.delete(frameNumber);
      CloseableReference.closeSafely(prevFrameRef);
      FLog.p(
          LOG_TAG,
          "removePreparedReference(%d) removed. Pending frames: %s",
          frameNumber,
          preparedFrames);
    }
  }

  @Override
  public synchronized void a(
      int frameNumber,
      final CloseableReference<Bitmap> bitmapReference,
      int targetRenderingStage) {
    Preconditions.checkNotNull(bitmapReference);
    CloseableReference<CloseableImage> frameRef = null;
    try {
      frameRef = wrapFrame(bitmapReference);
      if (frameRef == null) {
        return;
      }
      // Only a valid reference returned by the backend is kept, replacing and closing any earlier
      // one for the same number, so each key holds one reference.
      CloseableReference<CloseableImage> oldRef = backend.cache(frameNumber, frameRef);
      if (CloseableReference.isValid(oldRef)) {
        CloseableReference.closeSafely(preparedFrames.get(frameNumber));
        preparedFrames.put(frameNumber, oldRef);
        FLog.p(LOG_TAG, "cachePreparedFrame(%d) cached. Pending frames: %s", frameNumber, preparedFrames);
      }

    } finally {
      // The local wrapper is closed on every path; only the backend's returned reference is
      // stored.
      CloseableReference.closeSafely(frameRef);
    }
  }

  @Override
  public synchronized void b(
      int frameNumber, final CloseableReference<Bitmap> bitmapReference, int targetRenderingStage) {
    Preconditions.checkNotNull(bitmapReference);
    // A frame stored through b is no longer kept as prepared, so its earlier reference from a is
    // released first.
    removePreparedFrame(frameNumber);
    CloseableReference<CloseableImage> frameRef = null;
    try {
      frameRef = wrapFrame(bitmapReference);
      if (frameRef != null) {
        // The previous lastFrame is closed before being overwritten; if the backend returns null,
        // lastFrame becomes null.
        CloseableReference.closeSafely(lastFrame);
        lastFrame = backend.cache(frameNumber, frameRef);
      }
    } finally {
      CloseableReference.closeSafely(frameRef);
    }
  }

  @Override
  @Nullable
  public synchronized CloseableReference<Bitmap> c(int frameNumber) {
    // Cloned first because extractBitmap closes its argument; lastFrame stays held. frameNumber is
    // not used.
    return extractBitmap(CloseableReference.cloneOrNull(lastFrame));
  }

  @Override
  public synchronized void clear() {
    // Releases every held reference, lastFrame and all prepared frames, but leaves the backend's
    // own contents alone.
    CloseableReference.closeSafely(lastFrame);
    lastFrame = null;
    for (int i = 0; i < preparedFrames.size(); i++) {
      CloseableReference.closeSafely(preparedFrames.valueAt(i));
    }
    preparedFrames.clear();
  }

  @Override
  @Nullable
  public synchronized CloseableReference<Bitmap> getBitmapToReuseForFrame(int frameNumber, int width, int height) {
    if (!enabled) {
      return null;
    }
    return extractBitmap(backend.getForReuse());
  }

  @Override
  public synchronized boolean contains(int frameNumber) {
    return backend.contains(frameNumber);
  }

  @Override
  @Nullable
  public synchronized CloseableReference<Bitmap> f(int frameNumber) {
    return extractBitmap(backend.get(frameNumber));
  }
}
