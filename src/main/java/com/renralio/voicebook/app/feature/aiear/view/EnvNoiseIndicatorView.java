/*
 * Draws a circular noise indicator made of three filled circles: a light outer disk, a red disk
 * whose radius grows with lightingLevel, and a white centre. On top of these, a face icon is
 * rotated about the centre by the current percentage. setPercentage precomputes the rotation
 * matrix that onDraw applies, while setLighting and setLightingSize set how much of the outer band
 * shows red. The setters only update fields and the matrix, so their values appear on the next
 * draw.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;

public class EnvNoiseIndicatorView extends View {

    /**
     * Turns on anti-aliasing and bitmap filtering for the whole canvas in onDraw.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int ringColor = Color.parseColor("#FFFC4737");
    private int ringLightColor = Color.parseColor("#FE948A");
    private RectF rectF = new RectF();
    private Paint paint = new Paint();
    private Matrix rotateMatrix = new Matrix();
    private float percentage = 0.0f;
    private Bitmap iconBitmap;
    /**
     * The band width in pixels: 12.5dp converted for the screen density.
     */
    private float strokeWidth;
    /**
     * The fraction of the band drawn red, from 0 (all light) to 1 (all red).
     */
    private float lightingLevel = 0f;

    public EnvNoiseIndicatorView(Context context) {
        super(context);
        initResources();
    }

    public EnvNoiseIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public EnvNoiseIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_env_noise_face);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        strokeWidth = DensityUtils.dp2px(getContext(), 12.5f);
    }

    public float getPercentage() {
        return percentage;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(Color.TRANSPARENT);

        paint.setColor(ringLightColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        paint.setColor(ringColor);
        // The red radius moves between the outer radius and the white radius as lightingLevel
        // changes. Example: width 200px, stroke 25px and level 0.4 give a radius of 100-15=85, so
        // 15px of light band shows outside 10px of red. At level 0 the white disk hides the red
        // one.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth * (1 - lightingLevel), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth, paint);

        canvas.setMatrix(rotateMatrix);
        // The left edge centres the icon horizontally and its bottom edge sits at the view centre,
        // so the rotation swings the icon around the circle.
        canvas.drawBitmap(iconBitmap, getWidth() / 2f - iconBitmap.getWidth() / 2f, getHeight() / 2f - iconBitmap.getHeight(), paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST spec, as from wrap_content, gets 180dp even when the parent allows less.
        // EXACTLY and UNSPECIFIED use the spec size.
        int width = widthMode==MeasureSpec.AT_MOST ? DensityUtils.dp2px(getContext(), 180f) : widthSize;
        int height = heightMode==MeasureSpec.AT_MOST ? DensityUtils.dp2px(getContext(), 180f) : heightSize;
        setMeasuredDimension(width, height);
    }

    public void setLighting(boolean isLighting) {
        this.lightingLevel = isLighting ? 1f : 0f;
    }

    /**
     * @param lightingSize [0f-1f]
     */
    public void setLightingSize(float lightingSize) {
        // Not clamped. The stored value feeds the red radius directly.
        this.lightingLevel = lightingSize;
    }

    /**
     * @param percentage is forced to 1 more than 1
     */
    public void setPercentage(float percentage) {
        // Values above 1 become 1, and values at or below 0 give no rotation. Example: 0.25 gives
        // 90 degrees. The pivot comes from the current size, so the rotation is centred only after
        // layout.
        percentage = percentage > 1 ? 1f : percentage;
        float rotateDegree = percentage > 0f ? 360f * percentage : 0f;
        rotateMatrix.setRotate(rotateDegree, getWidth() / 2f, getHeight() / 2f);
        this.percentage = percentage;
    }
}
