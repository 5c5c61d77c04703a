/*
 * Binds the changelog row holder's text field to the tv_new view in a row layout, and clears that
 * reference again on unbind. Unbinding works once per binding: a second call finds the target
 * already cleared and throws IllegalStateException.
 */
package com.renralio.voicebook.app.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ForceUpdateDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  public ForceUpdateDialog.Adapter.ViewHolder target;

  @UiThread
  public ForceUpdateDialog$Adapter$ViewHolder_ViewBinding(ForceUpdateDialog.Adapter.ViewHolder target, View source) {
    this.target = target;

    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceUpdateDialog.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNew = null;
  }
}
