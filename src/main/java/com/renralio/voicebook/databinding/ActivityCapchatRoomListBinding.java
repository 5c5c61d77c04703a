/*
 * Holds one LinearLayout reference, rootView, and exposes it through getRoot for code that works
 * with ViewBinding.
 */
package com.renralio.voicebook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCapchatRoomListBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
