/*
 * Implements ViewBinding by handing back the LinearLayout stored in the public rootView field as
 * this binding's root view.
 */
package com.renralio.voicebook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySentenceScoreDetailBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
