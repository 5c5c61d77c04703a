/*
 * Shows conversation messages as chat bubbles. Entities whose item type is OTHER_ITEM_TYPE use the
 * left layout and those with USER_ITEM_TYPE use the right one. Both layouts receive the message
 * text in the same msg view, so convert needs no branch on type.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.eyuai.AiCallEyuaiConversationEntity;

import java.util.List;

public class AiCallProcessAdapter extends BaseMultiItemQuickAdapter<AiCallEyuaiConversationEntity, BaseViewHolder> {
    public AiCallProcessAdapter(List<AiCallEyuaiConversationEntity> data) {
        super(data);
        addItemType(AiCallEyuaiConversationEntity.OTHER_ITEM_TYPE, R.layout.chat_msg_msg_left_item);
        addItemType(AiCallEyuaiConversationEntity.USER_ITEM_TYPE, R.layout.chat_msg_msg_right_item);
    }

    @Override
    public void convert(BaseViewHolder helper, AiCallEyuaiConversationEntity entity) {
        helper.setText(R.id.msg, entity.getMessage());
    }
}
