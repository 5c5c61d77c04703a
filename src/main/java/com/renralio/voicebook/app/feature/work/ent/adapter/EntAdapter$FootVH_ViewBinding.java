/*
 * Looks up the footer holder's required tip text view by id and stores it in the holder; unbind
 * clears the field and throws if called a second time.
 */
package com.renralio.voicebook.app.feature.work.ent.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class EntAdapter$FootVH_ViewBinding implements Unbinder {
  public EntAdapter.FootVH target;

  @UiThread
  public EntAdapter$FootVH_ViewBinding(EntAdapter.FootVH target, View source) {
    this.target = target;

    // ButterKnife throws if the layout lacks this id or the view found is not a TextView.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntAdapter.FootVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
  }
}
