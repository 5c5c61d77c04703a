/*
 * Draws a circular progress ring: a gray track circle with a green arc that starts at the top and
 * runs clockwise over a share of 360 degrees. Callers either jump to a value with setProgress or
 * animate up from zero with animateProgress, and both only change currentSweep, which onDraw
 * reads. onSizeChanged must run before drawing so that arcBounds, diameter and radius hold the
 * laid-out size.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.renralio.voicebook.util.DensityUtils;

public class RoundProgressView extends View {
    public Paint progressPaint;
    public Paint trackPaint;
    public RectF arcBounds = new RectF();
    public int diameter;
    public int radius;

    /**
     * Android measures angles clockwise from 3 o'clock, so -90 puts the arc's start at the top;
     * 360 * 0.75 = 270 degrees is the sweep the animator is first built with.
     */
    public float startAngle = 270 - 360;
    public float targetSweep = 360 * 0.75f;
    public float currentSweep = 0f;
    public ValueAnimator animator;

    public int strokeWidth = 15;
    public static final int PROGRESS_COLOR = Color.parseColor("#3BCE72");
    public static final int TRACK_COLOR = Color.parseColor("#E5E5E5");

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Replaces the initial 15 with 1dp in pixels before both paints read it.
        strokeWidth = DensityUtils.dp2px(getContext(), 1.0F);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(PROGRESS_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(TRACK_COLOR);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // Built once here; animateProgress swaps in new end values before each start.
        animator = ValueAnimator.ofFloat(0, targetSweep);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setProgress(@FloatRange(from = 0, to = 100) float progress) {
        // Converts a percentage to degrees, e.g. 40 gives 144, and sets currentSweep at once with
        // no animation.
        this.targetSweep = progress / 100f * 360;
        currentSweep = targetSweep;
        invalidate();
    }

    public void animateProgress(@FloatRange(from = 0, to = 100) float progress) {
        targetSweep = progress / 100f * 360;
        // Each call restarts the one-second animation from 0 rather than from the sweep currently
        // shown.
        animator.setFloatValues(0, targetSweep);
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both centre coordinates come from diameter, which onSizeChanged takes from the width
        // alone.
        canvas.drawCircle(diameter / 2, diameter / 2, radius, trackPaint);
        canvas.drawArc(arcBounds, startAngle, currentSweep, false, progressPaint);
        // Repaints the part of the ring that progress does not cover; with a sweep of 144 it
        // starts at -90 + 144 = 54 degrees and spans 216.
        canvas.drawArc(arcBounds, startAngle + currentSweep, 360 - currentSweep, false, trackPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultSize = 300;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A wrap_content side (AT_MOST) gets 300px; when neither side is AT_MOST, the size
        // measured by super stays.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultSize, defaultSize);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        diameter = w;
        // Insets the arc by a full stroke width on each side, e.g. w = 300 with a 3px stroke gives
        // bounds 3 to 297 and radius 147.
        arcBounds.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
        radius = (int) (arcBounds.width() / 2);
    }
}
