/*
 * Fans each onImageLoaded event out to a list of ImageOriginListeners in insertion order.
 * Dispatch, add and remove all synchronize on this object, so adds and removes from other threads
 * wait until a dispatch finishes.
 */
package image.pipeline;

import imagelog.ImageLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForwardingImageOriginListener implements ImageOriginListener {

    public final List<ImageOriginListener> mImageOriginListeners;

    public ForwardingImageOriginListener(ImageOriginListener... imageOriginListeners) {
        mImageOriginListeners = new ArrayList<ImageOriginListener>(imageOriginListeners.length);
        Collections.addAll(mImageOriginListeners, imageOriginListeners);
    }

    @Override
    public synchronized void onImageLoaded(String controllerId, int imageOrigin, boolean success) {
        // Null entries are skipped. An exception from one listener is logged and does not stop
        // delivery to the rest.
        for (int i = 0, n = mImageOriginListeners.size(); i < n; i++) {
            ImageOriginListener origin = mImageOriginListeners.get(i);
            if (origin != null) {
                try {
                    origin.onImageLoaded(controllerId, imageOrigin, success);
                } catch (Exception e) {
                    ImageLog.log("ForwardingImageOriginListener", "InternalListener exception in onImageLoaded", e);
                }
            }
        }
    }

    public synchronized void addListener(ImageOriginListener listener) {
        mImageOriginListeners.add(listener);
    }

    public synchronized void removeListener(ImageOriginListener listener) {
        // Only the first equal entry is removed, so a listener added twice must be removed twice.
        mImageOriginListeners.remove(listener);
    }
}
