// Stand-in for WaveLineView (jaygoo.widget.wlv), not served here: only the members this app calls.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moving sine lines across the view whose height follows the volume (0 to 100). They move only
 * between startAnim and stopAnim, and while the host is resumed.
 */
public class WaveLineView extends View {

    private static final int LINES = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume = 10;
    private float amplitude;
    private boolean running;
    private boolean paused;
    private long startTime;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#2ED184"));
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void startAnim() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopAnim() {
        running = false;
        amplitude = 0f;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void release() {
        running = false;
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        float target = getHeight() / 2f * volume / 100f;
        amplitude += (target - amplitude) * 0.2f;
        float phase = (SystemClock.uptimeMillis() - startTime) / 150f;
        for (int line = 0; line < LINES; line++) {
            path.reset();
            float scale = 1f - line * 0.3f;
            paint.setAlpha(255 - line * 70);
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / Math.max(1, width);
                // Envelope 0 at both ends, 1 in the middle.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + (float) Math.sin(2 * Math.PI * 2 * t - phase - line) * amplitude * scale * envelope;
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        if (running && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
