/*
 * Negotiates gestures with the parent. On touch down it forbids the parent from intercepting. On
 * each move it lets the parent intercept only when the drag since the down point is more
 * horizontal than vertical and at least the touch slop. Up and cancel lift the block and clear the
 * down point.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewPager2RootLayout extends ConstraintLayout {
    private int downX;
    private int downY;

    public ViewPager2RootLayout(Context context) {
        super(context);
    }

    public ViewPager2RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2RootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unmasked actions for secondary pointers match no case and change nothing.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                //手势传递，拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int dx = Math.abs(moveX-downX);
                int dy = Math.abs(moveY-downY);
                //ViewPage2会处理手势,不拦截
                if (dx > dy && dx >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                //手势传递，不拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                downX = 0;
                downY = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
