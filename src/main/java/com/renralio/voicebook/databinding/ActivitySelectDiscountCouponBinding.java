/*
 * Implements ViewBinding with a single public ConstraintLayout field, rootView, which getRoot
 * returns unchanged as the binding's root view.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitySelectDiscountCouponBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
