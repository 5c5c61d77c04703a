/*
 * Draws a translucent mask over the whole view with a transparent hole, optionally outlined by a
 * dashed white border, to spotlight another view. Callers set the hole with setPiercedInfoRect or
 * the ByView helpers, which read the target's position in the window. onDraw paints nothing until
 * a hole exists. Drawing goes into an offscreen layer: the hole shape is painted first, then the
 * mask is painted with SRC_OUT, so the mask remains only where the hole was not drawn.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.util.DensityUtils;

/**
 * 透明镂空的蒙层视图
 */
public class GuideMaskView extends View {

    public GuideMaskView(Context context) {
        super(context);
    }

    public GuideMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Paint paint;

    /**
     * piercedRect is the hole, and outlineRect is the same rectangle grown by one pixel on each
     * side for the dashed border. Both stay null until the first setPiercedInfoRect call.
     */
    public RectF piercedRect;
    public RectF outlineRect;
    /**
     * Created on the first draw from the view's size at that moment and never resized afterwards.
     */
    public RectF maskRect;
    /**
     * ARGB black with alpha 0x88, roughly half opacity.
     */
    public int maskColor = 0x88000000;

    /**
     * Used as both the x and y radius of the rounded rectangles; the circle helpers set it to half
     * the side, which turns the square into a circle.
     */
    public int cornerRadius = 10;

    public DashPathEffect dashEffect;

    /**
     * SRC_OUT keeps the mask color only where the layer has no pixels yet, which cuts out the
     * hole.
     */
    public Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public boolean ovalMode = false;

    public boolean drawOutline = true;

    public boolean drawPierced = true;

    public void setDrawOutline(boolean mode) {
        drawOutline = mode;
    }

    public void setDrawPierced(boolean mode) {
        drawPierced = mode;
    }

    public RectF getPiercedInfoRect() {
        return piercedRect;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // With no hole set, nothing is drawn at all, not even the mask.
        if(piercedRect == null) {
            return;
        }

        if(paint == null) {
            paint = new Paint();
        }

        if(maskRect == null) {
            maskRect = new RectF(0, 0, getWidth(), getHeight());
        }

        // Dashes of 4 dp separated by 2 dp gaps.
        if(dashEffect == null) {
            dashEffect = new DashPathEffect(new float[] {
                    DensityUtils.dp2px(getContext(), 4.0F),
                    DensityUtils.dp2px(getContext(), 2.0F)
            }, 0);
        }

        paint.setColor(Color.WHITE);
        // Drawing into a separate layer means the SRC_OUT step sees only this view's own pixels,
        // not what lies beneath; restore at the end composites the layer back.
        canvas.saveLayer(maskRect, paint, Canvas.ALL_SAVE_FLAG); // 创建一个图层
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        // When drawPierced is off, the black shape is skipped, so SRC_OUT finds nothing to cut and
        // the mask covers everything.
        if(drawPierced) {
            if (ovalMode) {
                canvas.drawOval(piercedRect, paint);
            } else {
                canvas.drawRoundRect(piercedRect, cornerRadius, cornerRadius, paint);
            }
        }

        paint.setXfermode(xfermode);

        paint.setColor(maskColor);

        canvas.drawRect(maskRect, paint);

        // The transfer mode is reset so that the outline draws normally on top of the mask.
        paint.setXfermode(null);

        // draw outline.
        if(drawOutline) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setPathEffect(dashEffect);

            if (ovalMode) {
                canvas.drawOval(outlineRect, paint);
            } else {
                canvas.drawRoundRect(outlineRect, cornerRadius, cornerRadius, paint);
            }
        }

        canvas.restore();
    }

    /**
     * For example, (10, 20, 100, 50) gives a hole from (10,20) to (110,70) and an outline from
     * (9,19) to (111,71). This setter does not invalidate, so the caller must trigger a redraw.
     */
    public void setPiercedInfoRect(int x, int y, int width, int height) {

        if(piercedRect == null) {
            piercedRect = new RectF();
            outlineRect = new RectF();
        }

        piercedRect.left = x;
        piercedRect.top = y;
        piercedRect.right = x + width;
        piercedRect.bottom = y + height;

        outlineRect.left = x - 1;
        outlineRect.right = piercedRect.right + 1;
        outlineRect.top = y - 1;
        outlineRect.bottom = piercedRect.bottom + 1;

    }

    /**
     * A null array, or one with fewer than four entries, is ignored.
     */
    public void setPiercedInfoRect(int[] rectInfo) {
        if(rectInfo != null && rectInfo.length >= 4) {
            setPiercedInfoRect(rectInfo[0], rectInfo[1], rectInfo[2], rectInfo[3]);
        }
    }

    /**
     * targetView must not be null.
     */
    public void setPiercedInfoRectByView(View targetView) {
        int[] location = new int[2];

        targetView.getLocationInWindow(location);

        setPiercedInfoRect(location[0], location[1], targetView.getWidth(), targetView.getHeight());
    }

    /**
     * Pads both sides equally: padW 8 moves the left edge out by 8 and widens the hole by 16.
     */
    public void setPiercedInfoRectByView(View targetView, int padW, int padH) {
        if(targetView == null) {
            return;
        }

        int[] location = new int[2];

        targetView.getLocationInWindow(location);

        setPiercedInfoRect(location[0] - padW, location[1] - padH, targetView.getWidth() + (padW * 2), targetView.getHeight() + (padH * 2));
    }

    /**
     * Unlike the overload above, the size grows by padW and padH only once while the origin moves
     * by the full pad, and then the whole rectangle shifts by adjustX and adjustY. With padW 8 and
     * adjustX 0, the left edge moves out by 8 and the right edge stays where it was.
     */
    public void setPiercedInfoRectByView(View targetView, int padW, int padH, int adjustX, int adjustY) {
        int[] location = new int[2];

        targetView.getLocationInWindow(location);

        setPiercedInfoRect(location[0] - padW + adjustX, location[1] - padH + adjustY, targetView.getWidth() + padW, targetView.getHeight() + padH);
    }

    public void setPiercedInfoRectByViewWithPadding(View targetView, int padLeft, int padRight, int padTop, int padBottom) {
        if(targetView == null) {
            return;
        }

        int[] location = new int[2];

        targetView.getLocationInWindow(location);

        setPiercedInfoRect(location[0] - padLeft, location[1] - padTop, targetView.getWidth() + padLeft + padRight, targetView.getHeight() + padTop + padBottom);
    }

    public void setCirclePiercedByView(View targetView) {
        setCirclePiercedByView(targetView, 0);
    }

    public void setCirclePiercedByView(View targetView, int adjustRadius) {
        setCirclePiercedByView(targetView, 0, 0, adjustRadius);
    }

    /**
     * Builds a square hole centred on the view, whose side is the larger dimension plus
     * adjustRadius, and rounds it fully with a corner radius of half the side. For example, a
     * 100x60 view at (0,0) with adjustRadius 20 gives a side of 120 and centre (50,30), so the
     * hole runs from (-10,-30) to (110,90) with radius 60. ovalMode is reset before the null
     * check, so rounded rectangles are used from then on.
     */
    public void setCirclePiercedByView(View targetView, int adjustX, int adjustY, int adjustRadius) {
        ovalMode = false;
        if(targetView == null) {
            return;
        }

        int targetHeight = targetView.getHeight();
        int targetWidth = targetView.getWidth();

        int dimension = targetHeight > targetWidth ? targetHeight : targetWidth;

        dimension += adjustRadius;

        int[] location = new int[2];

        targetView.getLocationInWindow(location);

        location[0] += adjustX;
        location[1] += adjustY;

        int x = location[0] + targetWidth / 2;
        int y = location[1] + targetHeight / 2;


        int left = x - dimension / 2;
        int top = y - dimension / 2;

        setPiercedInfoRect(left, top, dimension, dimension);

        setPiercedCornerRadius(dimension / 2);

        // Unlike the plain setters, this helper redraws the mask itself.
        invalidate();
    }

    public void setCirclePiercedByViewMinSize(View targetView) {
        setCirclePiercedByViewMinSize(targetView, 0);
    }

    /**
     * Works like the helper above but uses the smaller dimension, so the circle fits the view's
     * shorter side; it has no adjustX or adjustY shift.
     */
    public void setCirclePiercedByViewMinSize(View targetView, int adjustRadius) {
        ovalMode = false;
        if(targetView == null) {
            return;
        }

        int targetHeight = targetView.getHeight();
        int targetWidth = targetView.getWidth();

        int dimension = targetHeight < targetWidth ? targetHeight : targetWidth;

        dimension += adjustRadius;

        int[] location = new int[2];

        targetView.getLocationInWindow(location);
        int x = location[0] + targetWidth / 2;
        int y = location[1] + targetHeight / 2;


        int left = x - dimension / 2;
        int top = y - dimension / 2;

        setPiercedInfoRect(left, top, dimension, dimension);

        setPiercedCornerRadius(dimension / 2);

        invalidate();
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
    }

    /**
     * Sets the corner radius in pixels; the value replaces the current radius rather than adding
     * to it.
     */
    public void setPiercedCornerRadius(int radiusAdd) {
        this.cornerRadius = radiusAdd;
    }

    public void setOvalMode(boolean oval) {
        this.ovalMode = oval;
    }
}
