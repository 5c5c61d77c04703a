/*
 * Connects a WhyChargeDialog to its layout. The constructor finds the help text view and the close
 * and insurance buttons, stores the text view in the dialog, and sends taps on either button to
 * the same onClick, which tells them apart by view id. unbind clears the field, detaches both
 * listeners, and throws if it is called twice.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WhyChargeDialog_ViewBinding implements Unbinder {
  public WhyChargeDialog target;

  public View closeButtonView;

  public View insuranceButtonView;

  @UiThread
  public WhyChargeDialog_ViewBinding(final WhyChargeDialog target, View source) {
    this.target = target;

    View view;
    target.tvIfCanHelp = Utils.findRequiredViewAsType(source, R.id.tv_if_can_help, "field 'tvIfCanHelp'", TextView.class);
    // The local view is reused for each button, so each one is copied into its own field before
    // the next lookup overwrites it; unbind needs both fields.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_to_insurance, "method 'onClick'");
    insuranceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhyChargeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIfCanHelp = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    insuranceButtonView.setOnClickListener(null);
    insuranceButtonView = null;
  }
}
