package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through the scores (0 to 100) of the last tests, one point every step space (in dp) from
 * the left, with the score above each point. The dates under the points are drawn by
 * LineCharBottomDateText.
 */
public class LineChartView extends View {

    /** One point: a score from 0 to 100. */
    public static class DataPoint {
        public final int value;

        public DataPoint(int value) {
            this.value = value;
        }
    }

    public static final int LINE_COLOR = Color.parseColor("#3bce72");
    public static final int TEXT_COLOR = Color.parseColor("#b5b5b5");
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<DataPoint> data = new ArrayList<>();
    private int stepSpace;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(DensityUtils.sp2px(10));
        stepSpace = DensityUtils.dp2px(context, 25);
    }

    public void setStepSpace(int dp) {
        stepSpace = DensityUtils.dp2px(getContext(), dp);
        invalidate();
    }

    public void setData(List<DataPoint> data) {
        this.data = data == null ? new ArrayList<DataPoint>() : data;
        invalidate();
    }

    public List<DataPoint> getData() {
        return data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(DensityUtils.dp2px(getContext(), 120), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = textPaint.getFontSpacing() * 2;
        float chartHeight = getHeight() - top - getPaddingBottom();
        float previousX = 0, previousY = 0;
        for (int i = 0; i < data.size(); i++) {
            float x = getPaddingLeft() + stepSpace * (i + 1);
            float y = top + chartHeight * (100 - Math.max(0, Math.min(100, data.get(i).value))) / 100f;
            if (i > 0) {
                canvas.drawLine(previousX, previousY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            String label = String.valueOf(data.get(i).value);
            canvas.drawText(label, x - textPaint.measureText(label) / 2, y - textPaint.getFontSpacing() / 2, textPaint);
            previousX = x;
            previousY = y;
        }
    }
}
