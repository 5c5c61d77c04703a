/*
 * Binds the report list screen's title, edit label, list and empty-state views to
 * AiEarTestReportListActivity, and sends clicks on the back, edit and start-test views to its
 * onViewClicked. The three clickable views are kept in fields so unbind can remove their
 * listeners. unbind may run only once, and it clears the activity's bound fields.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiEarTestReportListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard in unbind checks for that null.
   */
  public AiEarTestReportListActivity target;

  public View viewTvEdit;

  public View viewTvStartTest;

  public View viewIvBack;

  @UiThread
  public AiEarTestReportListActivity_ViewBinding(final AiEarTestReportListActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.clNoReport = Utils.findRequiredViewAsType(source, R.id.cl_no_report, "field 'clNoReport'", ConstraintLayout.class);
    // These views get a click handler but no activity field, so each one is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_test, "method 'onViewClicked'");
    viewTvStartTest = view;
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
    AiEarTestReportListActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
    target.mRv = null;
    target.clNoReport = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvStartTest.setOnClickListener(null);
    viewTvStartTest = null;
  }
}
