/*
 * A ViewPager whose swiping can be switched off and whose height can follow its tallest child. The
 * scrollable flag gates both onInterceptTouchEvent and onTouchEvent, so while it is false the
 * pager never starts a drag and never changes page from a gesture. The wrapHeight flag is read
 * from XML only by the two-argument constructor; onMeasure then measures every child with an
 * unbounded height and fixes the pager's own height to the largest result. setCurrentItem(int)
 * always goes through the two-argument form, using showAnimation to choose between a smooth scroll
 * and a jump.
 */
package com.renralio.voicebook.app.feature.main.custem_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renralio.voicebook.R;

/**
 * 可禁止左右滑动、可按子视图最大高度自适应高度的ViewPager。
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so a pager that never calls setScrollable(true) cannot be swiped.
     */
    public boolean scrollable = false;

    public boolean showAnimation = false;

    public boolean wrapHeight = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips this, so a pager built in code keeps wrapHeight false
        // unless the public field is set directly.
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoScrollViewPager);
        // Index 0 is the first attribute of the NoScrollViewPager styleable; if the attribute is
        // absent, the default of false is used.
        wrapHeight = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            // Returning false never steals the gesture from children, so taps and scrolls inside a
            // page still reach its views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapHeight) {
            // 根据子类内容的最大高度来设置自己的高度
            int maxHeight = 0;
            // 遍历所有子视图
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // 测量子视图
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // 获取子视图的高度
                int childHeight = child.getMeasuredHeight();
                // 更新最大高度
                if (childHeight > maxHeight) {
                    maxHeight = childHeight;
                }
            }
            // 设置自身高度为最大子视图的高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            // Consuming the event without passing it to ViewPager means a drag that lands on the
            // pager itself does nothing.
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Every single-argument call uses showAnimation, which defaults to false, so page changes
        // jump unless setShowAnimation(true) was called.
        super.setCurrentItem(item, showAnimation);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }
}
