/*
 * Fills an item holder's image and four text fields from its inflated row layout, and clears them
 * on unbind. Each lookup requires the id to exist with the stated view type, otherwise binding
 * throws. A second unbind call throws because the target has already been cleared.
 */
package com.renralio.voicebook.app.feature.work.ent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class EntAdapter$VH_ViewBinding implements Unbinder {
  public EntAdapter.VH target;

  @UiThread
  public EntAdapter$VH_ViewBinding(EntAdapter.VH target, View source) {
    this.target = target;

    // Lookup order does not matter; each field is set independently from the same source view.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    target.tvJobCount = Utils.findRequiredViewAsType(source, R.id.tv_job_count, "field 'tvJobCount'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row views.
    target.ivImg = null;
    target.tvName = null;
    target.tvBrief = null;
    target.tvJobCount = null;
    target.tvLocation = null;
  }
}
