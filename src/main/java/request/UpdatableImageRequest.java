package request;

/**
 * A Postprocessor that also accepts an Updatable listener through setUpdateListener.
 */
public interface UpdatableImageRequest extends com.facebook.imagepipeline.request.Postprocessor {
    void setUpdateListener(Updatable updateListener);
}
