/*
 * Connects drag and swipe gestures reported through VoiListItemTouchHelpCallback.SwipeMoveListener
 * to a CommonSentenceAdapter. A drag swaps two entries in the adapter's list and a swipe removes
 * one, and each change is then reported to the adapter for the affected rows.
 */
package com.renralio.voicebook.app.feature.self.listener;

import com.renralio.voicebook.app.feature.self.adapter.CommonSentenceAdapter;

import java.util.Collections;

public class CommonSentenceListener implements VoiListItemTouchHelpCallback.SwipeMoveListener {

    public final CommonSentenceAdapter adapter;

    public CommonSentenceListener(CommonSentenceAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public boolean onMove(int oldPosition, int targetPosition) {
        // Returning false when the list is null tells the caller that the move did not happen.
        if (adapter.getEntities() != null) {
            Collections.swap(adapter.getEntities(), oldPosition, targetPosition);
            adapter.notifyItemMoved(oldPosition, targetPosition);
            return true;
        }
        return false;
    }


    @Override
    public void onSwiped(int position) {
        if (adapter.getEntities() != null) {
            adapter.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
