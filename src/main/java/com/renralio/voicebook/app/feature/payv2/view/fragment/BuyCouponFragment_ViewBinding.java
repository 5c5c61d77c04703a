/*
 * Connects BuyCouponFragment to its view. The constructor finds eight views by id and stores them
 * in the fragment's fields: the pull-to-refresh header, two RecyclerViews, three
 * AppCompatTextViews, a constraint Group and the TabLayout. It also sends tvSubmit clicks to
 * onViewClicked. Each lookup fails at once if the id is missing or the view has another type.
 * unbind reverses all of this and may be called only once.
 */
package com.renralio.voicebook.app.feature.payv2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BuyCouponFragment_ViewBinding implements Unbinder {
  public BuyCouponFragment target;

  public View clickableView;

  @UiThread
  public BuyCouponFragment_ViewBinding(final BuyCouponFragment target, View source) {
    this.target = target;

    target.rvBuyCoupon = Utils.findRequiredViewAsType(source, R.id.rv_buy_coupon, "field 'rvBuyCoupon'", RecyclerView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", PtrClassicFrameLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", AppCompatTextView.class);
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", AppCompatTextView.class);
    // tvSubmit is both a field and the click source, so it is found once, cast for the field and
    // kept as clickableView.
    View view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", AppCompatTextView.class);
    clickableView = view;
    // Debounced, so a quick double tap on submit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupPay = Utils.findRequiredViewAsType(source, R.id.group_pay, "field 'groupPay'", Group.class);
    target.rvBuyCouponPayMode = Utils.findRequiredViewAsType(source, R.id.rv_buy_coupon_pay_mode, "field 'rvBuyCouponPayMode'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, any second call throws on the line above.
    this.target = null;

    target.rvBuyCoupon = null;
    target.headerLayout = null;
    target.tvMoney = null;
    target.tvOriginal = null;
    target.tvSubmit = null;
    target.groupPay = null;
    target.rvBuyCouponPayMode = null;
    target.mTabLayout = null;

    // Clearing the listener means the view no longer holds a reference to the fragment.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
