/*
 * Image view that clips its drawing to a rectangle with square top corners and rounded bottom
 * corners of a fixed radius. The size stored in onSizeChanged feeds the path rebuilt on every
 * onDraw. The clip is applied before the superclass draws, so the image is cut to that shape.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.DensityUtils;

public class BottomRadiusImageView extends AppCompatImageView {
    public static final int CORNER_RADIUS = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 20);
    public Path clipPath = new Path();
    public int width, height;


    public BottomRadiusImageView(Context context) {
        this(context, null);
    }

    public BottomRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path object is reused across draws, so it is reset before the outline is traced
        // again.
        clipPath.reset();
        //上方两个直角
        clipPath.moveTo(0, 0);
        clipPath.lineTo(width, 0);
        clipPath.lineTo(width, height - CORNER_RADIUS);
        //右下角圆弧
        clipPath.quadTo(width, height, width - CORNER_RADIUS, height);
        clipPath.lineTo(CORNER_RADIUS, height);
        //左下角圆弧
        clipPath.quadTo(0, height, 0, height - CORNER_RADIUS);
        clipPath.lineTo(0, 0);

        //裁剪路径
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
