/*
 * Binds CouponHintDialog to its layout, looking up three text views into the dialog's fields.
 * tv_cancel and tv_ok are stored both as typed fields on the dialog and as views here. Each gets a
 * debounced listener that calls onViewClicked(View). unbind() nulls the five fields, detaches both
 * listeners, and rejects a second call with IllegalStateException.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CouponHintDialog_ViewBinding implements Unbinder {
  public CouponHintDialog target;

  /**
   * Kept apart from the dialog's tvCancel and tvOk, so the listeners can still be removed after
   * those fields are nulled.
   */
  public View viewTvCancel;

  public View viewTvOk;

  @UiThread
  public CouponHintDialog_ViewBinding(final CouponHintDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ut_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The view is found once and cast for the field, so the field and the listener share the same
    // instance.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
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
    CouponHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvTip = null;
    target.tvCancel = null;
    target.tvOk = null;

    // Removing the listeners drops the anonymous handlers, which each hold the dialog.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
