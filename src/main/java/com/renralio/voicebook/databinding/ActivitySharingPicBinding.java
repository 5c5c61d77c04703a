/*
 * Satisfies ViewBinding by returning the FrameLayout held in the public rootView field as the root
 * view.
 */
package com.renralio.voicebook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySharingPicBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
