/*
 * Resizes layouts when the soft keyboard opens or closes by watching global layout changes on the
 * activity's content view. The first layout callback records the content view's height and the
 * parent's layout-param height, and every callback then runs adjustLayout. adjustLayout compares
 * the visible window height with the content view height; a gap of more than a quarter of that
 * height counts as the keyboard being shown. When shown, contentParent's height is set to the gap,
 * or, with no parent, the content view's params height is set to the visible part; otherwise the
 * saved heights are restored. release removes the listener and drops references.
 */
package com.renralio.voicebook.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 键盘遮盖输入框问题修复。
 */
public class SoftKeyboardAdjuster {
    public ViewGroup contentParent;    //需要自适应的根布局
    public View contentView;       //activity的根布局/contentView
    public boolean keyboardShown;      //记录软件盘是否弹出
    public int originalHeight;         //记录activity根布局原始高度
    /**
     * Starts at 0, so the first adjustLayout call with a nonzero visible height always runs the
     * resize logic.
     */
    public int lastVisibleHeight;
    private int originalParentHeight;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public FrameLayout.LayoutParams contentLayoutParams;
    public WeakReference<Activity> activityRef;
    public Activity activity;

    /**
     * Stays true only until the first layout callback has recorded the original heights.
     */
    public boolean enabled = true;     //首次布局时记录原始高度

    /**
     * Requires the activity's android.R.id.content FrameLayout to have a child view. The listener
     * is registered at once, so resizing begins with the next layout pass.
     */
    public SoftKeyboardAdjuster(Activity activity, ViewGroup contentParent) {
        this.activityRef = new WeakReference<>(activity);
        this.contentParent = contentParent;
        this.activity = this.activityRef.get();
        //获取当前Activity得到decorView中的content
        contentView = ((FrameLayout) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        keyboardShown = false;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if(enabled) {
                    originalHeight = contentView.getHeight();
                    if (contentParent != null && contentParent.getLayoutParams() != null) {
                        originalParentHeight = contentParent.getLayoutParams().height;
                    }
                    enabled = false;
                }
                adjustLayout();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public void release() {
        if(layoutListener != null && contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        if (contentParent != null) {
            contentParent = null;
        }
    }

    public final void adjustLayout() {
        // requestLayout below triggers further layout callbacks; comparing with lastVisibleHeight
        // means a pass with an unchanged visible height changes nothing.
        int visibleHeight = getVisibleHeight(activity);
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getHeight();
            int offset = screenHeight - visibleHeight;
            // Example: content height 2000 and visible height 1200 give an offset of 800, which is
            // more than 500, so the keyboard counts as shown and the parent height becomes 800. A
            // visible height of 1900 gives an offset of 100, which counts as closed.
            if (offset > screenHeight / 4) {//大于1/4，判定为键盘弹出
                keyboardShown = true;
                if (contentParent != null && contentParent.getLayoutParams() != null) {
                    contentParent.getLayoutParams().height = offset;
                    contentParent.requestLayout();
                } else {
                    // With no usable parent, the content view's params height becomes screenHeight
                    // minus offset, which is the visible height.
                    contentLayoutParams.height = screenHeight - offset;
                }
            } else {
                keyboardShown = false;
                if (contentParent == null) {
                    contentLayoutParams.height = originalHeight;
                } else if (contentParent.getLayoutParams() != null) {
                    contentParent.getLayoutParams().height = originalParentHeight;
                    contentParent.requestLayout();
                }
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }


    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * On KITKAT and above, the status bar height is added back: a frame with top 60 and bottom
     * 1260 gives 1200 + 60 = 1260.
     */
    public final int getVisibleHeight(Activity activity) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return r.bottom - r.top + getStatusBarHeight(activity);
        } else {
            return r.bottom - r.top;
        }
    }

    /**
     * Takes the top edge of the decor view's visible frame as the status bar height.
     */
    public final int getStatusBarHeight(Activity act) {
        Rect frame = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;//状态栏高度
    }
}
