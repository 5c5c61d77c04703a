/*
 * Binds the AiCallManualOpenActivity layout to the activity's fields and sends clicks on tv_tip,
 * tv_open, tv_open_ok and iv_icon to onClickView; unbind nulls those fields and removes the
 * listeners, and may run only once.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallManualOpenActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; null means the bindings are already
   * cleared.
   */
  public AiCallManualOpenActivity target;

  /**
   * These four fields keep the clickable views only so unbind can remove their listeners.
   */
  public View tvTipView;

  public View tvOpenView;

  public View tvOpenOkView;

  public View ivIconView;

  /**
   * A missing id or a wrong view class makes the lookups throw. Each clickable view is found once,
   * cast into the activity field and kept here, so the listener sits on the same instance the
   * activity sees.
   */
  @UiThread
  public AiCallManualOpenActivity_ViewBinding(final AiCallManualOpenActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.LL = Utils.findRequiredViewAsType(source, R.id.LL, "field 'LL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClickView'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    tvTipView = view;
    // The debouncing listener drops repeat taps that arrive before the previous click's re-enable
    // is posted, and it captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClickView'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_ok, "field 'tvOpenOk' and method 'onClickView'");
    target.tvOpenOk = Utils.castView(view, R.id.tv_open_ok, "field 'tvOpenOk'", TextView.class);
    tvOpenOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // tvNewAdd, like tvTitle and LL, is a field only and gets no listener.
    target.tvNewAdd = Utils.findRequiredViewAsType(source, R.id.tv_new_add, "field 'tvNewAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClickView'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Nulling target first makes a second call throw; the activity fields are then cleared, and each
   * listener is removed before its view is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    AiCallManualOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.LL = null;
    target.tvTip = null;
    target.tvOpen = null;
    target.tvOpenOk = null;
    target.tvNewAdd = null;
    target.ivIcon = null;

    tvTipView.setOnClickListener(null);
    tvTipView = null;
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    tvOpenOkView.setOnClickListener(null);
    tvOpenOkView = null;
    ivIconView.setOnClickListener(null);
    ivIconView = null;
  }
}
