/*
 * Binds WorkAreaFragment's WebView and routes taps on the two entry views to onViewClicked through
 * debounced listeners. It keeps references to both entry views so that unbind can remove their
 * listeners as well as null the fragment's field. Lookups are required, so a missing view fails at
 * bind time, and a second unbind throws.
 */
package com.renralio.voicebook.app.feature.life;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WorkAreaFragment_ViewBinding implements Unbinder {
  public WorkAreaFragment target;

  public View workFindView;

  public View entRecruitView;

  @UiThread
  public WorkAreaFragment_ViewBinding(final WorkAreaFragment target, View source) {
    this.target = target;

    View view;
    target.wvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'wvMain'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_work_find, "method 'onViewClicked'");
    workFindView = view;
    // ButterKnife's debouncing listener drops a repeat tap that arrives before the previous click
    // has been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ent_recruit, "method 'onViewClicked'");
    entRecruitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkAreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvMain = null;

    // Removing the listeners releases the anonymous listeners' hold on the fragment once unbinding
    // is done.
    workFindView.setOnClickListener(null);
    workFindView = null;
    entRecruitView.setOnClickListener(null);
    entRecruitView = null;
  }
}
