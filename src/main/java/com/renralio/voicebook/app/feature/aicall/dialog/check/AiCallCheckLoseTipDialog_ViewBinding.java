/*
 * Fills the lose-tip dialog's tvTitle field and wires its close and confirm views to onViewClicked
 * through debouncing click listeners. It keeps the two clickable views so unbind can detach them.
 * Unbind clears every reference it set and may run only once.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallCheckLoseTipDialog_ViewBinding implements Unbinder {
  public AiCallCheckLoseTipDialog target;

  public View closeView;

  public View confirmView;

  @UiThread
  public AiCallCheckLoseTipDialog_ViewBinding(AiCallCheckLoseTipDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if tv_title is missing from the layout or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    // The local copy lets this.target be cleared first while the dialog's field can still be
    // reached.
    AiCallCheckLoseTipDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's title reference so the dialog no longer holds the old view.
    target.tvTitle = null;

    // Removing the click listeners drops the anonymous classes that captured the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
