/*
 * Turns a press held for 300 ms into a recording start and the matching release, cancel or drag
 * away into a recording stop, reported through AudioRecordListener. Lifting the finger earlier
 * cancels the scheduled start, so a short tap stays an ordinary click. The press state lives in
 * static fields that every instance shares.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class AudioRecordView extends AppCompatButton {
    public Handler handler = new Handler();
    public static boolean isLongPressed;
    public static boolean touchReleased;
    public AudioRecordListener listener;
    /**
     * Runs 300 ms after touch-down and starts recording only if the finger has not been lifted
     * since.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTouchReleased()) {
                isLongPressed = true;
                if (listener != null) {
                    listener.onRecordStateChanged(true);
                }
            }
        }
    };

    public static boolean isTouchReleased () {
        return touchReleased;
    }

    public AudioRecordView(Context context) {
        super(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives 50 px of slack above and below but none sideways: with a height of 100, y = -40 is
     * inside, while y = 160 or x = -1 is outside.
     */
    public final boolean isOutOfBounds (int x, int y) {
        boolean xOutOfBounds = x < 0 || x > getWidth();
        boolean yOutOfBounds = y < -50 || y > getHeight()+50;
        return xOutOfBounds || yOutOfBounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(longPressRunnable, 300);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchReleased = true;
                // Returning true skips the superclass handling, so a press that started recording
                // never also fires a normal click.
                if (isLongPressed) {
                    if (listener != null) {
                        listener.onRecordStateChanged(false);
                    }
                    handler.removeCallbacks(longPressRunnable);
                    isLongPressed = false;
                    touchReleased = false;
                    return true;
                }
                handler.removeCallbacks(longPressRunnable);
                isLongPressed = false;
                touchReleased = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag out stops recording once and clears isLongPressed, so the later release
                // takes the short-press branch and does not report a stop again.
                if (isLongPressed && isOutOfBounds(x, y)) {
                    if (listener != null) {
                        listener.onRecordStateChanged(false);
                    }
                    isLongPressed = false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * An overload that takes a different parameter type: it only stores the recording listener and
     * leaves View's long-click handling alone.
     */
    public void setOnLongClickListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public interface AudioRecordListener {
        void onRecordStateChanged (boolean isStart);
    }
}
