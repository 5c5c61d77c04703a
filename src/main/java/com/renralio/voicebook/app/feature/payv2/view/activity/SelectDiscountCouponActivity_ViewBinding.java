/*
 * Binds the title and coupon list views of SelectDiscountCouponActivity and sends clicks on the
 * back button and the confirm button to its onViewClicked. Both clickable views are kept so unbind
 * can detach their listeners. unbind, called from the activity's onDestroy, nulls the activity's
 * view fields and throws if the bindings were already cleared.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SelectDiscountCouponActivity_ViewBinding implements Unbinder {
  public SelectDiscountCouponActivity target;

  public View viewBack;

  public View viewConfirm;

  @UiThread
  public SelectDiscountCouponActivity_ViewBinding(final SelectDiscountCouponActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_button, "method 'onViewClicked'");
    viewBack = view;
    // Both listeners are debounced and share onViewClicked, which chooses its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewConfirm = view;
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
    SelectDiscountCouponActivity target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvCoupon = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
