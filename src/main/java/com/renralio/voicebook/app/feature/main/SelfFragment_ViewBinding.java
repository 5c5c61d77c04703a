/*
 * Wires the self tab's layout into its fragment: the constructor looks up seven views and stores
 * them in the fragment's fields. It also attaches six debouncing click listeners that all forward
 * to the fragment's single onViewClicked handler, so that method must tell the views apart by the
 * view it is passed. unbind reverses every one of these steps and can run only once per binding,
 * because it nulls the target as it goes.
 */
package com.renralio.voicebook.app.feature.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SelfFragment_ViewBinding implements Unbinder {
  public SelfFragment target;

  /**
   * Held here only so unbind can detach the balance view's listener; the fragment gets the same
   * view cast to TextView.
   */
  public View tvMyBalanceView;

  /**
   * Views that take clicks but have no field on the fragment; keeping them here is the only way
   * unbind can reach them to remove their listeners.
   */
  public View clickViewOne;

  public View clickViewTwo;

  public View clickViewThree;

  public View clickViewFour;

  public View clickViewFive;

  @UiThread
  public SelfFragment_ViewBinding(final SelfFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not a TextView, so a layout change
    // fails at bind time rather than later with a null.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The two-step find-then-cast gives the same result as findRequiredViewAsType; the raw view is
    // not kept for this field.
    view = Utils.findRequiredView(source, R.id.tv_integralCount, "field 'tvIntegralCount'");
    target.tvIntegralCount = Utils.castView(view, R.id.tv_integralCount, "field 'tvIntegralCount'", TextView.class);
    // The description names both the field and the method, so a lookup error reports every use of
    // this one view.
    view = Utils.findRequiredView(source, R.id.tv_my_balance, "field 'tvMyBalance' and method 'onViewClicked'");
    target.tvMyBalance = Utils.castView(view, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    tvMyBalanceView = view;
    // The debouncing listener drops extra clicks that arrive before the first is handled, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSignIn = Utils.findRequiredViewAsType(source, R.id.rv_signIn, "field 'rvSignIn'", RecyclerView.class);
    target.tvSignDays = Utils.findRequiredViewAsType(source, R.id.tv_signDays, "field 'tvSignDays'", TextView.class);
    target.tvSignIntegral = Utils.findRequiredViewAsType(source, R.id.tv_signIntegral, "field 'tvSignIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_integralCountToLongTime, "field 'tvIntegralCountToLongTime'");
    target.tvIntegralCountToLongTime = Utils.castView(view, R.id.tv_integralCountToLongTime, "field 'tvIntegralCountToLongTime'", TextView.class);
    // From here on the views are bound only for clicks, so the description mentions the method and
    // no field.
    view = Utils.findRequiredView(source, R.id.tv_btn_user_page, "method 'onViewClicked'");
    clickViewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_member_card, "method 'onViewClicked'");
    clickViewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_consume_record, "method 'onViewClicked'");
    clickViewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_header, "method 'onViewClicked'");
    clickViewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onViewClicked'");
    clickViewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfFragment target = this.target;
    // A second unbind, or one after a failed clear, lands here because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the guard above trip on any repeat call.
    this.target = null;

    target.tvName = null;
    target.tvIntegralCount = null;
    target.tvMyBalance = null;
    target.rvSignIn = null;
    target.tvSignDays = null;
    target.tvSignIntegral = null;
    target.tvIntegralCountToLongTime = null;

    // Removing each listener drops the view's reference to the listener, which captures target, so
    // the view can no longer call a fragment that has been unbound.
    tvMyBalanceView.setOnClickListener(null);
    tvMyBalanceView = null;
    clickViewOne.setOnClickListener(null);
    clickViewOne = null;
    clickViewTwo.setOnClickListener(null);
    clickViewTwo = null;
    clickViewThree.setOnClickListener(null);
    clickViewThree = null;
    clickViewFour.setOnClickListener(null);
    clickViewFour = null;
    clickViewFive.setOnClickListener(null);
    clickViewFive = null;
  }
}
