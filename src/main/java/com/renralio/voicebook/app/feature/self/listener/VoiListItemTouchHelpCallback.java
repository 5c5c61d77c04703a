/*
 * Decides which drag and swipe directions a RecyclerView row allows, based on the list's layout
 * manager, and passes finished drags and swipes to a SwipeMoveListener as adapter positions.
 * Long-press dragging and swiping are both off until the setters turn them on. Without a listener,
 * moves report false and swipes are ignored.
 */
package com.renralio.voicebook.app.feature.self.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VoiListItemTouchHelpCallback extends ItemTouchHelper.Callback {
    public SwipeMoveListener listener;

    /**
     * Receives adapter positions taken from getAdapterPosition, either for the dragged row and its
     * target or for the swiped row.
     */
    public interface SwipeMoveListener {
        /*移动交换位置*/
        boolean onMove(int oldPosition, int targetPosition);
        /*滑动删除*/
        void onSwiped(int position);
    }


    /*长按拖动*/
    public boolean longPressDragEnabled = false;
    /*滑动删除*/
    public boolean swipeEnabled = false;

    public VoiListItemTouchHelpCallback(SwipeMoveListener listener) {
        this.listener = listener;
    }

    /**
     * 长按拖动开关
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    /**
     * 滑动删除开关
     */
    public void setItemViewSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * 规定手指可以上下左右活动。
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid rows can be dragged in all four directions but never swiped, since swipeFlags is 0.
        if (layoutManager instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }else if (layoutManager instanceof LinearLayoutManager){
            final int linearLayoutManagerOrientation = ((LinearLayoutManager) layoutManager).getOrientation();

            int dragFlags = 0;
            int swipeFlags = 0;
            // A horizontal list drags along its own axis and swipes across it, and a vertical list
            // does the reverse, so a vertical list drags up or down and swipes left or right.
            if (linearLayoutManagerOrientation == OrientationHelper.HORIZONTAL){
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }else if(linearLayoutManagerOrientation == OrientationHelper.VERTICAL){
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Any other layout manager, or none, gets 0, so its rows can be neither dragged nor
        // swiped.
        return 0;
    }


    /**
     * 是否启用滑动删除
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * 是否启用长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }


    /**
     * 拖动交换位置的处理
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (listener != null) {
            // The listener's return value becomes ItemTouchHelper's answer to whether the move
            // took place.
            return listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return false;
    }

    /**
     * 侧滑删除。setItemViewSwipeEnabled(true)后才有效。
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }
    }


}
