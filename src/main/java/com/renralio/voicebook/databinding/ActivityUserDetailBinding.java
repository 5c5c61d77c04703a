/*
 * Implements ViewBinding by returning the BottomSheetLayout held in the public rootView field as
 * this binding's root view.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flipboard.bottomsheet.BottomSheetLayout;

public final class ActivityUserDetailBinding implements ViewBinding {
  @NonNull
  public BottomSheetLayout rootView;

  @Override
  @NonNull
  public BottomSheetLayout getRoot() {
    return rootView;
  }
}
