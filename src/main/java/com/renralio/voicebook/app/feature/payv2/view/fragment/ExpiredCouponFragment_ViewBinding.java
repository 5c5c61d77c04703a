/*
 * Connects ExpiredCouponFragment to its view. The constructor stores rv_coupon and header_layout
 * in the fragment's fields, failing if either is missing or has another type, and unbind sets both
 * back to null.
 */
package com.renralio.voicebook.app.feature.payv2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ExpiredCouponFragment_ViewBinding implements Unbinder {
  public ExpiredCouponFragment target;

  @UiThread
  public ExpiredCouponFragment_ViewBinding(ExpiredCouponFragment target, View source) {
    this.target = target;

    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiredCouponFragment target = this.target;
    // Throws on a second call, since the first call clears target before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCoupon = null;
    target.headerLayout = null;
  }
}
