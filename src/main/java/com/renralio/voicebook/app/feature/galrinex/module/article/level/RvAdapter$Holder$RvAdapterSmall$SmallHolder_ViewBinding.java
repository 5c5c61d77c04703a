/*
 * Looks up the title, lock icon and main frame views of a small article row by resource id and
 * stores them in the fields of a SmallHolder, then sets those fields back to null on unbind. The
 * constructor must run first, and unbind succeeds once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.article.level;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RvAdapter$Holder$RvAdapterSmall$SmallHolder_ViewBinding implements Unbinder {
  public RvAdapter.Holder.RvAdapterSmall.SmallHolder target;

  @UiThread
  public RvAdapter$Holder$RvAdapterSmall$SmallHolder_ViewBinding(
      RvAdapter.Holder.RvAdapterSmall.SmallHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is of another class; the
    // quoted field name appears in that error.
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'tvArticleTitle'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder.RvAdapterSmall.SmallHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call throws "Bindings already
    // cleared." instead of silently running twice.
    this.target = null;

    target.tvArticleTitle = null;
    target.ivLock = null;
    target.flMain = null;
  }
}
