/*
 * Binds a layout rooted at a ConstraintLayout, returning the public rootView field from getRoot;
 * callers must assign that field before calling it.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCaptionCardDetailsBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
