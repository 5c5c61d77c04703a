/*
 * A vertical slider drawn from two bitmaps: a track centred horizontally under a thumb that the
 * user drags up and down. Dragging sets thumbY, clamps it to the view height, turns it into a
 * fraction from 0 to 1 and reports it to an optional listener, skipping reports that come within
 * 10 ms of the last one. setProgress goes the other way, from a fraction to a thumb position,
 * without notifying the listener. Every constructor decodes both bitmaps once, and their sizes
 * decide the measured size under AT_MOST.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import com.renralio.voicebook.R;

public class PaintProgressBar extends View {

    public Paint paint;
    public Bitmap trackBitmap;
    public Bitmap thumbBitmap;

    /**
     * trackX is the track's left edge, chosen so the track is centred under the thumb. thumbY is
     * the thumb's top edge in pixels, kept between 0 and the height minus the thumb height.
     */
    public int trackX;
    public int thumbY;

    public float progressPercent;
    public OnProgressListener progressListener;
    //两次进度通知至少间隔10毫秒
    public long lastNotifyTime;

    public PaintProgressBar(Context context) {
        super(context);
        initBitmaps();
    }

    public PaintProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public PaintProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }

    public final void initBitmaps() {
        paint = new Paint();
        trackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_track_bitmap);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_bitmap_2);
        // Example: with a thumb 40 px wide and a track 10 px wide, trackX = (40 - 10) / 2 = 15.
        // Integer division drops any odd pixel.
        trackX = (thumbBitmap.getWidth() - trackBitmap.getWidth()) / 2;
        thumbY = 0;
    }

    public void setOnProgressListener(OnProgressListener listener){
        this.progressListener = listener;
    }

    public interface OnProgressListener{
        void onProgress(float progress);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(trackBitmap, trackX, 0, paint);
        canvas.drawBitmap(thumbBitmap, 0, thumbY, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST the view takes the thumb's width and the track's height. In EXACTLY and
        // UNSPECIFIED modes it keeps the size it is given.
        widthSize = widthMode == MeasureSpec.AT_MOST ? thumbBitmap.getWidth() : widthSize;
        heightSize = heightMode == MeasureSpec.AT_MOST ? trackBitmap.getHeight() : heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the thumb on the finger. Example: with a view 200 px tall and a thumb 40
                // px tall, a touch at y = 100 gives thumbY = 80. The allowed range is 0 to 160, so
                // a touch at y = 10 (which gives -10) clamps to 0.
                thumbY = (int) (event.getY() - thumbBitmap.getHeight() / 2.0);
                if (thumbY < 0) {
                    thumbY = 0;
                } else if (thumbY > getHeight() - thumbBitmap.getHeight()) {
                    thumbY = getHeight() - thumbBitmap.getHeight();
                }

                // Continuing the example, 80 / 160 = 0.5. The top of the view maps to 0 and the
                // bottom to 1.
                progressPercent = (float) thumbY / (getHeight() - thumbBitmap.getHeight());
                if(progressListener != null){
                    // A move within 10 ms of the last report is still drawn but is not reported.
                    if(lastNotifyTime == 0 || System.currentTimeMillis() - lastNotifyTime > 10){
                        progressListener.onProgress(progressPercent);
                        lastNotifyTime = System.currentTimeMillis();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returns true for every action so the view keeps receiving the MOVE events that follow
        // DOWN in the gesture.
        return true;
    }

    /**
     * The inverse of the drag mapping. With a height of 200 and a thumb height of 40, percent 0.5
     * gives thumbY = 80. It depends on getHeight(), so the result reflects the current laid-out
     * size.
     */
    public void setBarForeYByPerCent(float percent) {
        thumbY = (int) ((getHeight() - thumbBitmap.getHeight()) * percent);
        invalidate();
    }

    public void setProgress(float percent) {
        setBarForeYByPerCent(percent);
        invalidate();
    }
}
