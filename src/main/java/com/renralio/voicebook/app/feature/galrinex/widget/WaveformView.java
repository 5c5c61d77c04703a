/*
 * Draws an animated sine wave in five stacked layers that taper to the centre line at both edges.
 * Each onDraw builds one path per layer from samples taken every two pixels, then shifts the
 * shared phase and calls invalidate, so the view keeps redrawing and the wave scrolls from frame
 * to frame.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class WaveformView extends View {
    public float primaryStrokeWidth = 1f;
    public float secondaryStrokeWidth = 0.5f;
    public float amplitude = 0.0575f;
    public int waveColor = Color.parseColor("#3BCE72");
    public int sampleStep = 2;
    public int layerCount = 5;
    public float frequency = 0.1875f;
    public float phaseStep = -0.1875f;
    public float phase = -0.1875f;

    public Paint primaryPaint;
    public Paint secondaryPaint;
    public Path wavePath;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        primaryPaint = new Paint();
        primaryPaint.setStrokeWidth(primaryStrokeWidth);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(waveColor);
        secondaryPaint = new Paint();
        secondaryPaint.setStrokeWidth(secondaryStrokeWidth);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setColor(waveColor);
        wavePath = new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < layerCount; i++) {
            float halfHeight = height / 2f;
            float halfWidth = width / 2f;
            float sensitivity = halfHeight / 2f - 4;
            // process falls through 1, 0.8, 0.6, 0.4 and 0.2 over the layers, so the amplitude
            // factor runs 1.0, 0.7, 0.4, 0.1 and -0.2 before scaling by the field, which inverts
            // the last layer.
            float process = 1.0f - i * 1.0f / layerCount;
            float multiplier = Math.min(1f, (process / 3f * 2f) + (1f / 3f));
            float amplitude = process * (1.5f) - 0.5f;
            amplitude *= this.amplitude;
            // the first layer keeps full opacity
            if (i != 0) {
                // Alpha for layers 1 to 4 is about 221, 187, 153 and 119, from multipliers 0.87,
                // 0.73, 0.6 and 0.47.
                secondaryPaint.setAlpha((int) (multiplier * 255));
            }
            wavePath.reset();
            // Runs one step past width so that the path reaches the right edge.
            for (int x = 0; x < sampleStep + width; x += sampleStep) {
                // A parabola that is 1 at the centre and 0 at x = 0 and x = width, pinning both
                // ends of the wave to the middle.
                float scaling = -(float) Math.pow(1 / halfWidth * (x - halfWidth), 2) + 1;
                // At x = width the sine argument is 180 * 0.1875 / π ≈ 10.7 radians plus phase,
                // about 1.7 cycles across the view.
                float y = scaling * sensitivity * amplitude * (float) Math.sin(
                        (180 * x * frequency) / (width * Math.PI) + phase)
                        + halfHeight;
                if (x == 0) {
                    wavePath.moveTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }
            }
            canvas.drawPath(wavePath, i == 0 ? primaryPaint : secondaryPaint);
        }
        // Subtracting 0.1875 each frame shifts the wave, and invalidate requests the next frame,
        // so the animation keeps running while the view is drawn.
        phase += phaseStep;
        invalidate();
    }
}
