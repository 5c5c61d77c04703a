/*
 * Binds call-log rows. The title comes from the entity's name, else from the local contact name
 * for its phone number, else from the raw number. Each row then gets an unread dot, its last
 * content, an avatar and a formatted start time, and the delete view is registered for item-child
 * clicks.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallLogDataEntity;

import java.util.List;

import app.contacts.LocalContactManager;
import app.contacts.TelephoneAssistant;

public class AiCallLogAdapter extends BaseMultiItemQuickAdapter<AiCallLogDataEntity, BaseViewHolder> {
    public AiCallLogAdapter(List<AiCallLogDataEntity> data) {
        super(data);
        addItemType(0, R.layout.call_log_item_contact);
    }

    @Override
    public void convert(BaseViewHolder helper, AiCallLogDataEntity entity) {
        String name;
        // A contact name found by lookup is stored back on the entity, so later binds of the same
        // row skip the lookup.
        if (TextUtils.isEmpty(entity.getName())) {
            name = LocalContactManager.getInstance().getContactName(mContext, entity.getPhone_number());
            if (!TextUtils.isEmpty(name)) {
                entity.setName(name);
            } else {//本地找不到则显示电话号码
                name = entity.getPhone_number();
            }
        } else {
            name = entity.getName();
        }
        helper.setText(R.id.tv_title, name);
        // The dot shows only when is_read is not 1 and is_intervention is 0. Rows with
        // is_intervention 0 also get the "(代)" prefix on their content, and is_intervention 2
        // selects the complaint avatar.
        helper.setVisible(R.id.unread, entity.getIs_read() != 1 && entity.getIs_intervention() == 0);
        helper.setText(R.id.tv_content, entity.getIs_intervention() != 0 ? entity.getLast_content() : "(代)" + entity.getLast_content());
        helper.setImageResource(R.id.head, entity.getIs_intervention() == 2 ? R.mipmap.complain_head : R.mipmap.head_record_def);
        helper.setText(R.id.tv_time, TelephoneAssistant.formatDateTime(entity.getRecord_begin()));
        helper.addOnClickListener(R.id.del_view);
    }

}
