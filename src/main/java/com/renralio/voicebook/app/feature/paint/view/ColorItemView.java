/*
 * Draws a swatch as a rounded rectangle filled with the set color. When selected and the shared
 * check icon is present, it also draws the icon near the bottom-right corner. The Paint and RectF
 * are created on first draw and reused afterwards. The view sizes itself to 19 dp square unless
 * the parent gives a width that is neither UNSPECIFIED nor AT_MOST.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.util.DensityUtils;

public class ColorItemView extends View {
    public int color = Color.BLACK;
    public boolean selected = false;
    /**
     * Shared by all instances. Nothing in this class assigns it, and while it is null the check
     * mark is skipped.
     */
    public static Bitmap checkIcon;
    public Paint paint;
    public RectF rect;

    public ColorItemView(Context context) {
        super(context);
    }

    public ColorItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(paint == null) {
            paint = new Paint();
        }
        if(rect == null) {
            rect = new RectF();
        }
        // The 4 dp corner radius is converted to pixels on every draw. It fills the view's full
        // measured bounds.
        int radius = DensityUtils.dp2px(getContext(), 4F);
        rect.top = 0;
        rect.right = getMeasuredWidth();
        rect.left = 0;
        rect.bottom = getMeasuredHeight();
        canvas.drawColor(0x00000000);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if(selected && checkIcon != null) {
            // Places the icon with its right edge 1 dp from the view's right side and its bottom
            // 2.5 dp from the bottom.
            int x = (getMeasuredWidth() - checkIcon.getWidth()- DensityUtils.dp2px(getContext(), 1F));
            int y = (getMeasuredHeight() - checkIcon.getHeight() - DensityUtils.dp2px(getContext(), 2.5F));
            canvas.drawBitmap(checkIcon, x, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // Only the width mode is checked. In these modes both sides become 19 dp and the height
        // spec is ignored. Otherwise the height takes its spec size whatever its mode.
        if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = DensityUtils.dp2px(getContext(), 19F);
            height = DensityUtils.dp2px(getContext(), 19F);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the color. Nothing here invalidates the view, so the change shows at the next
     * draw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Replaces View's own setSelected without calling super. Only this field changes, and no
     * redraw is requested.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
