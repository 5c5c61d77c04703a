/*
 * A view pager that ignores every setAdapter call from outside and installs pendingAdapter itself
 * when it is attached to a window. The adapter and the indicator must be assigned before
 * attachment; setting them later has no effect until the view is attached again.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class FixedViewPager extends ViewPager {


    public PagerAdapter pendingAdapter;

    public MagicIndicator indicator;

    public FixedViewPager(@NonNull Context context) {
        super(context);
    }

    public FixedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 在 onAttachedToWindow 中设置 pendingAdapter（如果有），
     * 之后再通过 ViewPagerHelper 绑定 Indicator。
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingAdapter != null) {
            // This calls super.setAdapter directly because this class's own setAdapter does
            // nothing.
            super.setAdapter(pendingAdapter);
            if (indicator != null) {
                // The indicator is bound only when a pendingAdapter was installed; with no adapter
                // it stays unbound even if it was set.
                ViewPagerHelper.bind(indicator, this);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // 忽略外部设置的 Adapter
    }

    public void setMagicIndicator(MagicIndicator indicator) {
        this.indicator = indicator;
    }
}
