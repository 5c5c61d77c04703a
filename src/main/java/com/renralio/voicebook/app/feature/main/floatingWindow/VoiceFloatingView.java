/*
 * Draws a draggable overlay button and manages its window. The view adds itself to the
 * WindowManager as an overlay window that wraps a 210 by 210 default size, and draws a rounded
 * grey panel, a white inner card and a mic icon. While dragged it follows raw touch coordinates;
 * on release it snaps to the left or right screen edge and redraws. A drag is turned into a
 * cancel, so only a tap reaches the click listener. show and hide use the attached flag to keep
 * addView and removeView paired.
 */
package com.renralio.voicebook.app.feature.main.floatingWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.renralio.voicebook.R;

public class VoiceFloatingView extends View {
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams layoutParams = null;
    /**
     * True between addView and removeView; it prevents adding the view twice or removing it while
     * it is not attached.
     */
    public boolean attached = false;
    /**
     * Cached screen width and orientation; onTouchEvent reloads both when the orientation changes,
     * so snapping uses the current width.
     */
    public int screenWidth;
    public int orientation;
    public int defaultWidth;
    public int defaultHeight;
    public int measuredWidth;
    public int measuredHeight;
    public Bitmap icon;
    public Paint paint;
    public PorterDuffXfermode xfermode;
    /**
     * Edge the view is snapped to, or move while it is being dragged; it selects which part of the
     * panel onDraw keeps. Starts at right.
     */
    public Direction direction = Direction.right;
    /**
     * Raw coordinates of the previous touch event, used to compute per-move deltas.
     */
    public int lastTouchX;
    public int lastTouchY;
    /**
     * Raw position of ACTION_DOWN, compared with the touch slop to tell a drag from a tap.
     */
    private int downTouchX;
    private int downTouchY;
    private boolean dragged;

    public VoiceFloatingView(Context context) {
        super(context);

        this.init();
    }

    public void hide() {
        if (this.attached) {
            this.windowManager.removeView(this);
            this.attached = false;
        }
    }

    /**
     * Resolves one dimension from its spec: EXACTLY uses the spec size, AT_MOST caps the desired
     * size, and UNSPECIFIED uses the desired size. For example, desired 210 with AT_MOST 150 gives
     * 150.
     */
    public final int measureDimension(int desiredSize, int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(desiredSize, specSize);
        } else {
            result = desiredSize;
        }

        return result;
    }

    public final void init() {
        this.windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: O and later use
        // TYPE_APPLICATION_OVERLAY.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // The window is not focusable and not touch-modal, so key input and touches outside the
        // button go to whatever lies underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_mic_black_24dp);
        // The cast requires the resource to be a BitmapDrawable.
        this.icon = ((BitmapDrawable) drawable).getBitmap();

        // Default size in pixels, used for measuring and for the first right-edge position.
        this.defaultHeight = 210;
        this.defaultWidth = 210;

        this.updateScreenMetrics();
    }

    public final void updateScreenMetrics() {
        this.orientation = this.getResources().getConfiguration().orientation;

        DisplayMetrics dm = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
    }

    public enum Direction {
        left,
        right,
        move,
    }

    public void show() {
        if (!this.attached) {

            // Applies only on the first show, while the position is still at the origin and
            // direction is right: the view goes to the top right using defaultWidth, for example x
            // = 870 on a 1080-pixel screen.
            if (this.layoutParams.x == 0 && this.layoutParams.y == 0 && this.direction == Direction.right) {
                this.layoutParams.x = this.screenWidth - this.defaultWidth;
                this.layoutParams.y = 0;
            }

            // Direction move means a drag never got its ACTION_UP; the window position stands in
            // for the touch point when snapping.
            if (this.direction == Direction.move) {
                this.snapToEdge(this.layoutParams.x, this.layoutParams.y);
            }

            this.windowManager.addView(this, this.layoutParams);
            this.attached = true;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears to transparent, so the area outside the rounded shapes shows what lies beneath.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        this.paint.setColor(Color.parseColor("#D9E1E1E1"));
        canvas.drawRoundRect(0, 0, this.measuredWidth, this.measuredHeight, 30, 30, this.paint);

        // DST_ATOP keeps the grey panel only where the half-width rect is drawn. Left keeps the
        // left half, right (the default) keeps the right half, and move keeps the whole panel.
        switch (direction) {
            case left:
                this.paint.setXfermode(this.xfermode);
                canvas.drawRoundRect(0, 0, this.measuredWidth / 2, this.measuredHeight, 0, 0, this.paint);
                break;
            case move:
                break;
            default:
                this.paint.setXfermode(this.xfermode);
                canvas.drawRoundRect(this.measuredWidth / 2, 0, this.measuredWidth, this.measuredHeight, 0, 0, this.paint);
                break;
        }
        this.paint.setXfermode(null);

        this.paint.setColor(Color.WHITE);
        // White card inset by 20 px on every side; for example, a 210 width gives 20 to 190.
        canvas.drawRoundRect(20, 20, this.measuredWidth - 20, this.measuredHeight - 20, 30, 30, this.paint);

        // The icon is centred with integer division; for example, a 210 view and a 48 icon give an
        // offset of 81.
        canvas.drawBitmap(this.icon, (this.measuredWidth - this.icon.getWidth()) / 2, (this.measuredHeight - this.icon.getHeight()) / 2, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.measuredWidth = this.measureDimension(this.defaultWidth, widthMeasureSpec);
        this.measuredHeight = this.measureDimension(this.defaultHeight, heightMeasureSpec);

        this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.windowManager != null) {
            // An orientation change swaps the screen width, so metrics are reloaded before any
            // snap.
            if (this.getResources().getConfiguration().orientation != this.orientation) {
                this.updateScreenMetrics();
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchX = (int) event.getRawX();
                    this.lastTouchY = (int) event.getRawY();
                    this.downTouchX = this.lastTouchX;
                    this.downTouchY = this.lastTouchY;
                    this.dragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();

                    int slop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
                    // Once the finger passes the slop from the down point, the gesture counts as a
                    // drag until it ends, even if the finger comes back.
                    if (Math.abs(x - this.downTouchX) > slop || Math.abs(y - this.downTouchY) > slop) {
                        this.dragged = true;
                    }

                    // Deltas from the previous event, not from the down point, move the window; x
                    // and y are only clamped below at 0.
                    int dx = x - this.lastTouchX;
                    int dy = y - this.lastTouchY;

                    this.lastTouchX = x;
                    this.lastTouchY = y;

                    this.layoutParams.x += dx;
                    this.layoutParams.y += dy;

                    if (this.layoutParams.x < 0) {
                        this.layoutParams.x = 0;
                    }

                    if (this.layoutParams.y < 0) {
                        this.layoutParams.y = 0;
                    }

                    // Switching to move redraws the full panel while dragging.
                    if (this.direction != Direction.move) {
                        this.direction = Direction.move;
                        this.invalidate();
                    }

                    this.windowManager.updateViewLayout(this, this.layoutParams);

                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps by the finger's X against half the screen width; for example, a
                    // release at 700 on a 1080 screen goes right, to x = 1080 minus the measured
                    // width.
                    this.snapToEdge((int) event.getRawX(), (int) event.getRawY());

                    this.invalidate();

                    this.windowManager.updateViewLayout(this, this.layoutParams);

                    // A drag ends as a cancel so the release does not count as a tap.
                    if (this.dragged) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
        }

        // The superclass detects clicks; a release rewritten as ACTION_CANCEL does not trigger
        // performClick.
        return super.onTouchEvent(event);
    }

    /**
     * Only x changes, so y keeps the dragged height; a point exactly at half the width snaps left.
     */
    public final void snapToEdge(int lastTouchX, int lastTouchY) {
        if (lastTouchX > (this.screenWidth / 2)) {
            this.direction = Direction.right;

            this.layoutParams.x = this.screenWidth - this.getMeasuredWidth();
        } else {
            this.direction = Direction.left;

            this.layoutParams.x = 0;
        }
    }
}
