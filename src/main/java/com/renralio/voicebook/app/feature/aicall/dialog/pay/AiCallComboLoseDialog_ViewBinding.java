/*
 * Binds the buy and close views of AiCallComboLoseDialog to its fields and routes clicks on both
 * to onViewClicked, keeping the two views so unbind can detach their listeners.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallComboLoseDialog_ViewBinding implements Unbinder {
  private AiCallComboLoseDialog target;

  private View closeView;

  private View buyView;

  public AiCallComboLoseDialog_ViewBinding(AiCallComboLoseDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_aicall_buy, "field 'tvAicallBuy' and method 'onViewClicked'");
    target.tvAicallBuy = Utils.castView(view, R.id.tv_aicall_buy, "field 'tvAicallBuy'", TextView.class);
    buyView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open the
    // purchase screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiCallComboLoseDialog target = this.target;
    // A second unbind throws; the first nulls both fields and removes both click listeners so the
    // views no longer reference the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAicallBuy = null;
    target.ivClose = null;

    buyView.setOnClickListener(null);
    buyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
