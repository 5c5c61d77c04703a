/*
 * Binds HelpActivity's WebView field and sends taps on the back row to its onClick; unbind clears
 * the field and listener, and a second unbind throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity target;

  public View backView;

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.wvHelp = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'wvHelp'", WebView.class);
    // ll_back is bound only for its click, not to a field, so backView is the one reference unbind
    // has for releasing it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // target is nulled by the first call, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHelp = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
