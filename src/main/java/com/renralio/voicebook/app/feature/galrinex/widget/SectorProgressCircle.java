/*
 * Draws an open ring: a faint white track over a fixed 295-degree arc, and a solid white arc from
 * the same start covering the progress percentage of that span. setProgress stores the value and
 * redraws, onSizeChanged records the size, and onDraw rebuilds the bounds from that size on every
 * draw.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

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

public class SectorProgressCircle extends View {
    public Paint trackPaint;
    public Paint progressPaint;
    /**
     * Field initializers run after the View constructor, so getContext() is available here; the
     * half-stroke inset keeps the stroke inside the view.
     */
    public int strokeWidth = DensityUtils.dp2px(getContext(), 6.0F);
    public int arcInset = strokeWidth / 2;
    public int viewWidth, viewHeight;
    public float progress; // percentage in float
    public RectF arcBounds;

    public SectorProgressCircle(Context context) {
        this(context, null);
    }

    public SectorProgressCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setStrokeWidth(strokeWidth);
        // Must come after setColor, which resets alpha; 76 of 255 makes the track about 30%
        // opaque.
        trackPaint.setAlpha(76);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();
    }

    public void setProgress(@FloatRange(from = 0, to = 100) float progress) {
        // The progress arc covers this share of the 295 degrees, e.g. 40 draws 295 * 0.4 = 118
        // degrees.
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // track
        arcBounds.set(arcInset, arcInset, viewWidth - arcInset, viewHeight - arcInset);
        // The arc ends at -238 + 295 = 57 degrees, leaving a 65-degree opening between 57 and 122
        // degrees.
        canvas.drawArc(arcBounds, -238, 295, false, trackPaint);
        // progress
        canvas.drawArc(arcBounds, -238, 295 * progress / 100f, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        viewWidth = w;
    }
}
