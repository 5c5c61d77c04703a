/*
 * Runs on the UI thread after a liked-notice page is handled. It redraws the list, then stops the
 * spinner for a refresh or hides the footer for a load-more, and finally updates the empty view.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

public class FavorRefreshDoneRunnable implements Runnable {
    public final FavorNoticeListCallback callback;

    public FavorRefreshDoneRunnable(final FavorNoticeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FavorNoticesActivity.getAdapter(callback.activity).notifyDataSetChanged();
        if (callback.isRefresh) {
            callback.activity.refreshLayout.setRefreshing(false);
        } else {
            callback.footView.setVisibility(View.GONE);
        }
        FavorNoticesActivity.refreshEmptyView(callback.activity);
    }
}
