/*
 * Binds the footer tip TextView of a FootVH from its item view, and clears that reference again on
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SearchRecordAdapter$FootVH_ViewBinding implements Unbinder {
  public SearchRecordAdapter.FootVH target;

  @UiThread
  public SearchRecordAdapter$FootVH_ViewBinding(SearchRecordAdapter.FootVH target, View source) {
    this.target = target;

    // The lookup fails at bind time if the layout lacks item_foot_tip or that view is not a
    // TextView.
    target.tvFootTips = Utils.findRequiredViewAsType(source, R.id.item_foot_tip, "field 'tvFootTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecordAdapter.FootVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFootTips = null;
  }
}
