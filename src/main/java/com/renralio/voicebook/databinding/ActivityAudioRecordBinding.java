/*
 * Wraps a ScrollView root for view binding; getRoot returns the rootView field with the narrower
 * ScrollView type.
 */
package com.renralio.voicebook.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAudioRecordBinding implements ViewBinding {
    @NonNull
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
