/*
 * Connects a StopDialog to its inflated layout. Each of the three option views is looked up once,
 * stored in the dialog's field and given a listener that forwards to onViewClicked, where the id
 * becomes an option index. The views are also kept here so unbind can detach the listeners after
 * clearing the dialog's fields; unbind may run only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class StopDialog_ViewBinding implements Unbinder {
  public StopDialog target;

  public View continueView;

  public View restartView;

  public View exitView;

  @UiThread
  public StopDialog_ViewBinding(final StopDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a completed binding leaves no option
    // field null.
    view = Utils.findRequiredView(source, R.id.iv_continue, "field 'ivContinue' and method 'onViewClicked'");
    target.ivContinue = Utils.castView(view, R.id.iv_continue, "field 'ivContinue'", ImageView.class);
    continueView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one is handled, so a
    // quick double tap does not report an option twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_restart, "field 'ivRestart' and method 'onViewClicked'");
    target.ivRestart = Utils.castView(view, R.id.iv_restart, "field 'ivRestart'", ImageView.class);
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", ImageView.class);
    exitView = view;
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
    StopDialog target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContinue = null;
    target.ivRestart = null;
    target.tvExit = null;

    continueView.setOnClickListener(null);
    continueView = null;
    restartView.setOnClickListener(null);
    restartView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
