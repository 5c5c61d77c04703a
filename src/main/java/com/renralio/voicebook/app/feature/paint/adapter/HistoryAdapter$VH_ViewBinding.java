/*
 * Binds the thumbnail image and time label of a HistoryAdapter.VH row and later releases them. The
 * constructor stores both views in the holder, and unbind() nulls them along with the stored
 * target.
 */
package com.renralio.voicebook.app.feature.paint.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class HistoryAdapter$VH_ViewBinding implements Unbinder {
  public HistoryAdapter.VH target;

  @UiThread
  public HistoryAdapter$VH_ViewBinding(HistoryAdapter.VH target, View source) {
    this.target = target;

    // Both ids must resolve to views of the given types, or the lookup throws an error that names
    // the field.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HistoryAdapter.VH target = this.target;
    // The target is nulled at the end of unbind, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivThumb = null;
    target.tvTime = null;

    this.target = null;
  }
}
