/*
 * Custom view that draws a filled circle with a thin outline, switched between an all-black look
 * and a white fill with gray outline by setBlack and setWhite. onSizeChanged caches the view size,
 * and onDraw reads it to center the circle and take its radius from half the width. Both paints
 * are created once in the constructor. Their colors are then changed in place and followed by
 * invalidate to redraw.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.DensityUtils;

public class BlackWhiteCircle extends View {
    /**
     * Computed once at class load from the application context, so that context must be available
     * before this class is first used.
     */
    public static final int STROKE_WIDTH = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 1);
    public static final int STROKE_COLOR = Color.parseColor("#c7c7c7");
    public Paint fillPaint;
    public Paint strokePaint;

    /**
     * Subtracted from the radius so the outline, which straddles the circle's edge, stays inside
     * the view bounds.
     */
    public float strokeOffset = 0;

    public int width, height;


    public BlackWhiteCircle(Context context) {
        this(context, null);
    }

    public BlackWhiteCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackWhiteCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setColor(STROKE_COLOR);

        // Integer division before the float assignment: a 3 px stroke gives 1.0, a 2 px stroke
        // gives 1.0.
        strokeOffset = STROKE_WIDTH / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int halfW = width / 2;
        int halfH = height / 2;
        // Fill is drawn before the stroke so the outline sits on top; with width 40 px and a 2 px
        // stroke the radius is 20 - 1 = 19.
        canvas.drawCircle(halfW, halfH, halfW - strokeOffset, fillPaint);
        canvas.drawCircle(halfW, halfH, halfW - strokeOffset, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    public void setBlack() {
        fillPaint.setColor(Color.BLACK);
        // Giving the stroke the fill color makes the outline blend into the circle.
        strokePaint.setColor(Color.BLACK);
        invalidate();
    }

    public void setWhite() {
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(STROKE_COLOR);
        invalidate();
    }

}
