/*
 * Wires WarnExitDialog's three TextView fields to the dialog layout and sends clicks on the
 * confirm-exit and resume-test views to onViewClicked through debouncing listeners. tvChanceLeft
 * is only looked up and never given a listener, so unbind clears it with no listener cleanup. All
 * lookups happen once in the constructor, and unbind undoes them and may succeed only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WarnExitDialog_ViewBinding implements Unbinder {
  public WarnExitDialog target;

  public View viewConfirmExit;

  public View viewResumeTest;

  @UiThread
  public WarnExitDialog_ViewBinding(final WarnExitDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check in one call for a view that needs
    // no listener. It throws if the id is absent or the view is not a TextView.
    target.tvChanceLeft = Utils.findRequiredViewAsType(source, R.id.tv_chance_left, "field 'tvChanceLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_exit, "field 'tvConfirmExit' and method 'onViewClicked'");
    target.tvConfirmExit = Utils.castView(view, R.id.tv_confirm_exit, "field 'tvConfirmExit'", TextView.class);
    viewConfirmExit = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resume_test, "field 'tvResumeTest' and method 'onViewClicked'");
    target.tvResumeTest = Utils.castView(view, R.id.tv_resume_test, "field 'tvResumeTest'", TextView.class);
    viewResumeTest = view;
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
    WarnExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.tvChanceLeft = null;
    target.tvConfirmExit = null;
    target.tvResumeTest = null;

    viewConfirmExit.setOnClickListener(null);
    viewConfirmExit = null;
    viewResumeTest.setOnClickListener(null);
    viewResumeTest = null;
  }
}
