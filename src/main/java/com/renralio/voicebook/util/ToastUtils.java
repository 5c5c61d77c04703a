/*
 * Shows toasts through one shared Toast instance, placed at the bottom or center of the screen.
 * Each show call first cancels and clears the current toast, then makes a new one from the
 * application context, so a new message replaces the previous one and does not queue behind it.
 * The show methods touch the toast directly and are meant for the main thread. The post methods
 * wrap the same calls in a Runnable posted to the main looper, so they can be called from any
 * thread. The resource variants turn the string id into text first.
 */
package com.renralio.voicebook.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.renralio.voicebook.app.RenraLioApplication;

public class ToastUtils {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The one toast currently kept; cancelToast sets it back to null.
     */
    public static Toast toast;

    public static void showToast(CharSequence message, int duration) {
        showBottomToast(message, duration);
    }

    public static void showToastByRes(int message, int duration) {
        showToastRes(message, duration);
    }

    public static void showCenterToast(CharSequence message, int duration) {
        showCenterToastWithTime(message, duration);
    }

    public static void showCenterToastByRes(int message, int duration) {
        showCenterToastRes(message, duration);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast=null;
        }
    }

    /**
     * Posting to the main handler lets this be called from a worker thread.
     */
    public static void postCenteredLongToastRes(@StringRes final int text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCenterToastByRes(text, Toast.LENGTH_LONG);
            }
        });
    }

    public static void postCenteredLongToast(final CharSequence message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCenterToast(message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLongToast(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void postLongToastRes(@StringRes final int text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastByRes(text, Toast.LENGTH_LONG);
            }
        });
    }

    public static void postLongToast(final CharSequence message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showShortToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Short toast that may be called from any thread (network callbacks call it too).
     */
    public static void show(CharSequence message) {
        postShortToast(message);
    }

    public static void postShortToastRes(@StringRes final int text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastByRes(text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void postShortToast(final CharSequence message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showToastRes(@StringRes int messageRes, int duration) {
        // getText followed by toString drops any styling spans from the resource text.
        CharSequence msg = RenraLioApplication.getAppContext().getResources().getText(messageRes);
        showToast(msg.toString(), duration);
    }

    public static void showBottomToast(CharSequence message, final int duration) {
        cancelToast();
        // cancelToast has just cleared the shared field, so a fresh toast is made here with the
        // platform's default position.
        if (toast == null) {
            toast = Toast.makeText(RenraLioApplication.getAppContext(), message, duration);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();

    }

    public static void showCenterToastRes(@StringRes int message, int duration) {
        CharSequence msg = RenraLioApplication.getAppContext().getResources().getText(message);
        showCenterToastWithTime(msg.toString(), duration);
    }

    public static void showCenterToastWithTime(CharSequence message, final int duration) {
        cancelToast();
        if (toast == null) {
            // Gravity is set on the new toast, so it appears in the center of the screen.
            toast = Toast.makeText(RenraLioApplication.getAppContext(), message, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();

    }

}
