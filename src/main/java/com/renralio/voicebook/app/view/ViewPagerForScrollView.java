/*
 * A ViewPager that measures itself as tall as its tallest child, unless setHeight has fixed a
 * height, which is then used exactly.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerForScrollView extends ViewPager
{
    public ViewPagerForScrollView(@NonNull Context context) {
        super(context);
    }

    public ViewPagerForScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private int fixedHeight = 0;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Each child is measured with unbounded height to find its natural size; children of 300
        // and 450 make the pager exactly 450 tall, and no children give 0.
        if (fixedHeight == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Needs layout params to exist already, and a value of 0 goes back to measuring by children.
     */
    public void setHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
        getLayoutParams().height = fixedHeight;
        setLayoutParams(getLayoutParams());
        invalidate();
    }
}
