/*
 * Binds a layout whose root is a NestedScrollView; getRoot returns the rootView field, narrowing
 * the ViewBinding return type.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAnswerCardDetailBinding implements ViewBinding {
    @NonNull
    public NestedScrollView rootView;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
