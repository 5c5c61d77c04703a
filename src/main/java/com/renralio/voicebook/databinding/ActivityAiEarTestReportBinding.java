/*
 * ConstraintLayout-rooted binding whose getRoot returns rootView; its @NonNull marking relies on
 * callers assigning the field first.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAiEarTestReportBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
