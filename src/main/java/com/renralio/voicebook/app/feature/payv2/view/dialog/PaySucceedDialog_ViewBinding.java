/*
 * Connects PaySucceedDialog to its inflated view. The constructor finds tv_title and ll_root in
 * source and stores them in the dialog's fields, failing if either is missing or has another type.
 * unbind sets them back to null.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PaySucceedDialog_ViewBinding implements Unbinder {
  public PaySucceedDialog target;

  @UiThread
  public PaySucceedDialog_ViewBinding(PaySucceedDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySucceedDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.llRoot = null;
  }
}
