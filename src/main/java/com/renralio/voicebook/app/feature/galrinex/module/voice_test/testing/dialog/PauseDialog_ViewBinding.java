/*
 * Binds PauseDialog's two CardView fields to the views with ids cv_resume and cv_exit, and routes
 * their clicks to onViewClicked through debouncing listeners. The constructor does every lookup,
 * and unbind undoes them by clearing the dialog's fields and detaching the listeners; unbind can
 * succeed only once per binding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PauseDialog_ViewBinding implements Unbinder {
  public PauseDialog target;

  /**
   * The found views are kept here as plain View references, so unbind can still remove their
   * listeners after it nulls the dialog's own fields.
   */
  public View viewCvResume;

  public View viewCvExit;

  @UiThread
  public PauseDialog_ViewBinding(final PauseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.cv_resume, "field 'cvResume' and method 'onViewClicked'");
    target.cvResume = Utils.castView(view, R.id.cv_resume, "field 'cvResume'", CardView.class);
    viewCvResume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_exit, "field 'cvExit' and method 'onViewClicked'");
    target.cvExit = Utils.castView(view, R.id.cv_exit, "field 'cvExit'", CardView.class);
    viewCvExit = view;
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
    PauseDialog target = this.target;
    // A second unbind fails fast, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvResume = null;
    target.cvExit = null;

    viewCvResume.setOnClickListener(null);
    viewCvResume = null;
    viewCvExit.setOnClickListener(null);
    viewCvExit = null;
  }
}
