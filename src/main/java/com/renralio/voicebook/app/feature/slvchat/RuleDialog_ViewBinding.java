/*
 * Binds RuleDialog's views. It finds the rule text view and the close icon in the given root,
 * routes debounced clicks on the icon to the dialog's onClick, and undoes all of it in unbind. The
 * required lookups fail when the layout lacks either id.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RuleDialog_ViewBinding implements Unbinder {
  public RuleDialog target;

  /**
   * Kept only so unbind can detach the close icon's listener.
   */
  public View closeView;

  @UiThread
  public RuleDialog_ViewBinding(final RuleDialog target, View source) {
    this.target = target;

    View view;
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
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
    RuleDialog target = this.target;
    // Unbinding works once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRule = null;

    // Removing the listener drops the reference the anonymous listener holds to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
