/*
 * Connects AiCallChatCommonDialog to its inflated view. The constructor looks up each required
 * view by id, stores it in the dialog's fields and attaches debounced click listeners that forward
 * to onViewClicked. The two clickable views are also kept here so that unbind can detach their
 * listeners. unbind clears the dialog's fields and listeners and may be called only once; a second
 * call throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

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

public class AiCallChatCommonDialog_ViewBinding implements Unbinder {
  public AiCallChatCommonDialog target;

  public View view2131362871;

  public View view2131363829;

  @UiThread
  public AiCallChatCommonDialog_ViewBinding(AiCallChatCommonDialog target, View source) {
    this.target = target;

    View view;
    // The close icon is both a bound field and a click source, so it is looked up once, cast to
    // ImageView and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131362871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAicallTitle = Utils.findRequiredViewAsType(source, R.id.tv_aicall_title, "field 'tvAicallTitle'", TextView.class);
    target.rvAicall = Utils.findRequiredViewAsType(source, R.id.rv_aicall, "field 'rvAicall'", RecyclerView.class);
    // The root layout has no field in the dialog; it is looked up only to route its clicks to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
    view2131363829 = view;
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
    AiCallChatCommonDialog target = this.target;
    // target is cleared first, which is what makes a repeated unbind fail fast instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvAicallTitle = null;
    target.rvAicall = null;

    view2131362871.setOnClickListener(null);
    view2131362871 = null;
    view2131363829.setOnClickListener(null);
    view2131363829 = null;
  }
}
