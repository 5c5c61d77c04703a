/*
 * Binds a layout whose root is a BottomSheetLayout; getRoot returns the rootView field, which
 * callers must assign before use.
 */
package com.renralio.voicebook.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.flipboard.bottomsheet.BottomSheetLayout;

public final class ActivityAccountBinding implements ViewBinding {
    @NonNull
    public BottomSheetLayout rootView;

    @Override
    @NonNull
    public BottomSheetLayout getRoot() {
        return rootView;
    }
}
