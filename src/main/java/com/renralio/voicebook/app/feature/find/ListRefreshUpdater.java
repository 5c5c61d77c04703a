/*
 * TopicListCallback posts this to the UI thread after a refresh or load-more response. It redraws
 * the topic list, then ends whichever loading indicator started that request.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

// 更新刷新列表操作
class ListRefreshUpdater implements Runnable {
    private final TopicListCallback callback;

    ListRefreshUpdater(TopicListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TopicListActivity.getAdapter(callback.activity).notifyDataSetChanged();

        // 渲染刷新状态
        if (callback.isRefresh) {
            callback.activity.refreshLayout.setRefreshing(false);
        } else {
            callback.footView.setVisibility(View.GONE);
        }
    }
}
