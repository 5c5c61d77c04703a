/*
 * Butter Knife unbinder for AutoPayDialog: building it requires an ImageView with the check-open
 * id in the source hierarchy, and unbinding reports that nothing is bound.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AutoPayDialog_ViewBinding implements Unbinder {
  @UiThread
  public AutoPayDialog_ViewBinding(AutoPayDialog target, View source) {
    // The dialog has no field to receive the view, so binding always fails here.
    ImageView ivCheckOpen = Utils.findRequiredViewAsType(source, R.id.iv_check_open, "field 'ivCheckOpen'", ImageView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target reference is held, so every call takes the already-cleared path.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
