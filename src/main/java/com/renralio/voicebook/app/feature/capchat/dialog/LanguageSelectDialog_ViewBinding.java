/*
 * Binds LanguageSelectDialog to its layout: the language RecyclerView is stored in the dialog's
 * rvLanguage field and the close icon gets a debouncing listener forwarding to the dialog's
 * onClick. unbind clears the field, detaches the listener and can run only once.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class LanguageSelectDialog_ViewBinding implements Unbinder {
  public LanguageSelectDialog target;

  public View view;

  @UiThread
  public LanguageSelectDialog_ViewBinding(final LanguageSelectDialog target, View source) {
    this.target = target;

    View view;
    // Fails if rv_language is missing or is not a RecyclerView.
    target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_3, "method 'onClick'");
    // Kept so unbind can detach the close icon's listener.
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LanguageSelectDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's reference to the list view.
    target.rvLanguage = null;

    // After this, taps on the close icon no longer reach the dialog.
    view.setOnClickListener(null);
    view = null;
  }
}
