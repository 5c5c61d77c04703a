/*
 * Binds ReplayOnlyDialog's input field and publish button into the dialog's own fields. Taps on
 * the publish button and the @ icon go to its onClick through debouncing listeners. unbind sets
 * those dialog fields back to null, which is why the dialog's callbacks check etInput and
 * tvPublish before using them.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ReplayOnlyDialog_ViewBinding implements Unbinder {
  public ReplayOnlyDialog target;

  public View publishView;

  public View atView;

  @UiThread
  public ReplayOnlyDialog_ViewBinding(final ReplayOnlyDialog target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // tv_publish is both the tvPublish field and a click source, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icAt, "method 'onClick'");
    atView = view;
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
    ReplayOnlyDialog target = this.target;
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvPublish = null;

    publishView.setOnClickListener(null);
    publishView = null;
    atView.setOnClickListener(null);
    atView = null;
  }
}
