/*
 * Binds a mask-picker row holder to its mask and selection-mark images by id; unbind nulls both
 * fields and throws on a second call.
 */
package com.renralio.voicebook.app.feature.slvchat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MaskSelectAdapter$VH_ViewBinding implements Unbinder {
  public MaskSelectAdapter.VH target;

  @UiThread
  public MaskSelectAdapter$VH_ViewBinding(MaskSelectAdapter.VH target, View source) {
    this.target = target;

    // Either lookup fails with an IllegalStateException naming the quoted field if the id is
    // missing or the view is not an ImageView.
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.ivMask, "field 'ivMask'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskSelectAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMask = null;
    target.ivSelected = null;
  }
}
