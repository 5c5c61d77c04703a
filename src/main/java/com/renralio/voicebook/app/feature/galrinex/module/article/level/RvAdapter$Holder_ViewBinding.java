/*
 * Looks up the eight views of a level row by resource id and stores each one in the matching field
 * of a RvAdapter.Holder, then sets all eight back to null on unbind. The Holder constructor calls
 * ButterKnife.bind, which reaches this constructor before flItem or rvSmall are used. Unbind works
 * once per binding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.level;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  public RvAdapter.Holder target;

  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, so item_rv_3 must hold all eight ids
    // with these types.
    target.tvLevelPinyin = Utils.findRequiredViewAsType(source, R.id.tvLevelPinyin, "field 'tvLevelPinyin'", TextView.class);
    target.rvSmall = Utils.findRequiredViewAsType(source, R.id.rvSmall, "field 'rvSmall'", RecyclerView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.ivSmallDot = Utils.findRequiredViewAsType(source, R.id.ivSmallDot, "field 'ivSmallDot'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
    target.flLeft = Utils.findRequiredViewAsType(source, R.id.flLeft, "field 'flLeft'", FrameLayout.class);
    target.flItem = Utils.findRequiredViewAsType(source, R.id.flItem, "field 'flItem'", FrameLayout.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first turns any later unbind into an IllegalStateException.
    this.target = null;

    // Nulling the fields releases the views from the holder; code reading them after this gets
    // null.
    target.tvLevelPinyin = null;
    target.rvSmall = null;
    target.tvLevel = null;
    target.ivSmallDot = null;
    target.ivLock = null;
    target.flLeft = null;
    target.flItem = null;
    target.flMain = null;
  }
}
