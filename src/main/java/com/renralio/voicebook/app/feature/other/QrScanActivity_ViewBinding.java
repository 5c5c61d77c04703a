/*
 * Connects QrScanActivity's title view and back button from a view tree and undoes that connection
 * later. The constructor looks up both views and fails if either is missing. It stores the title
 * in target.tvTitle and sends back clicks, through a debouncing listener, to onViewClicked.
 */
package com.renralio.voicebook.app.feature.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * 扫码界面
 */
public class QrScanActivity_ViewBinding implements Unbinder {
  public QrScanActivity target;

  public View backView;

  @UiThread
  public QrScanActivity_ViewBinding(final QrScanActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrScanActivity target = this.target;
    // The first unbind clears target, so any second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
