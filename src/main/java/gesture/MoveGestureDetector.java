/*
 * Turns a view's raw touch events into drag, pinch and fling callbacks on a GestureListener.
 * onTouchEvent passes each event to a platform ScaleGestureDetector, which reports the scale
 * factor and focus movement. It then passes the event to handleTouch, which tracks one active
 * pointer by id and re-derives that pointer's index after every event. A drag begins only once
 * movement from the down point reaches the system touch slop. While dragging, each move reports
 * its delta and feeds a VelocityTracker, and on lift a fast enough gesture is reported as a fling
 * with the velocity negated.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class MoveGestureDetector {

    /**
     * The active pointer is kept by id because pointer indices shift as fingers go down and up; -1
     * means no finger is tracked.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;

    public final ScaleGestureDetector scaleDetector;

    public float lastX;
    public float lastY;
    /**
     * Both values come from ViewConfiguration scaled for the display: the minimum travel before a
     * drag starts, and the minimum pixels per second for a fling.
     */
    public final float touchSlop;
    public final float minFlingVelocity;
    public boolean dragging;
    public VelocityTracker velocityTracker;

    public GestureListener listener;

    public MoveGestureDetector(Context ctx, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(ctx);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

            // The focus from the previous scale step, so each onScale can report how far the pinch
            // centre moved since the last step.
            public float lastFocusX;
            public float lastFocusY = 0.0f;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false tells ScaleGestureDetector the event was not handled, so it
                // keeps accumulating instead of resetting its baseline.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                // The factor is a ratio of spans: 1.0 means no change, and 1.1 means the fingers
                // spread 10%. The focus delta lets a pinch also pan.
                if (scaleFactor >= 0) {
                    MoveGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY(),
                            detector.getFocusX() - lastFocusX,
                            detector.getFocusY() - lastFocusY);
                    lastFocusX = detector.getFocusX();
                    lastFocusY = detector.getFocusY();
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Seeding the focus here makes the first onScale report zero movement rather than
                // a jump from the previous pinch.
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(ctx, scaleGestureListener);
    }

    /**
     * findPointerIndex returns -1 when the active id is not in the event, and reading at that
     * index throws. The fallback then reads the first pointer.
     */
    public final float getPointerX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getPointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The scale detector sees every event before handleTouch, so pinch state stays in
            // step; drag handling still runs during a pinch.
            scaleDetector.onTouchEvent(event);
            return handleTouch(event);
        } catch (IllegalArgumentException e) {
            // Treat malformed events as consumed
        }
        return true;
    }

    public final boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // The first finger down becomes the active pointer and a new tracker is obtained.
                // dragging starts false, so small jitter is not reported.
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                lastX = getPointerX(event);
                lastY = getPointerY(event);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = getPointerX(event);
                float y = getPointerY(event);

                // lastX and lastY stay at the down point until dragging begins, so the slop test
                // measures total travel and the first onMove carries all of it. Example: dx 3 and
                // dy 4 give 5 px, which is no drag with a touchSlop of 8; later dx 6 and dy 8 give
                // 10 px, a drag, and onMove receives (6, 8).
                final float dx = x - lastX, dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onMove(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Apart from the down and up events, only moves reported as drags feed the
                    // tracker.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // 1000 makes the velocities pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // Example: vX -1200 and vY 300 with a minimum of 50 give a maximum of 1200
                        // ≥ 50, so onFling receives (1200, -300) from the lift point.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // The tracker is recycled on every up, whether or not a drag happened, so the next
                // down obtains a new one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                // Only a lift of the active pointer matters here; for any other pointer the id is
                // unchanged and the index is refreshed below.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Rebasing lastX and lastY to the remaining finger stops the next move from
                    // reporting the gap between the two fingers as a drag delta.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }
        }

        // This runs after every action, so getPointerX reads the active finger at its current
        // index; with no active pointer it looks up id 0.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return true;
    }
}
