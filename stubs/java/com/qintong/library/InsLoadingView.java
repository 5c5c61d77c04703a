// Stand-in for InsLoadingView (com.qintong.library), not served here: only the members this app calls.
package com.qintong.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar inside a ring: while LOADING a gradient arc turns round it (one turn a rotate
 * duration, its length pulsing over a circle duration); UNCLICKED shows the full gradient ring and
 * CLICKED a grey one.
 */
public class InsLoadingView extends ImageView {

    public enum Status {
        LOADING, CLICKED, UNCLICKED
    }

    private Status status = Status.LOADING;
    private int startColor = Color.parseColor("#FFF700C2");
    private int endColor = Color.parseColor("#FFFFD900");
    private int circleDuration = 2000;
    private int rotateDuration = 10000;
    private final long startTime = SystemClock.uptimeMillis();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public InsLoadingView(Context context) {
        this(context, null);
    }

    public InsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    /** Time of one pulse of the loading arc's length. */
    public void setCircleDuration(int circleDuration) {
        this.circleDuration = Math.max(1, circleDuration);
    }

    /** Time of one turn of the loading arc. */
    public void setRotateDuration(int rotateDuration) {
        this.rotateDuration = Math.max(1, rotateDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ringRadius = Math.min(cx, cy) - stroke / 2;
        float imageRadius = ringRadius - stroke * 2;

        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, Math.max(0f, imageRadius), Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();

        rect.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        if (status == Status.CLICKED) {
            ringPaint.setShader(null);
            ringPaint.setColor(Color.LTGRAY);
            canvas.drawArc(rect, 0, 360, false, ringPaint);
            return;
        }
        SweepGradient gradient = new SweepGradient(cx, cy, startColor, endColor);
        ringPaint.setShader(gradient);
        if (status == Status.UNCLICKED) {
            canvas.drawArc(rect, 0, 360, false, ringPaint);
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float rotation = 360f * (elapsed % rotateDuration) / rotateDuration;
        float pulse = (float) (elapsed % circleDuration) / circleDuration;
        float sweep = 30f + 270f * (float) Math.abs(Math.sin(Math.PI * pulse));
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, cx, cy);
        gradient.setLocalMatrix(matrix);
        canvas.drawArc(rect, rotation, sweep, false, ringPaint);
        postInvalidateOnAnimation();
    }
}
