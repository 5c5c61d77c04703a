/*
 * Turns the horizontal AppCompatSeekBar into a vertical one with its minimum at the bottom.
 * Drawing rotates the canvas, measuring forces a fixed size, and onSizeChanged swaps width and
 * height for the base class. onTouchEvent decides when a drag starts and ends through tracking,
 * touchStartY and inScrollingContainer, and seekToTouch maps each touch's Y to progress. The
 * swapped size is passed down again after every touch step and after setProgress.
 */
package com.renralio.voicebook.core.service.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatSeekBar;

@SuppressLint("DrawAllocation")
public class VerticalSeekBar extends AppCompatSeekBar {
    public boolean tracking;
    public float touchStartY;
    public float progressOffset;
    public boolean inScrollingContainer = false;
    public int touchSlop;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor reads the slop. With the other two, touchSlop stays 0, so any
        // movement after a down in a scrolling container starts a drag.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public boolean isInScrollingContainer() {
        return this.inScrollingContainer;
    }

    public void startTracking() {
        this.tracking = true;
    }

    public void stopTracking() {
        this.tracking = false;
    }

    public final void seekToTouch(MotionEvent event) {
        float proportion;
        float f = 0.0f;
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int avaHeight = (height - paddingTop) - paddingBottom;
        int eventY = (int) event.getY();
        // Y grows downward, so the bottom maps to 0 and the top to 1. Touches in the padding are
        // clamped and get no progressOffset. Example: height 400 and paddings 10 give avaHeight
        // 380; eventY 200 gives (380 - 200 + 10) / 380 = 0.5, so max 100 yields 50 plus
        // progressOffset.
        if (eventY > height - paddingBottom) {
            proportion = 0.0f;
        } else if (eventY < paddingTop) {
            proportion = 1.0f;
        } else {
            f = this.progressOffset;
            proportion = ((float) ((avaHeight - eventY) + paddingTop)) / ((float) avaHeight);
        }
        setProgress((int) (f + (proportion * ((float) getMax()))));
    }

    @Override
    public synchronized void onDraw(Canvas c) {
        // With this rotation and shift, drawing point (x, y) lands at (y, height - x), so the
        // track runs upward from the bottom edge.
        c.rotate(-90.0f);
        c.translate(-((float) getHeight()), 0.0f);
        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 is MeasureSpec.EXACTLY. The incoming specs are ignored and the base class
        // measures at exactly 30 by 400.
        int wmspc = View.MeasureSpec.makeMeasureSpec(30, 1073741824);
        int hmspc = View.MeasureSpec.makeMeasureSpec(400, 1073741824);
        super.onMeasure(wmspc, hmspc);
        setMeasuredDimension(wmspc, hmspc);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the horizontal base class sizes its track to this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        Log.i("VerticalSeekBar", "onTouchEvent :" + event);
        // Codes 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
        switch (event.getAction()) {
            case 0:
                // Outside a scrolling container the drag starts at once. Inside one, only the
                // start Y is kept, so MOVE can wait for the slop.
                if (!isInScrollingContainer()) {
                    setPressed(true);
                    invalidate();
                    startTracking();
                    seekToTouch(event);
                    disallowParentIntercept();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;
                }
                this.touchStartY = event.getY();
                break;
            case 1:
                // No drag began, as after a tap in a scrolling container, so tracking is switched
                // on just for one seek to the lift point.
                if (!this.tracking) {
                    startTracking();
                    seekToTouch(event);
                    stopTracking();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    invalidate();
                    break;
                }
                seekToTouch(event);
                stopTracking();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
            case 2:
                if (!this.tracking) {
                    // Start dragging only once the finger moved beyond the touch slop
                    if (Math.abs(event.getY() - this.touchStartY) > ((float) this.touchSlop)) {
                        setPressed(true);
                        invalidate();
                        startTracking();
                        seekToTouch(event);
                        disallowParentIntercept();
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                        break;
                    }
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                } else {
                    seekToTouch(event);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;
                }
                break;
            case 3:
                // Cancel ends the drag without seeking, so progress keeps its last value.
                stopTracking();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
        }
        return true;
    }

    public void setInScrollingContainer(boolean InScrollingContainer) {
        this.inScrollingContainer = InScrollingContainer;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
