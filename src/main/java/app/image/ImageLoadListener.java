/*
 * Callback for an image load: success delivers the decoded bitmap, its metadata, the source URL
 * and an optional cache key; otherwise onFailure.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.ImageInfo;

public interface ImageLoadListener {
    void onImageLoaded(@NonNull Bitmap bitmap, @NonNull ImageInfo imageInfo,
                       @NonNull String imageUrl, @Nullable String cacheKey);
    void onFailure(@NonNull Exception exception);
}
