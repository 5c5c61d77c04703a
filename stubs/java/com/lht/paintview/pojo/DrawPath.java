// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

public class DrawPath extends DrawShape {

    private final SerializablePath path;

    public DrawPath(SerializablePath path, SerializablePaint paint) {
        this.path = path;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        Path transformed = new Path();
        path.transform(matrix, transformed);
        canvas.drawPath(transformed, paint);
    }
}
