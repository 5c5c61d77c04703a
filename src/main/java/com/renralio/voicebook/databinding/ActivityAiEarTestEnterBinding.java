/*
 * Holds a FrameLayout as the layout root and returns it from getRoot, reading the public rootView
 * field directly.
 */
package com.renralio.voicebook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAiEarTestEnterBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
