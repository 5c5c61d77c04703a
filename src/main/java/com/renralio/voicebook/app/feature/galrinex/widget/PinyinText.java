package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows text character by character with each character's pinyin above it. The pairs are
 * (character, pinyin); an empty pinyin leaves the space above the character blank. Cells wrap onto
 * new lines at the view's width; getLineFirstIndex lists the index of the first pair of each line
 * after the first, once laid out. Sizes and spacings are in pixels.
 */
public class PinyinText extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Pair<String, String>> pairs = new ArrayList<>();
    private final List<Integer> lineFirstIndex = new ArrayList<>();
    private int horizontalSpacing;
    private int verticalSpacing;
    private int lineSpacing;

    public PinyinText(Context context) {
        this(context, null);
    }

    public PinyinText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinyinText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(17 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        pinyinPaint.setTextSize(9 * density);
        pinyinPaint.setColor(Color.parseColor("#666666"));
    }

    public void setPinyinText(List<Pair<String, String>> pairs) {
        this.pairs = pairs == null ? new ArrayList<Pair<String, String>>() : pairs;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int px) {
        textPaint.setTextSize(px);
        requestLayout();
    }

    public void setPinyinTextSize(int px) {
        pinyinPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setPinyinTextColor(int color) {
        pinyinPaint.setColor(color);
        invalidate();
    }

    /** The gap between two cells of a line. */
    public void setHorizontalSpacing(int px) {
        horizontalSpacing = px;
        requestLayout();
    }

    /** The gap between a pinyin and its character. */
    public void setVerticalSpacing(int px) {
        verticalSpacing = px;
        requestLayout();
    }

    /** The gap between two lines. */
    public void setLineSpacing(int px) {
        lineSpacing = px;
        requestLayout();
    }

    public List<Integer> getLineFirstIndex() {
        return lineFirstIndex;
    }

    /** How far the first character's glyph starts right of the view's left edge (its cell is centred). */
    public int getAlignLeftOffset() {
        if (pairs.isEmpty()) return getPaddingLeft();
        return getPaddingLeft() + (int) ((cellWidth(pairs.get(0)) - textPaint.measureText(pairs.get(0).first)) / 2);
    }

    private float cellWidth(Pair<String, String> pair) {
        float text = textPaint.measureText(pair.first == null ? "" : pair.first);
        float pinyin = pinyinPaint.measureText(pair.second == null ? "" : pair.second);
        return Math.max(text, pinyin);
    }

    private float lineHeight() {
        return pinyinPaint.getFontSpacing() + verticalSpacing + textPaint.getFontSpacing();
    }

    /** Fills lineFirstIndex for the given width and returns the width of the widest line. */
    private float breakLines(float maxWidth) {
        lineFirstIndex.clear();
        float x = 0, widest = 0;
        for (int i = 0; i < pairs.size(); i++) {
            float w = cellWidth(pairs.get(i));
            if (x > 0 && x + horizontalSpacing + w > maxWidth) {
                lineFirstIndex.add(i);
                x = 0;
            }
            x += (x > 0 ? horizontalSpacing : 0) + w;
            widest = Math.max(widest, x);
        }
        return widest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - padH;
        float widest = breakLines(available);
        int lines = lineFirstIndex.size() + 1;
        int width = resolveSize((int) Math.ceil(widest) + padH, widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(lines * lineHeight() + (lines - 1) * lineSpacing)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        breakLines(getWidth() - getPaddingLeft() - getPaddingRight());
        float x = getPaddingLeft();
        float top = getPaddingTop();
        int line = 0;
        for (int i = 0; i < pairs.size(); i++) {
            if (line < lineFirstIndex.size() && lineFirstIndex.get(line) == i) {
                line++;
                x = getPaddingLeft();
                top += lineHeight() + lineSpacing;
            }
            Pair<String, String> pair = pairs.get(i);
            float w = cellWidth(pair);
            String pinyin = pair.second == null ? "" : pair.second;
            String text = pair.first == null ? "" : pair.first;
            canvas.drawText(pinyin, x + (w - pinyinPaint.measureText(pinyin)) / 2, top - pinyinPaint.ascent(), pinyinPaint);
            float textTop = top + pinyinPaint.getFontSpacing() + verticalSpacing;
            canvas.drawText(text, x + (w - textPaint.measureText(text)) / 2, textTop - textPaint.ascent(), textPaint);
            x += w + horizontalSpacing;
        }
    }
}
