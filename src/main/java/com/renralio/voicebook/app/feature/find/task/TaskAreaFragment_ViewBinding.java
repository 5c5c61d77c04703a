/*
 * ButterKnife binding for TaskAreaFragment. The constructor looks up the required views and
 * assigns them to the fragment, then wires the click on root_qq_service to onViewClicked. unbind
 * reverses this and may be called only once.
 */
package com.renralio.voicebook.app.feature.find.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class TaskAreaFragment_ViewBinding implements Unbinder {
  public TaskAreaFragment target;

  public View viewRootQqService;

  /**
   * Throws if any required id is missing from source, or if a view has the wrong type, so a layout
   * mismatch fails at bind time.
   */
  @UiThread
  public TaskAreaFragment_ViewBinding(final TaskAreaFragment target, View source) {
    this.target = target;

    View view;
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_qq_service, "method 'onViewClicked'");
    viewRootQqService = view;
    // The debouncing listener ignores clicks that arrive too soon after a previous one, so quick
    // double taps run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAreaFragment target = this.target;
    // A second unbind call fails here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTask = null;
    target.tvQq = null;

    // Removes the listener, which captures target, so the view no longer keeps the fragment
    // reachable.
    viewRootQqService.setOnClickListener(null);
    viewRootQqService = null;
  }
}
