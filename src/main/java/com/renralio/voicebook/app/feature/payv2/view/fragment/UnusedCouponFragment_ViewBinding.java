/*
 * Assigns the fragment's list and pull-to-refresh container from the given root view by id, and
 * fails at once if either view is missing or has the wrong type. unbind clears both fields and the
 * target reference.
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

public class UnusedCouponFragment_ViewBinding implements Unbinder {
  public UnusedCouponFragment target;

  @UiThread
  public UnusedCouponFragment_ViewBinding(UnusedCouponFragment target, View source) {
    this.target = target;

    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'headerLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnusedCouponFragment target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCoupon = null;
    target.headerLayout = null;
  }
}
