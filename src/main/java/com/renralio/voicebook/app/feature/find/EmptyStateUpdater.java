/*
 * Runs on the UI thread when a load-more request finds no further cursor, and settles the footer
 * of TopicListActivity. The footer is hidden if the list is still empty, and otherwise stays
 * visible showing the no-more-data text.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;

// 加载更多没有后续数据时更新底部状态
class EmptyStateUpdater implements Runnable {
    private final TopicListCallback callback;

    EmptyStateUpdater(TopicListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 渲染刷新状态
        if (TopicListActivity.getTopicList(callback.activity).isEmpty()) {
            // An empty list has nothing below it to close off, so the footer is removed rather
            // than labelled.
            callback.footView.setVisibility(View.GONE);
        } else {
            ((TextView) callback.footView.findViewById(R.id.state_tv))
                    .setText(TopicListActivity.getContext(callback.activity)
                            .getResources()
                            .getString(R.string.no_more_data));
        }
    }
}
