// Stand-in for paintview (com.lht.paintview), not served here: only the members this app calls.
package com.lht.paintview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lht.paintview.pojo.DrawShape;

import java.util.ArrayList;

/** Drawing view of the library; this app draws with its own view and takes only the listener type. */
public class PaintView extends View {

    public interface OnDrawListener {
        /** The view knows its size and is ready to draw. */
        void afterPaintInit(int viewWidth, int viewHeight);

        /** A stroke, point or text has been added. */
        void afterEachPaint(ArrayList<DrawShape> drawShapes);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
