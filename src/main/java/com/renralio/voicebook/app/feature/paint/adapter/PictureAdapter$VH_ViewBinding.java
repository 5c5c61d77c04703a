/*
 * Binds the single image view of a PictureAdapter.VH row and later releases it. The constructor
 * stores the view in the holder, and unbind() nulls it and the stored target.
 */
package com.renralio.voicebook.app.feature.paint.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PictureAdapter$VH_ViewBinding implements Unbinder {
  public PictureAdapter.VH target;

  @UiThread
  public PictureAdapter$VH_ViewBinding(PictureAdapter.VH target, View source) {
    this.target = target;

    // The id must resolve to an ImageView, or the lookup throws an error naming the field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PictureAdapter.VH target = this.target;
    // Target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;

    this.target = null;
  }
}
