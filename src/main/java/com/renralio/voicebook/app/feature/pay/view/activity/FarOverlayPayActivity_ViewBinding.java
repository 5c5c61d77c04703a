/*
 * Connects FarOverlayPayActivity to its layout. The constructor fills the activity's eight view
 * fields for the price, balance and selection icons. It then attaches a debounced listener to
 * seven clickable views, each forwarding to the one onClick, which tells them apart by id. The
 * binder keeps its own reference to each clickable view, so unbind can detach the listeners after
 * clearing the activity's fields.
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

public class FarOverlayPayActivity_ViewBinding implements Unbinder {
  public FarOverlayPayActivity target;

  public View backView;

  public View walletView;

  public View wechatView;

  public View aliView;

  public View clauseView;

  public View payView;

  public View protocolView;

  @UiThread
  public FarOverlayPayActivity_ViewBinding(final FarOverlayPayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the type differs, so every field is non-null once
    // the constructor returns.
    target.ivAlipaySelection = Utils.findRequiredViewAsType(source, R.id.iv_alipay_selection, "field 'ivAlipaySelection'", ImageView.class);
    target.ivClauseSelection = Utils.findRequiredViewAsType(source, R.id.iv_clause_selection, "field 'ivClauseSelection'", ImageView.class);
    target.ivWechatSelection = Utils.findRequiredViewAsType(source, R.id.iv_wechat_selection, "field 'ivWechatSelection'", ImageView.class);
    target.tvMoneyToPay = Utils.findRequiredViewAsType(source, R.id.tv_money_to_pay, "field 'tvMoneyToPay'", TextView.class);
    target.walletBalance = Utils.findRequiredViewAsType(source, R.id.wallet_balance, "field 'walletBalance'", TextView.class);
    target.ivMyWalletSelection = Utils.findRequiredViewAsType(source, R.id.iv_my_wallet_selection, "field 'ivMyWalletSelection'", ImageView.class);
    target.tvMyWallet = Utils.findRequiredViewAsType(source, R.id.tv_my_wallet, "field 'tvMyWallet'", TextView.class);
    target.ivMyWallet = Utils.findRequiredViewAsType(source, R.id.iv_my_wallet, "field 'ivMyWallet'", ImageView.class);
    // Clickable views are looked up without a type cast because only setOnClickListener is needed.
    // Their message names the handler method rather than a field.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
    // Every listener passes the tapped view to onClick, which switches on its id. Taps that come
    // in quick succession are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pay_my_wallet, "method 'onClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pay_wechat, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pay_ali, "method 'onClick'");
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivClause is a click target separate from the ivClauseSelection icon bound above. The tap
    // toggles the clause, and the icon shows its state.
    view = Utils.findRequiredView(source, R.id.ivClause, "method 'onClick'");
    clauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_pay_btn, "method 'onClick'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mian_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FarOverlayPayActivity target = this.target;
    // target is nulled before anything else, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so no method that draws on them may run.
    target.ivAlipaySelection = null;
    target.ivClauseSelection = null;
    target.ivWechatSelection = null;
    target.tvMoneyToPay = null;
    target.walletBalance = null;
    target.ivMyWalletSelection = null;
    target.tvMyWallet = null;
    target.ivMyWallet = null;

    // Listeners are removed through the binder's own references, since the activity keeps no field
    // for these clickable views.
    backView.setOnClickListener(null);
    backView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    aliView.setOnClickListener(null);
    aliView = null;
    clauseView.setOnClickListener(null);
    clauseView = null;
    payView.setOnClickListener(null);
    payView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
