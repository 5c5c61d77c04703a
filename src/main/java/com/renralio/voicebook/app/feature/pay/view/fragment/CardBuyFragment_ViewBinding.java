/*
 * Connects a CardBuyFragment to its inflated view. The constructor finds the option list, the
 * price and card text views, the card image and the buy button, stores them in the fragment's
 * fields, and sends debounced buy taps to onClick. unbind nulls those fields and detaches the
 * listener, and it throws if it is called a second time.
 */
package com.renralio.voicebook.app.feature.pay.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CardBuyFragment_ViewBinding implements Unbinder {
  public CardBuyFragment target;

  public View buyNowView;

  @UiThread
  public CardBuyFragment_ViewBinding(final CardBuyFragment target, View source) {
    this.target = target;

    View view;
    target.rvSetMeal = Utils.findRequiredViewAsType(source, R.id.rv_set_meal, "field 'rvSetMeal'", RecyclerView.class);
    target.tvMoneyToPay = Utils.findRequiredViewAsType(source, R.id.tv_money_to_pay, "field 'tvMoneyToPay'", TextView.class);
    // tv_buy_now is both a field and a click target, so it is found once as a plain View and cast
    // to TextView for the field, while the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onClick'");
    target.tvBuyNow = Utils.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups run after the listener is attached; a missing id or wrong type throws an
    // exception naming the field.
    target.ivCurrentCard = Utils.findRequiredViewAsType(source, R.id.iv_current_card, "field 'ivCurrentCard'", ImageView.class);
    target.tvCurrentCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCurrentCardName'", TextView.class);
    target.tvCurrentCardRights = Utils.findRequiredViewAsType(source, R.id.tv_card_description, "field 'tvCurrentCardRights'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetMeal = null;
    target.tvMoneyToPay = null;
    target.tvBuyNow = null;
    target.ivCurrentCard = null;
    target.tvCurrentCardName = null;
    target.tvCurrentCardRights = null;

    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
