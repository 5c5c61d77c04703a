/*
 * Butter Knife binding for AiCallGuideDialog. The constructor finds the pager and the indicator
 * row in the inflated view, stores them in the dialog's fields, and attaches a debounced click
 * listener that routes the "don't show again" view to onViewClicked. unbind reverses this and may
 * run only once.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.guide;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallGuideDialog_ViewBinding implements Unbinder {
  public AiCallGuideDialog target;

  /**
   * Kept so that unbind can detach the listener it attached.
   */
  public View viewDontShowAgain;

  @UiThread
  public AiCallGuideDialog_ViewBinding(AiCallGuideDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain both views.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager2.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_dont_show_again, "method 'onViewClicked'");
    viewDontShowAgain = view;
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
    AiCallGuideDialog target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of touching views
    // that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.llIndicator = null;

    // Removing the listener stops later clicks from reaching a dialog that has been unbound.
    viewDontShowAgain.setOnClickListener(null);
    viewDontShowAgain = null;
  }
}
