/*
 * Draws eight concentric levels, each with a left arc and a right arc, and colors each arc white
 * or faint white according to a per-level flag. radius starts as eight diameters in dp, which
 * initView halves and converts to pixels once; onDraw centers every arc on the view. setLeftFlag
 * and setRightFlag only store the flag, so a caller must invalidate the view for a change to show.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.util.DensityUtils;

public class AiEarTestWaveView extends View {

    public Paint paint;
    public RectF arcBounds;
    public boolean[] leftFlags = new boolean[]{false, false, false, false, false, false, false, false};
    public boolean[] rightFlags = new boolean[]{false, false, false, false, false, false, false, false};
    /**
     * Translucent white, used for arcs whose flag is unset.
     */
    public int nullColor = Color.parseColor("#30FFFFFF");
    public int color = Color.WHITE;
    /**
     * Diameters in dp that become pixel radii of half their size; for example, 97 becomes 48.5 dp
     * converted to pixels.
     */
    public float[] radius = new float[]{97, 115, 133, 150, 168, 186, 204, 222};

    public AiEarTestWaveView(Context context) {
        super(context);
        initView();
    }

    public AiEarTestWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AiEarTestWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        paint.setStyle(Paint.Style.STROKE);
        arcBounds = new RectF();
        // The array is converted in place, so initView must run only once per instance; each
        // constructor calls it exactly once.
        for (int i = 0; i < 8; i++) {
            radius[i] = DensityUtils.dp2px(getContext(), radius[i] / 2);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < 8; i++) {
            arcBounds.top = centerY - radius[i];
            arcBounds.bottom = centerY + radius[i];
            arcBounds.left = centerX - radius[i];
            arcBounds.right = centerX + radius[i];
            paint.setColor(leftFlags[i] ? color : nullColor);
            // Angles are in degrees measured clockwise from three o'clock. The sweep from 135 to
            // 225 is the left quarter and the one from -45 to 45 is the right quarter, which
            // leaves the top and bottom open.
            canvas.drawArc(arcBounds, 135, 90, false, paint);
            paint.setColor(rightFlags[i] ? color : nullColor);
            canvas.drawArc(arcBounds, -45, 90, false, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is fixed at 224 dp whatever the parent allows, which is the largest arc's 222 dp
        // plus its 2 dp stroke. Height takes the parent's size, except under AT_MOST, where it is
        // also 224 dp.
        int measureWidth = DensityUtils.dp2px(getContext(), 224);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (measureHeightMode == MeasureSpec.AT_MOST) {
            measuredHeight = DensityUtils.dp2px(getContext(), 224);
        }
        setMeasuredDimension(measureWidth, measuredHeight);
    }

    /**
     * level must be 0 to 7, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public void setLeftFlag(int level, boolean flag) {
        leftFlags[level] = flag;
    }

    public void setRightFlag(int level, boolean flag) {
        rightFlags[level] = flag;
    }
}
