/*
 * Wires the coupon screen's views to CouponActivity fields and sends clicks on the icon and back
 * views to its onViewClicked, then undoes all of that in unbind. The constructor fills the
 * target's fields and keeps the two clicked views so that unbind can detach their listeners.
 * unbind clears everything once; a second call throws because target is already null.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 优惠券界面的butterknife
 *
 */
public class CouponActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public CouponActivity target;

    public View viewIvIcon;
    public View viewBack;

    @UiThread
    public CouponActivity_ViewBinding(final CouponActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.indicatorCoupon = Utils.findRequiredViewAsType(source, R.id.indicator_coupon, "field 'indicatorCoupon'", MagicIndicator.class);
        target.vpCoupon = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'vpCoupon'", ViewPager.class);
        // The description names both the field and the method, so a missing ivIcon view reports
        // both uses in its exception message.
        view = Utils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onViewClicked'");
        target.ivIcon = Utils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        viewIvIcon = view;
        // The debouncing listener ignores repeat clicks that arrive before the previous one has
        // been handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back view is only a click source and not a field, so its lookup mentions just the
        // method.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above throws on any later call.
        this.target = null;

        target.tvTitle = null;
        target.indicatorCoupon = null;
        target.vpCoupon = null;
        target.ivIcon = null;

        // Detaching the listeners drops the views' references back to the activity through the
        // anonymous listeners.
        viewIvIcon.setOnClickListener(null);
        viewIvIcon = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
