/*
 * Connects a label holder's text field to the row's label view and clears it again on unbind; the
 * constructor fills tvLabel from the source view and unbind empties it.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class LabelAdapter$VH_ViewBinding implements Unbinder {
  private LabelAdapter.VH target;

  @UiThread
  public LabelAdapter$VH_ViewBinding(LabelAdapter.VH target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelAdapter.VH target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
