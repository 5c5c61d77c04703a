/*
 * Assigns LabelAdapter.VH's tv_label TextView on construction; unbind nulls it, and a second
 * unbind throws because target has already been cleared.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class LabelAdapter$VH_ViewBinding implements Unbinder {
  private LabelAdapter.VH target;

  public LabelAdapter$VH_ViewBinding(LabelAdapter.VH target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    LabelAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
