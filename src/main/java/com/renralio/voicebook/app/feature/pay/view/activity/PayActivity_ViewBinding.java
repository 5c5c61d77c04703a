/*
 * Connects PayActivity's fields to views in its layout, sends clicks to PayActivity.onClick, and
 * can undo this wiring. The constructor looks up seven views into the activity's fields. It then
 * registers a debouncing listener on each of the seven click targets and keeps each target so
 * unbind can detach it. unbind clears the target reference first, so a second call throws. It then
 * nulls the activity's fields and removes every listener.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already released.
   */
  public PayActivity target;

  public View viewClose;

  public View viewMyWalletPay;

  public View viewWechatPay;

  public View viewAlipayPay;

  public View viewConsumeClauseAgree;

  public View viewConsumeClause;

  public View viewTvConsumeClause;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from the layout or has another view
   * type. A layout change that drops one of these ids therefore fails at bind time.
   */
  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    // Holds each click target in turn before it is stored in its own field.
    View view;
    target.ivAlipaySelection = Utils.findRequiredViewAsType(source, R.id.iv_alipay_selection, "field 'ivAlipaySelection'", ImageView.class);
    target.ivClauseSelection = Utils.findRequiredViewAsType(source, R.id.iv_clause_selection, "field 'ivClauseSelection'", ImageView.class);
    target.ivWechatSelection = Utils.findRequiredViewAsType(source, R.id.iv_wechat_selection, "field 'ivWechatSelection'", ImageView.class);
    target.tvMoneyToPay = Utils.findRequiredViewAsType(source, R.id.tv_money_to_pay, "field 'tvMoneyToPay'", TextView.class);
    target.walletBalance = Utils.findRequiredViewAsType(source, R.id.wallet_balance, "field 'walletBalance'", TextView.class);
    target.ivMyWalletSelection = Utils.findRequiredViewAsType(source, R.id.iv_my_wallet_selection, "field 'ivMyWalletSelection'", ImageView.class);
    target.tvMyWallet = Utils.findRequiredViewAsType(source, R.id.tv_my_wallet, "field 'tvMyWallet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap is forwarded once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, so PayActivity.onClick tells the controls
        // apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet_pay, "method 'onClick'");
    viewMyWalletPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay, "method 'onClick'");
    viewWechatPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_pay, "method 'onClick'");
    viewAlipayPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.consume_clause_agree, "method 'onClick'");
    viewConsumeClauseAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This target starts the payment, so the debounce keeps a fast double tap from dispatching
    // twice in one burst.
    view = Utils.findRequiredView(source, R.id.consume_clause, "method 'onClick'");
    viewConsumeClause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consume_clause, "method 'onClick'");
    viewTvConsumeClause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the activity's fields be cleared after the instance reference is nulled.
    PayActivity target = this.target;
    if (target == null) {
      // A second unbind ends here, because the first call already set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields releases the activity's view references.
    target.ivAlipaySelection = null;
    target.ivClauseSelection = null;
    target.ivWechatSelection = null;
    target.tvMoneyToPay = null;
    target.walletBalance = null;
    target.ivMyWalletSelection = null;
    target.tvMyWallet = null;

    // Each listener is removed before its stored view reference is dropped.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewMyWalletPay.setOnClickListener(null);
    viewMyWalletPay = null;
    viewWechatPay.setOnClickListener(null);
    viewWechatPay = null;
    viewAlipayPay.setOnClickListener(null);
    viewAlipayPay = null;
    viewConsumeClauseAgree.setOnClickListener(null);
    viewConsumeClauseAgree = null;
    viewConsumeClause.setOnClickListener(null);
    viewConsumeClause = null;
    viewTvConsumeClause.setOnClickListener(null);
    viewTvConsumeClause = null;
  }
}
