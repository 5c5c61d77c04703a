/*
 * Shows a call record's transcript as chat bubbles, with left or right layouts chosen by each
 * entry's item type, and sets each entry's content text.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallRecordContentEntity;
import com.renralio.voicebook.util.InputValidator;

import java.util.List;

public class AiCallRecordDetailAdapter extends BaseMultiItemQuickAdapter<AiCallRecordContentEntity, BaseViewHolder> {

    public AiCallRecordDetailAdapter(List<AiCallRecordContentEntity> data) {
        super(data);
        addItemType(AiCallRecordContentEntity.OTHER_ITEM_TYPE, R.layout.chat_msg_msg_left_item);
        addItemType(AiCallRecordContentEntity.USER_ITEM_TYPE, R.layout.chat_msg_msg_right_item);
    }

    @Override
    public void convert(BaseViewHolder helper, AiCallRecordContentEntity item) {
        // setGone(id, true) makes the view visible, so the play button shows only for entries with
        // a non-blank recording and is removed from layout for the rest.
        helper.setGone(R.id.play, !InputValidator.isBlank(item.getRecord()));
        helper.setText(R.id.msg, item.getContent());
    }
}
