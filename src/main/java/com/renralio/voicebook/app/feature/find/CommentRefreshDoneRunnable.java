/*
 * Runs on the UI thread after a comment-notice page is handled. It redraws the list, then ends the
 * spinner for a refresh or hides the footer for a load-more, and finally shows or hides the empty
 * view.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

public class CommentRefreshDoneRunnable implements Runnable {
    public final CommentNoticeListCallback callback;

    public CommentRefreshDoneRunnable(final CommentNoticeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CommentNoticeActivity.getAdapter(callback.activity).notifyDataSetChanged();
        if (callback.isRefresh) {
            callback.activity.refreshLayout.setRefreshing(false);
        } else {
            callback.footView.setVisibility(View.GONE);
        }
        CommentNoticeActivity.refreshEmptyView(callback.activity);
    }
}
