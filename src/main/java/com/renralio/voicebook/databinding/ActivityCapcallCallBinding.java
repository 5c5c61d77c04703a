/*
 * Holds a RelativeLayout root and returns it from getRoot; no other views of the layout are
 * referenced here.
 */
package com.renralio.voicebook.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCapcallCallBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
