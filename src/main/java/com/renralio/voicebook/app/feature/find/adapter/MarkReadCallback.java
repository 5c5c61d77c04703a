/*
 * Receives the reply to a mark-as-read request. On code 0 it waits 500 ms, posted through the
 * row's unread dot, then runs MarkReadRunnable to update the bean and the row. Other codes change
 * nothing, so the dot stays and the next bind reports again.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;

import callback.ResponseCallback;

import org.json.JSONObject;

public class MarkReadCallback implements ResponseCallback{

    public final NoticeTabAdapter adapter;
    public final TabNoticeEntity.TabNoticeBean bean;
    public final int position;
    public final NoticeTabAdapter.NoticeTabHolder holder;

    public MarkReadCallback(NoticeTabAdapter adapter, NoticeTabAdapter.NoticeTabHolder holder, TabNoticeEntity.TabNoticeBean bean, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void call(int code, String message, JSONObject entity) {
        if (code == 0) {
            holder.unreadDot.postDelayed(new MarkReadRunnable(this), 500);
        }
    }
}
