/*
 * Makes rows slide sideways to reveal up to maxScrollX pixels, instead of being swiped away. The
 * swipe threshold and escape velocity are set to Integer.MAX_VALUE, so a swipe does not complete.
 * onChildDraw turns ItemTouchHelper's dX into scrollTo calls on the item view. The drag fields
 * carry state from the frame where the gesture starts to the frames after release. clearView then
 * clamps the final scroll into the range 0 to maxScrollX.
 */
package com.renralio.voicebook.app.feature.find.utils;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public final int maxScrollX;
    /**
     * dX and scrollX recorded on the first frame after the finger lifts; together they scale the
     * settle animation.
     */
    public float releaseDx;
    public int releaseScrollX;
    /**
     * Scroll offset of the item when the gesture began, so a new drag continues from a partly open
     * row.
     */
    public int startScrollX;
    /**
     * True from gesture start until the first frame after release; shared by all rows handled by
     * this callback.
     */
    public boolean isDragging;

    public ItemTouchHelperCallback(int maxScrollX) {
        this.maxScrollX = maxScrollX;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe is allowed in both directions only; drag flags are 0.
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return Integer.MAX_VALUE;//取消触发删除操作
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Integer.MAX_VALUE;//取消触发删除操作
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder.itemView.getScrollX() > maxScrollX)
            viewHolder.itemView.scrollTo(maxScrollX, 0);
        else if (viewHolder.itemView.getScrollX() < 0)
            viewHolder.itemView.scrollTo(0, 0);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int scrollX;
        // dX is 0 at the start of a gesture, and that frame records the starting offset.
        if (dX == 0) {
            startScrollX = viewHolder.itemView.getScrollX();
            isDragging = true;
        }

        if (isCurrentlyActive) {
            // dX is negated because a left swipe (negative dX) must scroll the content left. For
            // example, start 0 with dX -120 gives scrollX 120.
            scrollX = startScrollX + (int) -dX;
            viewHolder.itemView.scrollTo(scrollX, 0);
        } else {
            if (isDragging) {
                isDragging = false;
                releaseScrollX = viewHolder.itemView.getScrollX();
                releaseDx = dX;
            }
            if (viewHolder.itemView.getScrollX() >= maxScrollX) {
                // Once past maxScrollX, the row is held at maxScrollX or further while
                // ItemTouchHelper animates dX back.
                scrollX = Math.max(startScrollX + (int) -dX, maxScrollX);
                viewHolder.itemView.scrollTo(scrollX, 0);
            } else {
                // Scales the release offset by how far dX has returned. For example,
                // releaseScrollX 80, releaseDx -80 and dX -40 give 40, and dX 0 gives 0.
                viewHolder.itemView.scrollTo((int) (releaseScrollX * dX / releaseDx), 0);
            }
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * Nothing to do here, because the thresholds above keep a swipe from completing.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
