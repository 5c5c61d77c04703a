/*
 * Connects the update dialog's fields to the views in its layout and routes clicks on the close
 * icon and the confirm button to onViewClicked. The constructor looks up each view by id and fails
 * if any is missing. The two clickable views are kept so that unbind can remove their listeners
 * and drop every reference. Unbinding works only once per binding.
 */
package com.renralio.voicebook.app.view;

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

public class ForceUpdateDialog_ViewBinding implements Unbinder {
  public ForceUpdateDialog target;

  public View viewIvClose;

  public View viewBtnConfirm;

  @UiThread
  public ForceUpdateDialog_ViewBinding(final ForceUpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvNew = Utils.findRequiredViewAsType(source, R.id.rv_new, "field 'rvNew'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener collapses repeated clicks that arrive together into one call to the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button has no field on the dialog, so the reference kept here is the only way
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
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
    ForceUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvNew = null;
    target.tvTip = null;
    target.ivClose = null;

    // Removing the listeners stops the views from holding on to the dialog.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
