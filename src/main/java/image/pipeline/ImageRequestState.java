/*
 * Mutable record of one image request. Setters fill in ids, timings, sizes and the cache result as
 * the request goes through fetch, decode and transform. build copies the current values into an
 * ImageRequestSnapshot. ImageLoggingController and its internal listeners share one instance, and
 * reset lets it be reused for the next request.
 */
package image.pipeline;

import com.facebook.imagepipeline.request.ImageRequest;

import image.ImageInfo;

import javax.annotation.Nullable;

public class ImageRequestState {

    /**
     * Every numeric field uses -1 for "not set", so a time of 0 can still be told apart from a
     * missing one.
     */
    public long requestStartTime = -1;
    public long fetchStartTime = -1;
    public long fetchEndTime = -1;
    public long decodeEndTime = -1;
    public long decodeStartTime = -1;
    public long transformStartTime = -1;
    public long transformEndTime = -1;
    public int imageFormat = -1;
    public boolean prefetch;
    public int imageWidth = -1;
    public int imageHeight = -1;
    public int status = -1;
    /**
     * Stays -1 until setCacheHit records a result.
     */
    public int cacheHitState = -1;
    public long imageSize = -1;
    public long totalTime = -1;
    @Nullable
    public String extraInfo;
    /**
     * Not cleared by reset, so it carries over from one request to the next on the same
     * controller.
     */
    @Nullable
    public String controllerId;
    @Nullable
    public String requestId;
    @Nullable
    public ImageRequest imageRequest;
    @Nullable
    public Object callerContext;
    @Nullable
    public ImageInfo imageOrigin;

    public ImageRequestState() {
    }

    /**
     * Returns every per-request field to its start value (-1, null or false) so the object can be
     * reused; controllerId keeps its value.
     */
    public void reset() {
        requestId = null;
        imageRequest = null;
        callerContext = null;
        imageOrigin = null;

        requestStartTime = -1;
        fetchStartTime = -1;
        fetchEndTime = -1;
        decodeEndTime = -1;
        decodeStartTime = -1;
        transformStartTime = -1;
        transformEndTime = -1;
        imageFormat = -1;
        prefetch = false;

        imageWidth = -1;
        imageHeight = -1;
        status = -1;
        cacheHitState = -1;
        imageSize = -1;
        totalTime = -1;
        extraInfo = null;
    }

    /**
     * Each call makes a new snapshot, so one already handed out keeps its values when setters run
     * afterwards. Arguments follow the snapshot constructor's order, with decodeEndTime before
     * decodeStartTime.
     */
    public ImageRequestSnapshot build() {
        return new ImageRequestSnapshot(
                controllerId,
                requestId,
                imageRequest,
                callerContext,
                imageOrigin,
                requestStartTime,
                fetchStartTime,
                fetchEndTime,
                decodeEndTime,
                decodeStartTime,
                transformStartTime,
                transformEndTime,
                imageFormat,
                prefetch,
                imageWidth,
                imageHeight,
                cacheHitState,
                imageSize,
                totalTime,
                extraInfo);
    }

    public void setCallerContext(@Nullable Object callerContext) {
        this.callerContext = callerContext;
    }

    public void setDecodeStartTime(long decodeStartTime) {
        this.decodeStartTime = decodeStartTime;
    }

    public void setDecodeEndTime(long decodeEndTime) {
        this.decodeEndTime = decodeEndTime;
    }

    public void setFetchEndTime(long fetchEndTime) {
        this.fetchEndTime = fetchEndTime;
    }

    public void setControllerId(@Nullable String controllerId) {
        this.controllerId = controllerId;
    }

    public void setFetchStartTime(long fetchStartTime) {
        this.fetchStartTime = fetchStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public void setImageOrigin(@Nullable ImageInfo imageOrigin) {
        this.imageOrigin = imageOrigin;
    }

    public int getStatus() {
        return status;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setImageRequest(@Nullable ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    public void setTransformEndTime(long transformEndTime) {
        this.transformEndTime = transformEndTime;
    }

    public void setTransformStartTime(long transformStartTime) {
        this.transformStartTime = transformStartTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Example: setCacheHit(true) stores 1 and setCacheHit(false) stores 2.
     */
    public void setCacheHit(boolean cacheHit) {
        cacheHitState = cacheHit ? 1 : 2;
    }

}
