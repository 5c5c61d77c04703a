// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.Serializable;

/** One thing drawn with a paint; draw puts it on a canvas through a matrix. */
public abstract class DrawShape implements Serializable {

    protected SerializablePaint paint;

    public abstract void draw(Canvas canvas, Matrix matrix);
}
