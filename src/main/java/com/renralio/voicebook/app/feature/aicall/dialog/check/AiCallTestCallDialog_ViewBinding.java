/*
 * Fills the test-call dialog's tvLoading field from the layout when constructed and clears it on
 * unbind. There are no click bindings.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallTestCallDialog_ViewBinding implements Unbinder {
  public AiCallTestCallDialog target;

  @UiThread
  public AiCallTestCallDialog_ViewBinding(AiCallTestCallDialog target, View source) {
    this.target = target;

    // Throws if tv_loading_text is missing from the layout or is not a TextView.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallTestCallDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoading = null;
  }
}
