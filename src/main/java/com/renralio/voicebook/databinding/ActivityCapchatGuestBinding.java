/*
 * Binding holding a LinearLayout root; getRoot returns rootView directly, which is null until code
 * assigns it.
 */
package com.renralio.voicebook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCapchatGuestBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
