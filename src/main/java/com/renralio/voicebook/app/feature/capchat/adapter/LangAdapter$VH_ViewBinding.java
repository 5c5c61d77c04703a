/*
 * Binds and releases the three views of a LangAdapter.VH. The constructor looks up each view by id
 * in the row view and casts it, and the lookup fails when a view is absent. unbind nulls all three
 * fields and then clears target, so a second call throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class LangAdapter$VH_ViewBinding implements Unbinder {
  public LangAdapter.VH target;

  @UiThread
  public LangAdapter$VH_ViewBinding(LangAdapter.VH target, View source) {
    this.target = target;

    target.tvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelected'", CheckBox.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LangAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLang = null;
    target.cbSelected = null;
    target.rlRoot = null;
  }
}
