/*
 * Keeps a panel parked at its parent's right edge with only its first child showing, and slides it
 * fully into view when touched. onSizeChanged takes the widths of the parent, the panel and its
 * first child, then parks the panel. The first touch while parked animates it out.
 * hideIfTouchedOutside parks it again when a touch falls outside its bounds, which relies on the
 * caller forwarding touches to it. slideState records which of the two positions was last
 * requested.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SideFloatView extends LinearLayout {

    public SideFloatView(Context context) {
        this(context, null);
    }

    public SideFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SideFloatView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
    }

    /**
     * Values are 0 for parked and 1 for slid out. The value is set when an animation starts, not
     * when it ends.
     */
    public int slideState = 0;  // 0：靠边隐藏状态；1：已滑出

    public int parentWidth;  // 父控件宽度
    public int selfWidth;
    public int childWidth;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the panel itself, so touches on its
        // empty area do not pass to views behind it.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A parent width of 0 means no size has been taken yet, so the panel is neither moved nor
        // animated.
        if (parentWidth == 0) return super.dispatchTouchEvent(ev);

        if (slideState == 0) {
            slideState = 1;
            // Moves the left edge to parentWidth - selfWidth, so the panel sits flush with the
            // right edge. For example, parent 1080 and panel 400 give x = 680. The touch is still
            // dispatched to children.
            animate()
                    .setInterpolator(new AccelerateInterpolator())//动画插值器
                    .setDuration(500)
                    .x(parentWidth - selfWidth)
                    .start();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param w       当前控件宽度
     * @param h       当前控件高度
     * @param oldw    原控件宽度
     * @param oldh    原控件高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 隐藏
        if (getChildCount() > 0) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parentWidth = parent.getMeasuredWidth();
            }
            selfWidth = getMeasuredWidth();
            childWidth = getChildAt(0).getMeasuredWidth();
            if (parentWidth == 0) return;

            // For example, parent 1080 and a first child 120 wide give x = 960, leaving exactly
            // that child visible. Any resize parks the panel again.
            setX(parentWidth - childWidth);
            slideState = 0;
        }
    }

    public void hideIfTouchedOutside(MotionEvent ev) {
        if (slideState == 0) return;

        int[] points = new int[2];
        points[0] = 0;
        points[1] = 0;
        // Raw event coordinates are screen-based while these bounds are window-based. The two
        // agree when the window starts at the screen's top-left corner.
        getLocationInWindow(points);

        int left = points[0];
        int top = points[1];
        int right = left + getMeasuredWidth();
        int bottom = top + getMeasuredHeight();

        // The edges count as inside, so a touch exactly on the border keeps the panel open.
        if (ev.getRawX() < left || ev.getRawX() > right
                || ev.getRawY() < top || ev.getRawY() > bottom) {
            slideState = 0;
            if (parentWidth == 0) return;

            animate()
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(500)
                    .x(parentWidth - childWidth)
                    .start();
        }
    }
}
