// Stand-in for CircleProgressBar (com.dinuscxj.progressbar), not served here: only the members this app calls.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey track with an arc from the top, clockwise, over progress/max of the circle, shaded
 * from the start colour to the end colour, and the formatter's text (by default "n%") in the middle.
 */
public class CircleProgressBar extends View {

    /** Text shown in the middle; a null formatter shows none. */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private static final class DefaultProgressFormatter implements ProgressFormatter {
        @Override
        public CharSequence format(int progress, int max) {
            return String.format("%d%%", (int) ((float) progress / (float) max * 100));
        }
    }

    private int mMax = 100;
    private int mProgress;
    private int mProgressStartColor = Color.parseColor("#fff2a670");
    private int mProgressEndColor = Color.parseColor("#fff2a670");
    private final int mBackgroundColor = Color.parseColor("#fff2f2f2");
    private ProgressFormatter mProgressFormatter = new DefaultProgressFormatter();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke / 2;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mArcPaint.setShader(null);
        mArcPaint.setColor(mBackgroundColor);
        canvas.drawArc(mRect, 0, 360, false, mArcPaint);

        SweepGradient gradient = new SweepGradient(cx, cy, mProgressStartColor, mProgressEndColor);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(matrix);
        mArcPaint.setShader(gradient);
        float sweep = mMax > 0 ? 360f * mProgress / mMax : 0f;
        canvas.drawArc(mRect, -90, sweep, false, mArcPaint);

        if (mProgressFormatter != null) {
            CharSequence text = mProgressFormatter.format(mProgress, mMax);
            if (text != null) {
                mTextPaint.setColor(mProgressStartColor);
                canvas.drawText(text.toString(), cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            }
        }
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        mProgressStartColor = progressStartColor;
        invalidate();
    }

    public void setProgressEndColor(int progressEndColor) {
        mProgressEndColor = progressEndColor;
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        mProgressFormatter = progressFormatter;
        invalidate();
    }
}
