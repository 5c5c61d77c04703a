/*
 * Butter Knife binding for AiCallStartGuideDialog. It binds no fields; it only attaches debounced
 * click listeners to the OK view and the new-tips view. Both listeners call onViewClicked(View),
 * which tells them apart by id. unbind removes both listeners and may run only once.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallStartGuideDialog_ViewBinding implements Unbinder {
  public AiCallStartGuideDialog target;

  /**
   * Both views are kept only so that unbind can detach their listeners.
   */
  public View viewOk;

  public View viewNewTips;

  @UiThread
  public AiCallStartGuideDialog_ViewBinding(AiCallStartGuideDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The shared view variable is reused here, which is why each view is first stored in its own
    // field.
    view = Utils.findRequiredView(source, R.id.cl_new_tips, "method 'onViewClicked'");
    viewNewTips = view;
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
    AiCallStartGuideDialog target = this.target;
    // A repeated unbind fails here. There are no dialog fields to clear, so only the listeners
    // below are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewOk.setOnClickListener(null);
    viewOk = null;
    viewNewTips.setOnClickListener(null);
    viewNewTips = null;
  }
}
