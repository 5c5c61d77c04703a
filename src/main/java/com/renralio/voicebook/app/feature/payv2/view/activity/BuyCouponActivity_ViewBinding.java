/*
 * Binds the title text, indicator and pager of a BuyCouponActivity layout into its fields and
 * sends back-button clicks, debounced, to onViewClicked. unbind clears the fields and the listener
 * once and throws on a second call.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BuyCouponActivity_ViewBinding implements Unbinder {
  public BuyCouponActivity target;

  public View viewBack;

  @UiThread
  public BuyCouponActivity_ViewBinding(final BuyCouponActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
    target.indicatorCoupon = Utils.findRequiredViewAsType(source, R.id.indicator_coupon, "field 'indicatorCoupon'", MagicIndicator.class);
    target.vpCoupon = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'vpCoupon'", ViewPager.class);
    // The back view has no field in the activity, so it is kept in viewBack only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCouponActivity target = this.target;
    // target doubles as the bound flag; null means the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.indicatorCoupon = null;
    target.vpCoupon = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
