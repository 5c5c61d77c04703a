package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's linear layout manager for its message and record lists. Those lists change their data
 * ahead of some notifies (MessageAdapter.mergeMessage drops a leading tip row without one): a layout
 * pass that meets such a change is skipped, and the list is laid out anew by the next pass.
 */
public class RenraLioLinearLayoutManager extends LinearLayoutManager {

    public RenraLioLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("RenraLioLayoutManager", "list changed before its notify", e);
        }
    }
}
