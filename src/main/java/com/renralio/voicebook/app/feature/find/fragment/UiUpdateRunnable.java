/*
 * Finishes a search response on the UI thread by redrawing the list, stopping the pull-to-refresh
 * spinner for a refresh or hiding the footer after a load-more, and then rechecking the
 * empty-state views.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.view.View;

public class UiUpdateRunnable implements Runnable {

    public final UserListCallback callback;

    public UiUpdateRunnable(UserListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UsersListFragment.getAdapter(callback.fragment).notifyDataSetChanged();
        if (callback.isRefresh) {
            callback.fragment.refreshLayout.setRefreshing(false);
        } else {
            callback.footView.setVisibility(View.GONE);
        }
        UsersListFragment.refreshEmptyState(callback.fragment);
    }
}
