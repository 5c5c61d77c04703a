/*
 * Click listener for a notice row's delete button. It keeps the adapter, bean, holder and position
 * from the bind that created it, sends the delete with the adapter's notice type and the bean's
 * id, and passes itself to DeleteCallback, whose removal step reads these fields back.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.view.View;

import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

public class DeleteClickListener implements View.OnClickListener{

    public final TabNoticeEntity.TabNoticeBean bean;
    public final int position;
    public final NoticeTabAdapter.NoticeTabHolder holder;
    public final NoticeTabAdapter adapter;

    public DeleteClickListener(NoticeTabAdapter adapter, TabNoticeEntity.TabNoticeBean bean,
                        NoticeTabAdapter.NoticeTabHolder holder, int position){
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FindApi.deleteNotify(adapter.noticeType, bean.getId(), new DeleteCallback(this));
    }
}
