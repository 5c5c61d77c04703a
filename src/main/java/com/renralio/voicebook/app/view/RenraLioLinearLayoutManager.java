package com.renralio.voicebook.app.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The app's linear layout manager for its message and record lists.
 */
public class RenraLioLinearLayoutManager extends LinearLayoutManager {

    public RenraLioLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
