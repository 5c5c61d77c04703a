/*
 * Builds a VoiBookItemTouchHelper around a new VoiListItemTouchHelpCallback for the given
 * listener, and exposes that callback's long-press drag and swipe switches.
 */
package com.renralio.voicebook.app.feature.self.listener;

import androidx.recyclerview.widget.VoiBookItemTouchHelper;

public class VoiListItemTouchHelper extends VoiBookItemTouchHelper {
    public final VoiListItemTouchHelpCallback callback;

    public VoiListItemTouchHelper(VoiListItemTouchHelpCallback.SwipeMoveListener listener) {
        super(new VoiListItemTouchHelpCallback(listener));
        // Keeps the callback as its own type so that the two switches below can reach its setters.
        callback = (VoiListItemTouchHelpCallback) getCallback();
    }

    /**
     * 长按拖动开关
     */
    public void setLongPressDragEnabled(boolean enabled){
        callback.setLongPressDragEnabled(enabled);
    }

    /**
     * 滑动删除开关
     */
    public void setItemViewSwipeEnabled(boolean enabled){
        callback.setItemViewSwipeEnabled(enabled);
    }
}
