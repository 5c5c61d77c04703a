/*
 * Keeps a LinearLayout as the layout root and returns it from getRoot, satisfying the ViewBinding
 * contract with one field.
 */
package com.renralio.voicebook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCapchatMasterBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
