/*
 * Wires both LessPopupWindow buttons to its onClick through debounced listeners and keeps the two
 * views so unbind can detach them. Neither view is stored on the popup.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class LessPopupWindow_ViewBinding implements Unbinder {
  public LessPopupWindow target;

  /**
   * Holds btn_less_1, and the next field holds btn_less_2.
   */
  public View view2131362965;

  public View view2131365631;

  @UiThread
  public LessPopupWindow_ViewBinding(LessPopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_less_1, "method 'onClick'");
    view2131362965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_less_2, "method 'onClick'");
    view2131365631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the field directly without a local copy, but a second call still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching drops each listener's captured reference to the popup.
    view2131362965.setOnClickListener(null);
    view2131362965 = null;
    view2131365631.setOnClickListener(null);
    view2131365631 = null;
  }
}
