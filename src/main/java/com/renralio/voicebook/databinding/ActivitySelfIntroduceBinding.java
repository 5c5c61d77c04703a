/*
 * Satisfies ViewBinding by returning the RelativeLayout stored in the public rootView field as
 * this binding's root view.
 */
package com.renralio.voicebook.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySelfIntroduceBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
