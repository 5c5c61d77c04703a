/*
 * Binds GainCouponDialog to its layout. iv_icon and iv_close are each found once and cast into the
 * dialog's ImageView fields. Each gets a debounced listener that forwards to onViewClicked(View).
 * unbind() nulls both fields and removes both listeners, and it throws IllegalStateException if it
 * runs twice.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class GainCouponDialog_ViewBinding implements Unbinder {
  public GainCouponDialog target;

  /**
   * These hold the same views as the dialog's fields, so the listeners can still be removed after
   * those fields are nulled.
   */
  public View viewIvIcon;

  public View viewIvClose;

  @UiThread
  public GainCouponDialog_ViewBinding(final GainCouponDialog target, View source) {
    this.target = target;

    View view;
    // A missing iv_icon, or one that is not an ImageView, makes binding throw before any listener
    // is attached.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    viewIvIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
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
    GainCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivClose = null;

    // Removing the listeners drops the handlers that hold the dialog, so the views no longer keep
    // it reachable.
    viewIvIcon.setOnClickListener(null);
    viewIvIcon = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
