/*
 * Keeps a CoordinatorLayout as the root of its layout and returns it from getRoot, reading the
 * public rootView field.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityArticleLevelBinding implements ViewBinding {
    @NonNull
    public CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
