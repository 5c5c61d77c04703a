/*
 * Binds WalletPayActivity's layout. It stores two text views into the activity's fields and puts
 * debouncing click listeners on the back row and the confirm button, both forwarding to
 * onViewClicked(View), whose switch tells them apart by id.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WalletPayActivity_ViewBinding implements Unbinder {
  public WalletPayActivity target;

  public View llBackView;

  public View payWalletConfirmView;

  @UiThread
  public WalletPayActivity_ViewBinding(final WalletPayActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at bind time, naming the field.
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", AppCompatTextView.class);
    target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
    // This view has no field in the activity; only llBackView keeps it so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wallet_confirm, "method 'onViewClicked'");
    payWalletConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPayActivity target = this.target;
    // A second call throws. After this, the fields are nulled and the listeners removed, so the
    // views no longer reference the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayMoney = null;
    target.tvWalletMoney = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    payWalletConfirmView.setOnClickListener(null);
    payWalletConfirmView = null;
  }
}
