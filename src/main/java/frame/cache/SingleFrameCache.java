/*
 * Keeps at most one bitmap reference together with its frame number, with -1 meaning empty. b
 * replaces the cached frame when the new one differs, calling the listener's a with the frame
 * given up and its b with the frame taken. releaseFrame empties the cache with the same a call.
 * Lookups hand out clones, so the cache keeps its own reference.
 */
package frame.cache;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import bitmap.BitmapFrameCache;

public class SingleFrameCache implements BitmapFrameCache {

  @GuardedBy("this")
  @Nullable
  public CloseableReference<Bitmap> cachedFrame;

  public int frameIndex = -1;

  @Nullable public BitmapFrameCache.FrameCacheListener listener;

  @Override
  public void a(
      int frameNumber, CloseableReference<Bitmap> bitmapReference, int targetRenderingStage) {}

  @Override
  public synchronized void b(int frameNumber, CloseableReference<Bitmap> bitmapReference, int targetRenderingStage) {
    // Example: with frame 3 cached, b(4, ref) where ref holds an equal bitmap changes nothing and
    // frameIndex stays 3. A null ref empties the cache, since cloneOrNull gives null, yet
    // frameIndex still takes frameNumber.
    if (bitmapReference == null || cachedFrame == null || !bitmapReference.get().equals(cachedFrame.get())) {
      CloseableReference.closeSafely(cachedFrame);
      if (listener != null && frameIndex != -1) {
        listener.a(this, frameIndex);
      }
      cachedFrame = CloseableReference.cloneOrNull(bitmapReference);
      if (listener != null) {
        listener.b(this, frameNumber);
      }
      frameIndex = frameNumber;
    }
  }

  @Override
  @Nullable
  public synchronized CloseableReference<Bitmap> c(int frameNumber) {
    // frameNumber is ignored; any cached frame comes back as a clone the caller must close.
    return CloseableReference.cloneOrNull(cachedFrame);
  }

  @Override
  public synchronized void clear() {
    releaseFrame();
  }

  @Override
  public synchronized CloseableReference<Bitmap> getBitmapToReuseForFrame(int frameNumber, int width, int height) {
    try {
      // The clone is taken before finally runs releaseFrame, so the caller gets the bitmap while
      // the cache drops its own reference and resets to -1.
      return CloseableReference.cloneOrNull(cachedFrame);
    } finally {
      releaseFrame();
    }
  }

  @Override
  public synchronized boolean contains(int frameNumber) {
    // A matching number is not enough; the held reference must also still be valid.
    return frameNumber == frameIndex && CloseableReference.isValid(cachedFrame);
  }

  @Override
  @Nullable
  public synchronized CloseableReference<Bitmap> f(int frameNumber) {
    if (frameIndex == frameNumber) {
      return CloseableReference.cloneOrNull(cachedFrame);
    }
    return null;
  }

  /**
   * Shared by clear and reuse; the listener hears about the frame only when one was held.
   */
  public final synchronized void releaseFrame() {
    if (listener != null && frameIndex != -1) {
      listener.a(this, frameIndex);
    }
    CloseableReference.closeSafely(cachedFrame);
    cachedFrame = null;
    frameIndex = -1;
  }
}
