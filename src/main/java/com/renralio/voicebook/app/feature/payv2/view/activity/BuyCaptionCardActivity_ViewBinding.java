/*
 * Wires the views of a BuyCaptionCardActivity layout into the activity's fields and sends clicks
 * on seven of them to its single onViewClicked handler. The constructor looks up each view by id
 * under the source view and casts it into the matching target field. For each clickable view it
 * also keeps the view in a field of its own and installs a debouncing listener. unbind reverses
 * this once: it nulls the target fields, detaches every listener through the kept views, and then
 * drops the kept references.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class BuyCaptionCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the guard that lets bindings be cleared only once.
   */
  public BuyCaptionCardActivity target;

  /**
   * Kept only so unbind can detach this view's listener; each view field below serves the same
   * purpose for its own view.
   */
  public View viewTvTitle;

  public View viewTvTitle2;

  public View viewTvTitle3;

  public View viewTvTitle4;

  public View viewTvBuy;

  public View viewLlCustomerService;

  public View viewBack;

  @UiThread
  public BuyCaptionCardActivity_ViewBinding(final BuyCaptionCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming this description string, when the id
    // is absent under source. A layout missing this id therefore fails at bind time rather than
    // with a null later.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    // The debouncing listener ignores a click that follows too quickly after one already
    // delivered, so a double tap reaches onViewClicked once. The handler receives the clicked view
    // and must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title2, "field 'tvTitle2' and method 'onViewClicked'");
    target.tvTitle2 = Utils.castView(view, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    viewTvTitle2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title3, "field 'tvTitle3' and method 'onViewClicked'");
    target.tvTitle3 = Utils.castView(view, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    viewTvTitle3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title4, "field 'tvTitle4' and method 'onViewClicked'");
    target.tvTitle4 = Utils.castView(view, R.id.tv_title4, "field 'tvTitle4'", TextView.class);
    viewTvTitle4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click binding are found and cast in one call and need no kept reference.
    target.rvBuyCaption = Utils.findRequiredViewAsType(source, R.id.rv_buy_caption, "field 'rvBuyCaption'", RecyclerView.class);
    target.rvBuyCouponPayMode = Utils.findRequiredViewAsType(source, R.id.rv_buy_coupon_pay_mode, "field 'rvBuyCouponPayMode'", RecyclerView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", AppCompatTextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer_service, "field 'llCustomerService' and method 'onViewClicked'");
    target.llCustomerService = Utils.castView(view, R.id.ll_customer_service, "field 'llCustomerService'", LinearLayout.class);
    viewLlCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTopOne = Utils.findRequiredViewAsType(source, R.id.ll_top_one, "field 'llTopOne'", RelativeLayout.class);
    target.conTwo = Utils.findRequiredViewAsType(source, R.id.con_two, "field 'conTwo'", ConstraintLayout.class);
    target.llBackTwo = Utils.findRequiredViewAsType(source, R.id.ll_back_two, "field 'llBackTwo'", LinearLayout.class);
    // ll_back is bound only for its click, so no target field is set, but the view is still kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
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
    BuyCaptionCardActivity target = this.target;
    // A second call to unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.rvBuyCaption = null;
    target.rvBuyCouponPayMode = null;
    target.tvMoney = null;
    target.tvBuy = null;
    target.llCustomerService = null;
    target.llTopOne = null;
    target.conTwo = null;
    target.llBackTwo = null;

    // Listeners are removed through the kept views because the target fields are already null at
    // this point and ll_back never had one.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvTitle2.setOnClickListener(null);
    viewTvTitle2 = null;
    viewTvTitle3.setOnClickListener(null);
    viewTvTitle3 = null;
    viewTvTitle4.setOnClickListener(null);
    viewTvTitle4 = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewLlCustomerService.setOnClickListener(null);
    viewLlCustomerService = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
