/*
 * Binding for a FrameLayout-rooted layout; getRoot returns whatever FrameLayout was last written
 * to rootView.
 */
package com.renralio.voicebook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityArticlePractiseBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
