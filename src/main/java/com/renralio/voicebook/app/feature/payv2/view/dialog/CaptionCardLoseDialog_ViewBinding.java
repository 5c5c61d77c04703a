/*
 * Attaches CaptionCardLoseDialog to its layout by looking up tvMsg into the dialog's field.
 * tv_action and iv_close get debounced listeners that forward to onViewClicked(View). unbind()
 * clears the field and both listeners, and it throws if called a second time.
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

public class CaptionCardLoseDialog_ViewBinding implements Unbinder {
  public CaptionCardLoseDialog target;

  /**
   * Neither clickable view has a field on the dialog. These two references are all unbind() has
   * for detaching their listeners.
   */
  public View viewTvAction;

  public View viewIvClose;

  @UiThread
  public CaptionCardLoseDialog_ViewBinding(final CaptionCardLoseDialog target, View source) {
    this.target = target;

    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // If tv_action or iv_close is missing, findRequiredView throws while the dialog is being
    // bound.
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
    CaptionCardLoseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;

    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
