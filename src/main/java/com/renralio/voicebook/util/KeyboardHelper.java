/*
 * Detects the soft keyboard by comparing the window's visible bottom edge with a baseline taken
 * just after init. init stores the decor root view in static state, registers a
 * KeyboardLayoutListener on its tree observer, and posts a runnable that saves the first visible
 * bottom as the static keyboardHeight baseline. On each global layout the listener subtracts the
 * current visible bottom from that baseline, and it notifies its KeyboardListener only when the
 * shown or hidden state flips. release must run after init to unregister the listener and clear
 * the static state.
 */
package com.renralio.voicebook.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 键盘高度
 */

public class KeyboardHelper {
    @SuppressLint("StaticFieldLeak")
    public static View rootView;
    public static KeyboardListener listener;
    public static KeyboardLayoutListener layoutListener;

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public int keyboardHeight;
        public WeakReference<View> rootViewRef;
        public Rect visibleFrame = new Rect();
        /**
         * Holds the last reported state, so repeated layouts with the keyboard open do not report
         * again. A height change while the keyboard stays open is not reported either.
         */
        public boolean keyboardShown = false;
        public KeyboardListener listener;

        public KeyboardLayoutListener(View rootView, KeyboardListener listener) {
            rootViewRef = new WeakReference<>(rootView);
            this.listener = listener;
        }

        public final void dispatchHidden() {
            if (!keyboardShown) {
                return;
            }
            keyboardShown = false;
            listener.onKeyboardHidden();
        }

        public final void dispatchShown(int height) {
            if (keyboardShown) {
                return;
            }
            keyboardShown = true;
            listener.onKeyboardShown(height);
        }

        @Override
        public void onGlobalLayout() {
            visibleFrame.setEmpty();
            if (rootViewRef.get() == null) {
                Log.e("KeyboardHelper", "无法获取到根view", new Throwable());
                return;
            }
            rootViewRef.get().getWindowVisibleDisplayFrame(visibleFrame);
            // getKeyboardHeight() here reads the outer static baseline, not this listener's own
            // field. While the baseline is still 0, before init's posted runnable has run, layouts
            // are skipped. Example: a baseline of 2340 and a visible bottom of 1500 give a height
            // of 840 and a shown event.
            if (getKeyboardHeight() == 0) {
                return;
            }
            keyboardHeight = getKeyboardHeight() - visibleFrame.bottom;
            if (keyboardHeight == 0) {
                dispatchHidden();
            } else {
                dispatchShown(keyboardHeight);
            }
        }
    }

    public static int keyboardHeight;

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }

    public static int setKeyboardHeight(int keyboardHeight) {
        return (KeyboardHelper.keyboardHeight = keyboardHeight);
    }

    public static void init(Activity activity, final KeyboardListener keyboardListener) {
        listener = keyboardListener;
        rootView = activity.getWindow().getDecorView().getRootView();
        layoutListener = new KeyboardLayoutListener(rootView, listener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        final Rect r = new Rect();
        // Posted so the frame is read on a later pass of the UI queue. The bottom read then, with
        // no keyboard open, becomes the baseline.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (getRootView2() == null) return;
                getRootView2().getWindowVisibleDisplayFrame(r);
                setKeyboardHeight(r.bottom);
            }
        });

    }

    public static View getRootView2() {
        return rootView;
    }

    /**
     * Assumes init has run, because rootView is dereferenced before it is cleared.
     */
    public static void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        rootView = null;
        listener = null;
        layoutListener = null;
    }
}
