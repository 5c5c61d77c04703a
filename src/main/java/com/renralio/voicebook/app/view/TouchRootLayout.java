/*
 * A ConstraintLayout that hands every touch event reaching it to an optional listener and then
 * dispatches the event to its children as usual. The listener therefore sees events even when a
 * child consumes them, and its handling has no effect on dispatch.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchRootLayout extends ConstraintLayout {

    private RootTouchListener listener;

    public TouchRootLayout(Context context) {
        super(context);
    }

    public TouchRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onRootTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击root的监听事件
     */
    public void setRootTouchListener(RootTouchListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public interface RootTouchListener {
        void onRootTouch(MotionEvent event);
    }
}
