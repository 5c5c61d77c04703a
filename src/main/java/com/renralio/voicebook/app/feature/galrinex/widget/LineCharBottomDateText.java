/*
 * Draws a row of date labels at a fixed horizontal interval under a line chart, each centered on
 * its x position. setDateText stores the list and triggers relayout and redraw. onMeasure sizes
 * the view from the label count and spacing, onSizeChanged caches the height used for the
 * baseline, and onDraw places the labels. setMarginLeft shifts the view so the first label's
 * center lands at a given x. It does nothing until dates are set.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.DensityUtils;

import java.util.List;

/**
 * 折线图的底部文字
 */
public class LineCharBottomDateText extends View {
    /**
     * Default text-area height, used when the styled attribute is absent.
     */
    public static final int DEFAULT_PADDING = DensityUtils.sp2px(8);
    public static final int DEFAULT_ITEM_SPACING = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 25);
    public static final int TEXT_COLOR = Color.parseColor("#b5b5b5");
    public Paint textPaint;
    public int itemSpacing = DEFAULT_ITEM_SPACING;
    public List<String> dates;
    public int textAreaHeight;

    public int height;

    public LineCharBottomDateText(Context context) {
        this(context, null);
    }

    public LineCharBottomDateText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineCharBottomDateText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineCharBottomDateText);
        // No text size is set on the paint, so labels keep Paint's default size.
        textAreaHeight = (int) a.getDimension(0, DEFAULT_PADDING);
        a.recycle();
        initPaint();
    }

    public final void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Center alignment makes the x passed to drawText the label's midpoint.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(TEXT_COLOR);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (dates != null && !dates.isEmpty()) {
            int baseline = (int) (height - textPaint.getFontMetrics().descent);
            // The first label is centered half its width in, so its left edge is at x 0; each
            // later center is itemSpacing further right, e.g. a 40 px label and 50 px spacing give
            // centers 20, 70, 120.
            int centerX = (int) (textPaint.measureText(dates.get(0)) / 2);
            for (String date : dates) {
                canvas.drawText(date, centerX, baseline, textPaint);
                centerX += itemSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dates == null || dates.isEmpty()) {
            // With no dates the view collapses to zero size.
            setMeasuredDimension(0, 0);
        } else {
            int wMode = MeasureSpec.getMode(widthMeasureSpec);
            int wSize = MeasureSpec.getSize(widthMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            // One spacing per label plus half the last label: 3 labels, 50 px spacing and a 40 px
            // last label give 150 + 20 = 170.
            int w = dates.size() * itemSpacing + (int) textPaint.measureText(dates.get(dates.size() - 1)) / 2;
            int h = textAreaHeight;

            // Any non-EXACTLY width takes the computed width; height takes textAreaHeight only
            // under AT_MOST and otherwise the parent's size.
            if (wMode != MeasureSpec.EXACTLY && hMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(w, h);
            } else if (wMode != MeasureSpec.EXACTLY) {
                setMeasuredDimension(w, hSize);
            } else if (hMode == MeasureSpec.AT_MOST) {
                setMeasuredDimension(wSize, h);
            } else {
                setMeasuredDimension(wSize, hSize);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the height is kept; drawing always starts from x 0.
        height = h;
    }

    public void setDateText(List<String> arrayList) {
        // The list is kept without copying, so later changes to it show on the next layout or
        // draw.
        this.dates = arrayList;
        requestLayout();
        invalidate();
    }

    public void setMarginLeft(int margin) {
        if (dates == null || dates.isEmpty()) return;
        // With margin 100 and a 40 px first label the left margin becomes 80, putting that label's
        // center at 100.
        int offset = margin - (int) (textPaint.measureText(dates.get(0)) / 2);
        // The cast requires margin-capable layout params from the parent; other params throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.leftMargin = offset;
        setLayoutParams(params);
    }
}
