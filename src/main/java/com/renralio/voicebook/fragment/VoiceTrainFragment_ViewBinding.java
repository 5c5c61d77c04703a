/*
 * Binds VoiceTrainFragment's scan view to its onViewClicked method with a debounced click
 * listener, and unbind removes that listener; a second unbind throws because target is already
 * null.
 */
package com.renralio.voicebook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class VoiceTrainFragment_ViewBinding implements Unbinder {
  private VoiceTrainFragment target;

  private View scanView;

  public VoiceTrainFragment_ViewBinding(final VoiceTrainFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no view with the scan id, so the layout must contain one.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceTrainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    scanView.setOnClickListener(null);
    scanView = null;
  }
}
