/*
 * Wraps a ConstraintLayout root for view binding, with getRoot returning the rootView field under
 * its narrower ConstraintLayout type.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCarParterChatBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
