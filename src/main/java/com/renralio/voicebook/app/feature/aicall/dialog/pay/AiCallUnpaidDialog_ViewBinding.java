/*
 * Binds AiCallUnpaidDialog's views to its fields by id and sends clicks on the pay button, close
 * icon and layout view to onViewClicked. The three clicked views are kept so unbind can remove
 * their listeners.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallUnpaidDialog_ViewBinding implements Unbinder {
  private AiCallUnpaidDialog target;

  private View payView;

  private View closeView;

  private View layoutView;

  public AiCallUnpaidDialog_ViewBinding(AiCallUnpaidDialog target, View source) {
    this.target = target;

    View view;
    // vSpan and vSpan2 are bound as plain View, so no cast is needed; findRequiredView throws if
    // the id is not in the layout.
    target.vSpan = Utils.findRequiredView(source, R.id.v_span, "field 'vSpan'");
    target.tvAicallTitle = Utils.findRequiredViewAsType(source, R.id.tv_aicall_title, "field 'tvAicallTitle'", TextView.class);
    target.tvAicallMoney = Utils.findRequiredViewAsType(source, R.id.tv_aicall_money, "field 'tvAicallMoney'", TextView.class);
    target.tvAicallMsg = Utils.findRequiredViewAsType(source, R.id.tv_aicall_msg, "field 'tvAicallMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_aicall_pay, "field 'tvAicallPay' and method 'onViewClicked'");
    target.tvAicallPay = Utils.castView(view, R.id.tv_aicall_pay, "field 'tvAicallPay'", TextView.class);
    payView = view;
    // Each listener is debounced, so quick repeat taps do not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vSpan2 = Utils.findRequiredView(source, R.id.v_span2, "field 'vSpan2'");
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout view has a click handler but no field, so it is held only for unbind.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiCallUnpaidDialog target = this.target;
    // A second unbind throws; the first nulls all seven view fields, then detaches the three click
    // listeners so the views stop referencing the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSpan = null;
    target.tvAicallTitle = null;
    target.tvAicallMoney = null;
    target.tvAicallMsg = null;
    target.tvAicallPay = null;
    target.vSpan2 = null;
    target.ivClose = null;

    payView.setOnClickListener(null);
    payView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
