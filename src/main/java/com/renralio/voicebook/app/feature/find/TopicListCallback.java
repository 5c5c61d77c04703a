/*
 * Handles the response to one hot-topic page request for TopicListActivity, carrying that
 * request's mode and footer. A refresh, or a load-more while the stored cursor is non-empty,
 * parses and appends the page, then posts ListRefreshUpdater. A load-more with no stored cursor
 * discards the response and posts EmptyStateUpdater.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.find.entity.HotTopicEntity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

class TopicListCallback implements ResponseCallback {
    final TopicListActivity activity;      // activity本身
    final boolean isRefresh; // 是否下拉刷新
    final View footView;       // 底部 加载状态 布局

    // 构造器
    TopicListCallback(TopicListActivity activity, boolean isRefresh, View footView) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.footView = footView;
    }

    // 热门话题列表请求回调
    @Override
    public void call(int errCode, String msg, JSONObject jsonObj) {
        // && binds tighter than ||. A refresh always passes, while a load-more passes only when a
        // stored entity has a non-empty cursor.
        if (isRefresh || TopicListActivity.getTopicEntity(activity) != null && !TopicListActivity.getTopicEntity(activity).getCursor().equals("")) {

            // 解析实体
            if (errCode == 0) {
                TopicListActivity.setTopicEntity(activity, JSON.parseObject(jsonObj.toString(), HotTopicEntity.class));
                TopicListActivity.getTopicList(activity).addAll(TopicListActivity.getTopicEntity(activity).getList());
            } else {
                ToastUtils.postShortToast(msg);
            }

            // 更新刷新布局
            if (activity != null && activity.refreshLayout != null) {
                // This is posted after an error too, so the spinner or footer is released either
                // way.
                activity.runOnUiThread(new ListRefreshUpdater(this));
            }
        } else {
            if (activity != null && footView != null) {
                activity.runOnUiThread(new EmptyStateUpdater(this));
            }
        }
    }
}
