/*
 * Connects ReceiveCouponDialog to its view. The constructor stores tv_title and rv in the dialog's
 * fields and sends clicks on img_close to onViewClicked; unbind undoes both.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ReceiveCouponDialog_ViewBinding implements Unbinder {
  public ReceiveCouponDialog target;

  public View clickableView;

  @UiThread
  public ReceiveCouponDialog_ViewBinding(final ReceiveCouponDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The close view is kept in a field so that unbind can remove its listener.
    clickableView = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    // The debouncing listener drops repeat taps that arrive before the first one has been handled,
    // so a burst of clicks calls onViewClicked once.
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rv = null;

    // Removing the listener drops its reference to the dialog, so the dialog can be
    // garbage-collected.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
