// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class DrawPoint extends DrawShape {

    private final float x;
    private final float y;

    public DrawPoint(float x, float y, SerializablePaint paint) {
        this.x = x;
        this.y = y;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        canvas.drawPoint(point[0], point[1], paint);
    }
}
