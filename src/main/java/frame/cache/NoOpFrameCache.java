/*
 * A BitmapFrameCache that keeps nothing: both store methods ignore their frames, every lookup
 * returns null, contains is always false and clear does nothing. Every frame therefore has to be
 * rendered again.
 */
package frame.cache;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import javax.annotation.Nullable;

import bitmap.BitmapFrameCache;

public class NoOpFrameCache implements BitmapFrameCache {

  @Override
  public void a(
      int frameIndex, CloseableReference<Bitmap> bitmapReference, int targetRenderingStage) {}

  @Override
  public void b(int frameIndex, CloseableReference<Bitmap> bitmapReference, int targetRenderingStage) {}

  @Nullable
  @Override
  public CloseableReference<Bitmap> c(int frameNumber) {
    return null;
  }

  @Override
  public void clear() {}

  @Nullable
  @Override
  public CloseableReference<Bitmap> getBitmapToReuseForFrame(int frameNumber, int width, int height) {
    return null;
  }

  @Override
  public boolean contains(int frameNumber) {
    return false;
  }

  @Nullable
  @Override
  public CloseableReference<Bitmap> f(int frameIndex) {
    return null;
  }
}
