/*
 * Binds the tv_loading view into AiCallCheckOpenStateDialog's tvLoading field and clears it on
 * unbind.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallCheckOpenStateDialog_ViewBinding implements Unbinder {
  private AiCallCheckOpenStateDialog target;

  public AiCallCheckOpenStateDialog_ViewBinding(AiCallCheckOpenStateDialog target, View source) {
    this.target = target;

    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    AiCallCheckOpenStateDialog target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoading = null;
  }
}
