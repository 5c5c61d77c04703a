package request;

/**
 * An a_2 request that also accepts an Updatable listener through setUpdateListener.
 */
public interface UpdatableImageRequest extends com.facebook.imagepipeline.request.a_2 {
    void setUpdateListener(Updatable updateListener);
}
