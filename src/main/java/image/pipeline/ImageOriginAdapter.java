/*
 * Turns producer callbacks from the request listener base into ImageOriginListener.onImageLoaded
 * calls, tagged with a settable imageId.
 */
package image.pipeline;

import request.BaseRequestListener;

import javax.annotation.Nullable;

public class ImageOriginAdapter extends BaseRequestListener {

    public String imageId;

    @Nullable
    public final ImageOriginListener originListener;

    public ImageOriginAdapter(String imageId, @Nullable ImageOriginListener listener) {
        originListener = listener;
        setImageId(imageId);
    }

    /**
     * Reports the stored imageId rather than the id argument, with origin converted by
     * ParsedSentence.parse. A null listener makes this a no-op.
     */
    @Override
    public void onProducerReached(String id, String origin, boolean success) {
        if (originListener != null) {
            originListener.onImageLoaded(imageId, ParsedSentence.parse(origin), success);
        }
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
