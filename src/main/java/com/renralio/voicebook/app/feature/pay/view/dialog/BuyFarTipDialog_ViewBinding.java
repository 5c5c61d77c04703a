/*
 * Butter Knife unbinder for BuyFarTipDialog: building it requires a TextView with the tv_tip2 id
 * in the source hierarchy, and unbinding reports that nothing is bound.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class BuyFarTipDialog_ViewBinding implements Unbinder {

  @UiThread
  public BuyFarTipDialog_ViewBinding(BuyFarTipDialog target, View source) {
    // The dialog has no field to receive the view, so binding always fails here.
    TextView tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target is stored, so unbind cannot clear anything and every call throws.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
