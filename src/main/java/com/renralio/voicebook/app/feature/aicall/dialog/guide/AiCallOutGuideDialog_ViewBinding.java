/*
 * Butter Knife binding for AiCallOutGuideDialog. The constructor finds the hint image, the mask,
 * the highlight image and the root layout, and assigns them to the dialog. The root layout is also
 * given a debounced click listener that calls onViewClicked. unbind clears the fields and the
 * listener, and it must be called once only.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.guide;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideMaskView;

public class AiCallOutGuideDialog_ViewBinding implements Unbinder {
  public AiCallOutGuideDialog target;

  /**
   * Kept so that unbind can remove the click listener from the root layout.
   */
  public View viewLayout;

  @UiThread
  public AiCallOutGuideDialog_ViewBinding(AiCallOutGuideDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the type differs, so the layout must
    // provide all four views.
    target.ivAicall = Utils.findRequiredViewAsType(source, R.id.aicall, "field 'ivAicall'", ImageView.class);
    target.guideMask = Utils.findRequiredViewAsType(source, R.id.guideMask, "field 'guideMask'", GuideMaskView.class);
    target.ivWang = Utils.findRequiredViewAsType(source, R.id.iv_wang, "field 'ivWang'", ImageView.class);
    // The root layout is both a bound field and a click target, so it is looked up once and then
    // cast; castView throws if it is not a ConstraintLayout.
    view = Utils.findRequiredView(source, com.renralio.voicebook.R.id.layout, "field 'layout' and method 'onViewClicked'");
    target.layout = Utils.castView(view, com.renralio.voicebook.R.id.layout, "field 'layout'", ConstraintLayout.class);
    viewLayout = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not call dismissAllowingStateLoss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallOutGuideDialog target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAicall = null;
    target.guideMask = null;
    target.ivWang = null;
    // Nulling the fields drops the dialog's references to views that are being released.
    target.layout = null;

    // Clearing the listener stops the detached layout from calling back into the dialog.
    viewLayout.setOnClickListener(null);
    viewLayout = null;
  }
}
