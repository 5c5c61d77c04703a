/*
 * Binds AiCallBuyActivity's views and clicks. The constructor looks up each required view in
 * source and assigns it to the activity's fields. It routes clicks on the action button, both
 * auto-renew labels and the back area to onViewClicked. It keeps its own references to the
 * clickable views so unbind can detach their listeners later. After unbind, which may run only
 * once, the activity's bound fields are null.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallBuyActivity_ViewBinding implements Unbinder {
  private AiCallBuyActivity target;

  private View tvBtnView;

  private View tvOnView;

  private View tvOffView;

  private View llBackView;

  public AiCallBuyActivity_ViewBinding(final AiCallBuyActivity target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view has another type, so the layout must
    // hold all six bound ids plus ll_back.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_aicall_tip, "field 'tvTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_aicall_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_aicall_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    // Debouncing listeners drop further clicks until the main thread has handled the current one,
    // so a fast double tap does not open two dialogs or payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aicall_radiobutton_on, "field 'tvOn' and method 'onViewClicked'");
    target.tvOn = Utils.castView(view, R.id.tv_aicall_radiobutton_on, "field 'tvOn'", TextView.class);
    tvOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aicall_radiobutton_off, "field 'tvOff' and method 'onViewClicked'");
    target.tvOff = Utils.castView(view, R.id.tv_aicall_radiobutton_off, "field 'tvOff'", TextView.class);
    tvOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCombo = Utils.findRequiredViewAsType(source, R.id.rv_aicall_combo, "field 'rvCombo'", RecyclerView.class);
    // The back area has no field. Only its listener is set, and the view is kept so unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiCallBuyActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTip = null;
    target.tvBtn = null;
    target.tvOn = null;
    target.tvOff = null;
    target.rvCombo = null;

    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    tvOnView.setOnClickListener(null);
    tvOnView = null;
    tvOffView.setOnClickListener(null);
    tvOffView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
