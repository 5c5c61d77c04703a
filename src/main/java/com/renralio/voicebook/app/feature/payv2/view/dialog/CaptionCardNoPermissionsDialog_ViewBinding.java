/*
 * Binds CaptionCardNoPermissionsDialog to its layout. tvMsg and tvTip are found by id and stored
 * in the dialog's fields. tv_action and iv_close get debounced click listeners, and both call
 * onViewClicked(View). unbind() nulls the two fields and removes both listeners. It throws
 * IllegalStateException if the bindings were already cleared.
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

public class CaptionCardNoPermissionsDialog_ViewBinding implements Unbinder {
  public CaptionCardNoPermissionsDialog target;

  public View viewTvAction;

  public View viewIvClose;

  @UiThread
  public CaptionCardNoPermissionsDialog_ViewBinding(final CaptionCardNoPermissionsDialog target,
          View source) {
    this.target = target;

    View view;
    // Both text views must exist and be TextViews. Otherwise binding throws before any listener is
    // set.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'onViewClicked'");
    viewTvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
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
    // The target is read into a local and the field is nulled first, so the cleared state is
    // recorded before the views are released.
    CaptionCardNoPermissionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvTip = null;

    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
