/*
 * Value object built by ImageRequestState.build for perf listeners. Of everything it receives,
 * only callerContext and imageOrigin are kept, in final fields.
 */
package image.pipeline;

import com.facebook.imagepipeline.request.ImageRequest;

import image.ImageInfo;

import javax.annotation.Nullable;

public class ImageRequestSnapshot {

    @Nullable
    public final Object callerContext;
    @Nullable
    public final ImageInfo imageOrigin;

    /**
     * Takes request ids, timings, format, size and dimensions in build's argument order. Any
     * nullable reference may be null.
     */
    public ImageRequestSnapshot(
            @Nullable String controllerId,
            @Nullable String requestId,
            @Nullable ImageRequest imageRequest,
            @Nullable Object callerContext,
            @Nullable ImageInfo imageOrigin,
            long requestStartTime,
            long fetchStartTime,
            long fetchEndTime,
            long decodeEndTime,
            long decodeStartTime,
            long transformStartTime,
            long transformEndTime,
            int imageFormat,
            boolean prefetch,
            int imageWidth,
            int imageHeight,
            int requestStatus,
            long imageSize,
            long totalTime,
            @Nullable String extraInfo) {
        this.callerContext = callerContext;
        this.imageOrigin = imageOrigin;
    }
}
