/*
 * Butter Knife binding for BuyTipDialog. The constructor binds the tip text and wires the guide
 * link and the close icon to the dialog's single onClick, which switches on the clicked id. Those
 * two views are kept so unbind can remove their listeners. Unbind clears the target first, so a
 * second call throws instead of running twice.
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

public class BuyTipDialog_ViewBinding implements Unbinder {
  public BuyTipDialog target;

  public View guideView;

  public View closeView;

  @UiThread
  public BuyTipDialog_ViewBinding(final BuyTipDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks tv_tip or the view there is not a TextView.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guide, "method 'onClick'");
    guideView = view;
    // The debouncing listener drops repeat clicks until its re-enable runs on the main thread, so
    // one tap on the guide starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookup by id also throws if iv_close_1 is missing, so the layout must contain both clickable
    // views.
    view = Utils.findRequiredView(source, R.id.iv_close_1, "method 'onClick'");
    closeView = view;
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
    BuyTipDialog target = this.target;
    // Guards against a second unbind: the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;

    // Detaching listeners breaks the path from the views back to the dialog through the captured
    // target.
    guideView.setOnClickListener(null);
    guideView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
