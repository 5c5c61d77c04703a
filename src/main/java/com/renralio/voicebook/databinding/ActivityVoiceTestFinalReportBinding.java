/*
 * Implements ViewBinding with a single public CoordinatorLayout field, rootView, which getRoot
 * hands back unchanged as the binding's root view.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityVoiceTestFinalReportBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
