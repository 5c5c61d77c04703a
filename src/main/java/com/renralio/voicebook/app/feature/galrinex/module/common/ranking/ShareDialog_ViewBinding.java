/*
 * Binds the share dialog's background image, score, defeat and tip texts, and close button from a
 * source view into the dialog's fields, and routes close clicks to the dialog's onViewClicked.
 * unbind reverses this once by clearing those fields and the click listener.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * This is held until unbind, and null afterwards marks the bindings as cleared.
   */
  public ShareDialog target;

  public View viewIvClose;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvDefeat = Utils.findRequiredViewAsType(source, R.id.tv_defeat, "field 'tvDefeat'", TextView.class);
    // The close button is looked up as a plain view so the same instance can be kept in
    // viewIvClose for detaching its listener later.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // A debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_share_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second unbind throws instead of running again, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvScore = null;
    target.tvDefeat = null;
    target.ivClose = null;
    target.tvTip = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
