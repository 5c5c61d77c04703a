/*
 * Connects the five view fields of a TimeItemsAdapter row holder to the views of an inflated row,
 * and later detaches them. The constructor finds each view by id under source, checks its type and
 * assigns it to the holder. unbind clears every field and the stored target, so calling it a
 * second time throws instead of silently doing nothing.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class TimeItemsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TimeItemsAdapter.MyViewHolder target;

  @UiThread
  public TimeItemsAdapter$MyViewHolder_ViewBinding(TimeItemsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails at bind time when the id is missing from the row layout, so the
    // holder never runs with a null view field.
    target.rlGoods = Utils.findRequiredViewAsType(source, R.id.rl_goods, "field 'rlGoods'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvHours'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_originalPrice, "field 'tvOriginalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means the bindings were already cleared, so a repeated unbind is reported as
    // an error.
    TimeItemsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any unbind call that follows sees the cleared
    // state.
    this.target = null;

    target.rlGoods = null;
    target.ivSelected = null;
    target.tvHours = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
  }
}
