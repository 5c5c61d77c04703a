/*
 * Handles the result of one comment-notice page request and carries whether it was a refresh and
 * which footer, if any, to update. The result is applied when the request was a refresh or the
 * stored page still has a non-empty cursor: the page is saved, its items are appended on the UI
 * thread, and CommentRefreshDoneRunnable finishes the views. Otherwise CommentEmptyHintRunnable
 * updates the footer.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

public class CommentNoticeListCallback implements ResponseCallback {
    public final CommentNoticeActivity activity;
    public final boolean isRefresh;
    public final View footView;

    public CommentNoticeListCallback(CommentNoticeActivity activity, boolean isRefresh, View footView) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.footView = footView;
    }

    @Override
    public void call(int ret, String msg, JSONObject data) {
        if (isRefresh || (CommentNoticeActivity.getNoticeEntity(activity) != null && !CommentNoticeActivity.getNoticeEntity(activity).getCursor().equals(""))) {
            //如果是刷新或者不是最后一条数据
            if (ret == 0) {
                // fastjson maps the response onto TabNoticeEntity; the new cursor is stored at
                // once, before the items are appended.
                final TabNoticeEntity page = JSON.parseObject(data.toString(), TabNoticeEntity.class);
                CommentNoticeActivity.setNoticeEntity(activity, page);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentNoticeActivity.getNoticeList(activity).addAll(page.getList());
                    }
                });
            } else {
                ToastUtils.postShortToast(msg);
            }
            if (activity == null || activity.refreshLayout == null)
                return;

            activity.runOnUiThread(new CommentRefreshDoneRunnable(this));
        } else {
            if (activity == null || footView == null) return;
            activity.runOnUiThread(new CommentEmptyHintRunnable(this));
        }
    }
}
