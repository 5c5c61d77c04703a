/*
 * Connects PaySuccessActivity's fields to views in its layout and sends taps on three controls to
 * its onClick; unbind undoes this. The finish button and the support link are also stored in
 * activity fields after a type check. The back arrow is kept only so its listener can be removed
 * later. unbind nulls the target reference first, so a second call throws. It then clears all
 * eleven activity fields and the three listeners.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  public PaySuccessActivity target;

  public View viewPaySuccessFinish;

  public View viewGoKf;

  public View viewBack;

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has another type, so layout
    // mismatches show up at bind time.
    target.tvPaySuccessMessage = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_message, "field 'tvPaySuccessMessage'", TextView.class);
    target.tvPaySuccessPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_payType, "field 'tvPaySuccessPayType'", TextView.class);
    target.tvPaySuccessActualPay = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_actualPay, "field 'tvPaySuccessActualPay'", TextView.class);
    target.tvPaySuccessTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_time, "field 'tvPaySuccessTime'", TextView.class);
    // A single lookup serves both the field and the listener; Utils.castView checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.bt_pay_success_finish, "field 'btPaySuccessFinish' and method 'onClick'");
    target.btPaySuccessFinish = Utils.castView(view, R.id.bt_pay_success_finish, "field 'btPaySuccessFinish'", Button.class);
    viewPaySuccessFinish = view;
    // The debouncing listener drops repeat taps until it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPaySuccessUseCoupons = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_use_coupons, "field 'tvPaySuccessUseCoupons'", AppCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPaySuccessUseCouponsTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_use_coupons_title, "field 'tvPaySuccessUseCouponsTitle'", TextView.class);
    // line3 is bound as a plain View, so no type check is made for it.
    target.line3 = Utils.findRequiredView(source, com.renralio.voicebook.R.id.line3, "field 'line3'");
    target.groupCoupons = Utils.findRequiredViewAsType(source, R.id.group_coupons, "field 'groupCoupons'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_gokf, "field 'tvGoKf' and method 'onClick'");
    target.tvGoKf = Utils.castView(view, R.id.tv_gokf, "field 'tvGoKf'", TextView.class);
    viewGoKf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow has no field; only the click wiring is kept, in viewBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second unbind ends here, because target was nulled the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields releases the activity's view references.
    target.tvPaySuccessMessage = null;
    target.tvPaySuccessPayType = null;
    target.tvPaySuccessActualPay = null;
    target.tvPaySuccessTime = null;
    target.btPaySuccessFinish = null;
    target.tvPaySuccessUseCoupons = null;
    target.tvTitle = null;
    target.tvPaySuccessUseCouponsTitle = null;
    target.line3 = null;
    target.groupCoupons = null;
    target.tvGoKf = null;

    // Each listener is removed before its stored view reference is dropped.
    viewPaySuccessFinish.setOnClickListener(null);
    viewPaySuccessFinish = null;
    viewGoKf.setOnClickListener(null);
    viewGoKf = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
