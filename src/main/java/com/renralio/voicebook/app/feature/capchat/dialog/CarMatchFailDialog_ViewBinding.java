/*
 * Binds the fail button of CarMatchFailDialog to its onClick through a debouncing listener, and
 * undoes that binding in unbind.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class CarMatchFailDialog_ViewBinding implements Unbinder {
  public CarMatchFailDialog target;
  public View view;

  @UiThread
  public CarMatchFailDialog_ViewBinding(final CarMatchFailDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_car_match_fail, "method 'onClick'");
    // Kept in a field so unbind can detach the listener later.
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onClick can switch on its id.
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // target doubles as the bound flag: a second unbind finds it null and throws, so a binding can
    // be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener stops later clicks from reaching the released dialog.
    view.setOnClickListener(null);
    view = null;
  }
}
