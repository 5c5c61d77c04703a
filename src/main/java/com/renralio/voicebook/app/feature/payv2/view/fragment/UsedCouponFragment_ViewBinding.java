/*
 * Finds the fragment's coupon RecyclerView and pull-to-refresh layout in the inflated view and
 * assigns them to its fields; unbind clears them again.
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

public class UsedCouponFragment_ViewBinding implements Unbinder {
  public UsedCouponFragment target;

  @UiThread
  public UsedCouponFragment_ViewBinding(UsedCouponFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsedCouponFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCoupon = null;
    target.headerLayout = null;
  }
}
