/*
 * An image view the user can drag inside its parent that springs to the nearer left or right edge
 * on release. A down event records the raw touch point and caches the parent's size and window
 * top. Each move shifts the view by the raw delta, clamped to the parent, and release animates x
 * with a bounce. Until a drag is detected, events also go to the normal touch handling, so a tap
 * still acts as a click.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class DragImageView extends AppCompatImageView {

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public float lastTouchX;
    public float lastTouchY;
    public boolean isDragging = false;
    public int parentWidth = 0;
    public int parentHeight = 0;
    public int parentTop = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true keeps this view receiving the rest of the gesture whatever the base
        // dispatch reports.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float curX = event.getRawX();
        final float curY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isDragging = false;
                lastTouchX = curX;
                lastTouchY = curY;

                final ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {

                    int[] location = new int[2];
                    parent.getLocationInWindow(location);

                    parentHeight = parent.getMeasuredHeight();
                    parentWidth = parent.getMeasuredWidth();
                    parentTop = location[1];
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Raw screen x is checked against the parent width and raw y against the parent's
                // window top and height. A move outside is ignored and the last point is kept, so
                // the next move inside includes the whole gap in its delta.
                if (curX < 0 || curX > parentWidth || curY < parentTop || curY > parentTop + parentHeight) {
                    break;
                }

                float dx = curX - lastTouchX;
                float dy = curY - lastTouchY;

                if (!isDragging) {

                    // Once set, dragging stays on until the next down. A step of dx 1, dy 1 (about
                    // 1.4) leaves it off, while dx 3, dy 0 turns it on.
                    isDragging = (Math.sqrt(dx * dx + dy * dy) < 2) ? false : true;
                }

                float viewX = getX();
                float viewY = getY();
                float newX = viewX + dx;
                float newY = viewY + dy;

                // Clamping to these limits keeps the view inside the parent's measured size.
                float maxVX = parentWidth - getWidth();
                float maxVY = parentHeight - getHeight();

                if (newX < 0) {
                    newX = 0;
                } else if (newX > maxVX) newX = maxVX;

                if (newY < 0) {
                    newY = 0;
                } else if (newY > maxVY) newY = maxVY;

                setX(newX);
                setY(newY);

                lastTouchX = curX;
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_UP:

                if (isDragging) {
                    // Uses the last accepted raw x. With a parent 1080 wide, a release at 500
                    // springs to x 0, and one at 600 springs to 1080 minus the view width.
                    if (lastTouchX <= parentWidth / 2) {

                        animate().setInterpolator(new BounceInterpolator())
                                .setDuration(500)
                                .x(0)
                                .start();
                    } else {
                        animate().setInterpolator(new BounceInterpolator())
                                .setDuration(500)
                                .x(parentWidth - getWidth())
                                .start();
                    }
                }
                break;

        }

        // Consuming events while dragging keeps the release from also counting as a click.
        if (isDragging) {
            return true;
        } else {

            return super.onTouchEvent(event);
        }

    }
}
