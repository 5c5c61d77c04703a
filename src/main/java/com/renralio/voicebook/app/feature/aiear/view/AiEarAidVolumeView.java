/*
 * Shows a volume level from 0 to 10 as ten concentric rings, the inner ones in colorOn and the
 * rest in colorOff, and sets the level from how far a moving finger is from the centre. Each
 * frame, the rings are painted into maskBitmap through bufferCanvas. They are then composited with
 * SRC_OUT over a bitmap of eight radial bars, so each ring is broken by eight gaps. Both bitmaps
 * are created on the first draw.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;

public class AiEarAidVolumeView extends View {

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    // data
    public Paint                paint;
    /**
     * rect is scratch space for the spoke bars; bounds is the layer rectangle, created on the
     * first draw.
     */
    public RectF                rect, bounds;
    public PorterDuffXfermode   xfermode    = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    public PaintFlagsDrawFilter drawFilter  = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Bitmap               spokesBitmap, maskBitmap;
    public Canvas               bufferCanvas;
    public int                  colorOff          = Color.parseColor("#FFEDEDED");
    public int                  colorOn           = getContext().getResources().getColor(R.color.colorPrimary);
    public int                  colorBg           = Color.WHITE;
    /**
     * Number of lit rings: rings 0 to currentVolume-1 use colorOn.
     */
    public int                  currentVolume     = 5;
    /**
     * Innermost ring first. The outermost is 138.5dp and each inner one is 12dp smaller, so
     * radii[0] is 30.5dp.
     */
    public float[]              radii             = new float[10];
    /**
     * Half the spoke thickness in dp, which makes each gap 4dp wide.
     */
    public int                  spokeHalfSize     = 2;
    public VolumeChangeListener volumeChangeListener;

    public AiEarAidVolumeView(Context context) {
        super(context);
        init();
    }

    public AiEarAidVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AiEarAidVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint();
        rect = new RectF();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        radii[9] = DensityUtils.dp2px(getContext(), 138.5f);
        float gap = DensityUtils.dp2px(getContext(), 12);
        for (int i = 8; i >= 0; --i) {
            radii[i] = radii[i + 1] - gap;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 280dp square, whatever the parent asks. The outermost radius of 138.5dp plus half
        // the 2dp stroke fits inside the 140dp half-width.
        setMeasuredDimension(DensityUtils.dp2px(getContext(), 280), DensityUtils.dp2px(getContext(), 280));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bitmaps are sized from the view at the first draw and kept afterwards.
        if (spokesBitmap == null) {
            createSpokesBitmap();
        }
        if (maskBitmap == null) {
            createMaskBitmap();
        }

        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }
        canvas.setDrawFilter(drawFilter);
        // Must come after createMaskBitmap, which creates the bufferCanvas that drawRings paints
        // into.
        drawRings();
        // paint still holds colorOff from drawRings, so that color's alpha also applies to the
        // layer and the bitmaps drawn into it.
        canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(spokesBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        // SRC_OUT keeps the rings only where the spokes bitmap is transparent and erases the black
        // bars themselves.
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);

        canvas.restore();
    }

    public final void drawRings() {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Filling with colorBg first wipes out the previous frame's rings.
        bufferCanvas.drawColor(colorBg);
        // circles
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colorOn);
        for (int i = 0; i < currentVolume; ++i) {
            bufferCanvas.drawCircle(centerX, centerY, radii[i], paint);
        }
        paint.setColor(colorOff);
        for (int i = currentVolume; i < 10; ++i) {
            bufferCanvas.drawCircle(centerX, centerY, radii[i], paint);
        }
    }

    /**
     * Eight black bars, each running from the centre to the right edge, rotated 45° apart about
     * the centre.
     */
    public final void createSpokesBitmap() {
        spokesBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cache = new Canvas(spokesBitmap);
        cache.setDrawFilter(drawFilter);
        cache.drawColor(Color.TRANSPARENT);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        rect.left = centerX;
        rect.right = 2 * centerX;
        rect.top = centerY - DensityUtils.dp2px(getContext(), spokeHalfSize);
        rect.bottom = centerY + DensityUtils.dp2px(getContext(), spokeHalfSize);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // save/restore undoes the rotation that builds up to 8 × 45°.
        cache.save();
        for (int i = 0; i < 8; ++i) {
            cache.drawRect(rect, paint);
            cache.rotate(45, centerX, centerY);
        }
        cache.restore();
    }

    public final void createMaskBitmap() {
        maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(maskBitmap);
        bufferCanvas.setDrawFilter(drawFilter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE changes the volume. DOWN and every other event are still consumed, because the
        // method always returns true.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            double distance2center = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
            // Distance as a fraction of the half-width, counted in tenths and truncated. Example:
            // with the centre at 140dp, a finger 70dp away gives 5; any point at or past the
            // half-width clamps to 10.
            currentVolume = ((int)(distance2center / (double)centerX * 10d));
            if (currentVolume > 10) {
                currentVolume = 10;
            }
            else if (currentVolume < 0) {
                currentVolume = 0;
            }
            if (volumeChangeListener != null) {
                // Fires on every move, even when the value is unchanged.
                volumeChangeListener.onVolumeChanged(currentVolume);
            }
            invalidate();
        }
        return true;
    }

    public void setColorOff(int colorOff) {
        this.colorOff = colorOff;
    }

    public void setColorOn(int colorOn) {
        this.colorOn = colorOn;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public void setOnVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    /**
     * Stored as given. drawRings indexes radii up to volume-1, so it handles 0 to 10. The change
     * appears at the next draw.
     */
    public void setCurrentVolume(int volume) {
        this.currentVolume = volume;
    }
}
