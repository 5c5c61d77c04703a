/*
 * Removes a deleted notice from the shared list and tells the RecyclerView which rows changed.
 */
package com.renralio.voicebook.app.feature.find.adapter;

public class RemoveItemRunnable implements Runnable{

    public final DeleteCallback callback;

    public RemoveItemRunnable(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clickListener.adapter.beans.remove(callback.clickListener.position);
        callback.clickListener.adapter.notifyItemRemoved(callback.clickListener.position);
        // Rows after the removed one shift down. For example, with 3 beans, removing position 1
        // leaves 2, so the range starting at 1 with length 1 is rebound.
        callback.clickListener.adapter.notifyItemRangeChanged(callback.clickListener.position,
                callback.clickListener.adapter.beans.size() - callback.clickListener.position);
        // When the last bean is gone the count drops from 2 (bean plus footer) to 0, so a full
        // refresh also drops the footer.
        if (callback.clickListener.adapter.beans.size() == 0)
            callback.clickListener.adapter.notifyDataSetChanged();
    }
}
