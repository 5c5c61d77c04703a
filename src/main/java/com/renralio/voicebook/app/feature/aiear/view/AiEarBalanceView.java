/*
 * Horizontal slider whose thumb position is a ratio from 0 to 1 between the padded ends. It is
 * drawn as a two-colored track split at the thumb's centre, with a thumb bitmap on top. Only a
 * press on the thumb starts a drag. Each move turns the finger's x back into a ratio, clamps it
 * and reports it to the listener.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;

public class AiEarBalanceView extends View {

    public interface BalanceChangeListener {
        void onBalanceChanged(float percent);
    }

    public Paint                   paint;
    public PaintFlagsDrawFilter    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public RectF                   trackRect;
    public float                   ratio = 0.5f; // from 0 to 1
    public boolean                 dragging = false;
    public BalanceChangeListener   balanceChangeListener;
    /**
     * Fixed measured height. The width here is used only when the parent's width spec is AT_MOST.
     */
    public int                     height = DensityUtils.dp2px(getContext(), 27);
    public int                     width = DensityUtils.dp2px(getContext(), 212);
    public int                     trackHeight = DensityUtils.dp2px(getContext(), 4);
    public int                     leftColor = Color.parseColor("#FFEE594B");
    public int                     rightColor = Color.parseColor("#FF55A8FC");
    public Bitmap                  thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_bitmap_1);
    public int                     thumbSize = DensityUtils.dp2px(getContext(), 15);
    public int                     thumbX; // left of thumb
    /**
     * Inset on both sides, used for the track and for the thumb's travel.
     */
    public int                     padding = DensityUtils.dp2px(getContext(), 6);

    public AiEarBalanceView(Context context) {
        super(context);
        initPaint();
    }

    public AiEarBalanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AiEarBalanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        trackRect = new RectF();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        if (modeW == MeasureSpec.AT_MOST) {
            widthVal = width;
        }
        // The height spec is ignored; the view is always 27dp tall.
        setMeasuredDimension(widthVal, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(Color.TRANSPARENT);
        // draw bar
        thumbX = padding + ((int)((getWidth() - thumbSize - padding * 2) * ratio));
        trackRect.top = (getHeight() - trackHeight) / 2f;
        trackRect.bottom = trackRect.top + trackHeight;
        trackRect.left = padding;
        // The left part ends at the thumb's centre. The right part starts there and stops 1dp
        // short of the right padding.
        trackRect.right = thumbX + thumbSize / 2f;
        paint.setColor(leftColor);
        canvas.drawRect(trackRect, paint);
        trackRect.left = trackRect.right;
        trackRect.right = getWidth() - padding - DensityUtils.dp2px(getContext(), 1);
        paint.setColor(rightColor);
        canvas.drawRect(trackRect, paint);

        // draw thumb
        canvas.drawBitmap(thumbBitmap, thumbX - padding, 0, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // check if on thumb
            if (!dragging && x >= thumbX && x <= (thumbX + thumbSize)) {
                dragging = true;
                return true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                // Inverse of the thumbX formula with the finger at the thumb's centre: x = padding
                // + thumbSize/2 gives 0, and x = width - padding - thumbSize/2 gives 1.
                ratio = (x - thumbSize / 2f - padding) / (getWidth() - thumbSize - padding * 2);
                if (ratio < 0) {
                    ratio = 0;
                }
                else if (ratio > 1) {
                    ratio = 1;
                }
                // Reported after clamping, on every move of a drag.
                if (balanceChangeListener != null) {
                    balanceChangeListener.onBalanceChanged(ratio);
                }
                invalidate();
                return true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // UP or CANCEL always ends a drag and is consumed.
            dragging = false;
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stored without clamping or redrawing; onDraw expects a value from 0 to 1.
     */
    public void setRatio(float val) {
        this.ratio = val;
    }

    public void setOnBalanceChangeListener(BalanceChangeListener listener) {
        this.balanceChangeListener = listener;
    }
}
