/*
 * Handles the result of one liked-notice page request and carries whether it was a refresh and
 * which footer to update. A refresh, or a stored page with a non-empty cursor, lets the parsed
 * page be saved, its items appended on the UI thread, and FavorRefreshDoneRunnable finish the
 * views. Any other case has FavorEmptyHintRunnable update the footer instead.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

public class FavorNoticeListCallback implements ResponseCallback {
    public final FavorNoticesActivity activity;
    public final boolean isRefresh;
    public final View footView;

    public FavorNoticeListCallback(FavorNoticesActivity activity, boolean isRefresh, View footView) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.footView = footView;
    }

    @Override
    public void call(int ret, String msg, JSONObject data) {
        if (isRefresh || (FavorNoticesActivity.getNoticeEntity(activity) != null && !FavorNoticesActivity.getNoticeEntity(activity).getCursor().equals(""))) {
            //如果是刷新或者不是最后一条数据
            if (ret == 0) {
                // The saved page supplies the cursor that the next load-more sends.
                final TabNoticeEntity page = JSON.parseObject(data.toString(), TabNoticeEntity.class);
                FavorNoticesActivity.setNoticeEntity(activity, page);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FavorNoticesActivity.getNoticeList(activity).addAll(page.getList());
                    }
                });
            } else {
                ToastUtils.postShortToast(msg);
            }
            if (activity == null || activity.refreshLayout == null)
                return;

            activity.runOnUiThread(new FavorRefreshDoneRunnable(this));
        } else {
            if (activity == null || footView == null) return;
            activity.runOnUiThread(new FavorEmptyHintRunnable(this));
        }
    }
}
