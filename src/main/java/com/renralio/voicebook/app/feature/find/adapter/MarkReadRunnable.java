/*
 * Marks the bean read and rebinds its row, which hides the unread dot and stops further read
 * reports for it.
 */
package com.renralio.voicebook.app.feature.find.adapter;

public class MarkReadRunnable implements Runnable {
    public final MarkReadCallback callback;

    public MarkReadRunnable(MarkReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.bean.setIsRead(1);
        callback.adapter.notifyItemChanged(callback.position);
    }
}
