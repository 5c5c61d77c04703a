/*
 * Reverts an optimistic like on the UI thread by applying the opposite state and the negated count
 * change.
 */
package com.renralio.voicebook.app.feature.find.utils;

public class LikeRetryRunnable implements Runnable {
    public final LikeRequestCallback callback;
    public final int rollbackLikeState;

    public LikeRetryRunnable(LikeRequestCallback likeRequestCallback, int rollbackLike) {
        this.callback = likeRequestCallback;
        this.rollbackLikeState = rollbackLike;
    }

    @Override
    public void run() {
        // For example, a failed like sent with delta +1 and state 1 is undone with state 0 and
        // delta -1.
        callback.helper.applyLikeState(callback.bean,rollbackLikeState,-callback.delta,callback.view);
    }
}
