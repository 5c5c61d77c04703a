/*
 * Makes a WebView act as a nested-scrolling child, so a scrolling parent can take part of each
 * vertical drag. Every NestedScrollingChild method delegates to one NestedScrollingChildHelper,
 * which is built in every constructor, and the dispatch methods also log their arguments.
 * onTouchEvent drives the protocol. A down starts a vertical nested scroll, and each move offers
 * the delta to the parent both before and after this view's own share. An up, a cancel or a second
 * pointer stops it.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import logging.Logger;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Reused across moves as the helper's output; index 1 receives how far the parent moved this
     * view in the window.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Index 1 receives how much of the vertical delta the parent consumed in the pre-scroll pass.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Y of the previous event, corrected by any window offset so that the next delta is measured
     * in the view's own frame rather than the window's.
     */
    private int lastMotionY;
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    /**
     * Must run before any touch arrives, because the overrides below use the helper without a null
     * check.
     */
    private void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        Logger.log(velocityX, velocityY, consumed);
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        Logger.log(velocityX, velocityY);
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        Logger.log("before",dx, dy, consumed, offsetInWindow);
        // Logged both before and after because the helper writes its results into consumed and
        // offsetInWindow.
        boolean b = nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        Logger.log("after",dx, dy, consumed, offsetInWindow);
        return b;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        Logger.log(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValues = false;
        // A copy of the incoming event, which is handed to the WebView on a move and recycled at
        // the end of every path.
        final MotionEvent trackedEvent = MotionEvent.obtain(ev);
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The cumulative parent offset restarts with each new gesture.
            nestedOffsetY = 0;
        }
        final int eventY = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;
                // Asks ancestors to join a vertical nested scroll; the later dispatch calls reach
                // a parent only if one accepted here.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValues = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, e.g. lastMotionY 500 and eventY 470 give
                // deltaY 30.
                int deltaY = lastMotionY - eventY;
                scrollConsumed[1] = 0;
                scrollOffset[1] = 0;
                // The parent gets first claim on the delta, and whatever it consumes is removed
                // before this view's share is worked out.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    nestedOffsetY += scrollOffset[1];
                }
                // Subtracting the window offset keeps the view's own movement from being counted
                // as finger movement on the next event.
                lastMotionY = eventY - scrollOffset[1];
                int oldY = getScrollY();
                // Only the top edge is clamped. For example, oldY 10 with deltaY -25 gives
                // newScrollY 0, dyConsumed -10 and dyUnconsumed -15, and the -15 is offered to the
                // parent next.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                // The consumed and unconsumed figures are only reported here; the WebView's own
                // scrolling is left to super.onTouchEvent.
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    nestedOffsetY += scrollOffset[1];
                }
                returnValues = super.onTouchEvent(trackedEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger also ends the nested scroll, which leaves multi-touch gestures to
            // the WebView alone.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                returnValues = super.onTouchEvent(ev);
                break;
            default:
                returnValues = super.onTouchEvent(ev);
                break;
        }
        trackedEvent.recycle();
        return returnValues;
    }
}
