/*
 * Draws a filled black anti-aliased circle, centred over the normal text, whenever dotVisible is
 * set. showDot sets the flag and the radius, and clearDot clears the flag; each calls invalidate
 * so that onDraw runs again.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RenraLioPwdTextView extends AppCompatTextView {

    public float radius;
    public boolean dotVisible;

    public RenraLioPwdTextView(Context context) {
        this(context, null);
    }

    public RenraLioPwdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenraLioPwdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearDot() {
        dotVisible = false;
        invalidate();
    }

    public void showDot(float radius) {
        dotVisible = true;
        // A radius of zero falls back to a quarter of the current width, so a 40 px wide view
        // gives a radius of 10. Before layout the width is 0, so the fallback radius is 0 as well.
        this.radius = radius == 0 ? getWidth() / 4 : radius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn after super.onDraw, so it sits on top of any text.
        if (dotVisible) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }

}
