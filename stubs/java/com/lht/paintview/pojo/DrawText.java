// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** A text drawn from its baseline start point (x, y). */
public class DrawText extends DrawShape {

    private final float x;
    private final float y;
    private String text;

    public DrawText(float x, float y, SerializablePaint paint) {
        this.x = x;
        this.y = y;
        this.paint = paint;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        if (text == null) {
            return;
        }
        float[] point = {x, y};
        matrix.mapPoints(point);
        canvas.drawText(text, point[0], point[1], paint);
    }
}
