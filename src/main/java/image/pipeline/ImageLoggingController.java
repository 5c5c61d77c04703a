/*
 * Gathers timing and origin data for one drawee controller's requests into a shared
 * ImageRequestState, and reports snapshots of it to registered ImagePerfListeners. Attaching
 * builds the internal listeners once and hands them to draweeController. Every one of them shares
 * requestState, some also get clock, and two also receive this object. Nothing is reported until
 * setAttached(true). reset detaches, drops the perf listeners and clears the request fields.
 */
package image.pipeline;

import android.graphics.Rect;

import drawee.DrawableHolder;
import image.perf.PerfMonitorListener;
import image.perf.PerfOriginListener;
import image.perf.PerfTimingListener;
import request.ForwardingRequestListener;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public class ImageLoggingController {

    /**
     * Created on the first non-null addPerfListener call. While it is null, the notify methods
     * treat it like an empty list.
     */
    @Nullable
    public List<ImagePerfListener> perfListeners;

    public final com.facebook.common.time.b_2 clock;

    public final com.facebook.drawee.backends.pipeline.c_2 draweeController;

    public final ImageRequestState requestState;

    public boolean attached;
    @Nullable
    public PerfTimingListener controllerListener;
    @Nullable
    public PerfMonitorListener requestListener;
    @Nullable
    public ForwardingRequestListener visibilityListener;

    @Nullable
    public ImageOriginListener imageOriginListener;
    @Nullable
    public ImageOriginAdapter imageOriginAdapter;

    public ImageLoggingController(com.facebook.common.time.b_2 clock,
                                  com.facebook.drawee.backends.pipeline.c_2 draweeController) {
        this.clock = clock;
        this.draweeController = draweeController;
        this.requestState = new ImageRequestState();
    }

    public void addPerfListener(@Nullable ImagePerfListener listener) {
        if (listener == null) {
            return;
        }
        if (perfListeners == null) {
            perfListeners = new LinkedList<>();
        }
        perfListeners.add(listener);
    }

    /**
     * Copies the drawable's bounds width and height into requestState. Without a holder or
     * drawable, the earlier values are kept (-1 after a reset).
     */
    public void updateImageDimensions() {
        DrawableHolder drawableHolder = draweeController.c();

        if (drawableHolder != null && drawableHolder.getDrawable() != null) {
            Rect imageBounds = drawableHolder.getDrawable().getBounds();
            requestState.setImageWidth(imageBounds.width());
            requestState.setImageHeight(imageBounds.height());
        }
    }

    public void clearPerfListeners() {
        if (perfListeners != null) {
            perfListeners.clear();
        }
    }

    /**
     * Unlike notifyStageFinished, this does not store state into update. One snapshot is built and
     * the same object goes to every listener.
     */
    public void notifyStageStarted(
            ImageRequestState update,
            int state) {
        if (!attached || perfListeners == null || perfListeners.isEmpty()) {
            return;
        }
        ImageRequestSnapshot snapshot = update.build();
        for (ImagePerfListener listener : perfListeners) {
            listener.onStageStarted(snapshot, state);
        }
    }

    public void notifyStageFinished(
            ImageRequestState update,
            int state) {
        // Status is stored before the attached check, so it is recorded even when nothing is
        // reported.
        update.setStatus(state);
        if (!attached || perfListeners == null || perfListeners.isEmpty()) {
            return;
        }
        // status 3 also records the size of the drawn image
        if (state == 3) {
            updateImageDimensions();
        }
        ImageRequestSnapshot snapshot = update.build();
        for (ImagePerfListener performanceListener : perfListeners) {
            performanceListener.onStageFinished(snapshot, state);
        }
    }

    /**
     * controllerId survives because requestState.reset leaves it alone. The internal listener
     * objects are also kept for the next attach.
     */
    public void reset() {
        clearPerfListeners();
        setAttached(false);
        requestState.reset();
    }

    /**
     * Attaching first runs ensureListeners, then passes each non-null listener to one controller
     * method. Detaching passes the same listeners to a different set of methods and keeps the
     * objects. controllerListener is never passed directly; it reaches the controller inside
     * visibilityListener.
     */
    public void setAttached(boolean attached) {
        this.attached = attached;
        if (attached) {
            ensureListeners();
            if (imageOriginListener != null) {
                draweeController.O(imageOriginListener);
            }
            if (requestListener != null) {
                draweeController.h(requestListener);
            }
            if (visibilityListener != null) {
                draweeController.P(visibilityListener);
            }
        } else {
            if (imageOriginListener != null) {
                draweeController.d0(imageOriginListener);
            }
            if (requestListener != null) {
                draweeController.F(requestListener);
            }
            if (visibilityListener != null) {
                draweeController.e0(visibilityListener);
            }
        }
    }

    /**
     * Creation order matters: imageOriginListener must exist before the adapter, and
     * controllerListener and the adapter must exist before visibilityListener, which wraps both.
     * visibilityListener is built only once. So on later attaches the adapter's id is updated in
     * place to the controller's current id rather than the adapter being replaced.
     */
    public final void ensureListeners() {
        if (requestListener == null) {
            requestListener = new PerfMonitorListener(clock, requestState, this);
        }
        if (controllerListener == null) {
            controllerListener = new PerfTimingListener(clock, requestState);
        }
        if (imageOriginListener == null) {
            imageOriginListener = new PerfOriginListener(requestState, this);
        }
        if (imageOriginAdapter == null) {
            imageOriginAdapter = new ImageOriginAdapter(draweeController.o(), imageOriginListener);
        } else {
            imageOriginAdapter.setImageId(draweeController.o());
        }
        if (visibilityListener == null) {
            visibilityListener = new ForwardingRequestListener(controllerListener, imageOriginAdapter);
        }
    }

}
