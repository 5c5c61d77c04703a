/*
 * Wires the seven views of one set-meal row into its holder's fields: month, tip, message, current
 * and original price, the item container and the shade. The constructor looks each view up by ID
 * in the row's layout. A missing ID, or a view of the wrong type, fails at once with an exception
 * that names the field. unbind may run only once, and it sets all seven fields back to null.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class CardSetMealAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CardSetMealAdapter.ViewHolder target;

  @UiThread
  public CardSetMealAdapter$ViewHolder_ViewBinding(CardSetMealAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message_3, "field 'tvMessage'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'tvPrice'", TextView.class);
    target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", ConstraintLayout.class);
    target.bgShade = Utils.findRequiredView(source, R.id.bg_shade, "field 'bgShade'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSetMealAdapter.ViewHolder target = this.target;
    // Reached on a second unbind call, because the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvTip = null;
    target.tvMessage = null;
    target.tvPrice = null;
    target.tvPriceOrigin = null;
    target.rlItem = null;
    target.bgShade = null;
  }
}
