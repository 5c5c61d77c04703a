/*
 * Binds a list of AiCallGlobalEntity items to one row layout registered under view type 0 and
 * writes each item's title into the row's title view. Items must report type 0 through getItemType
 * to be matched to that layout.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;

import java.util.List;

public class AiCallChatCommonAdapter extends BaseMultiItemQuickAdapter<AiCallGlobalEntity, BaseViewHolder> {


    public AiCallChatCommonAdapter(List<AiCallGlobalEntity> data) {
        super(data);
        addItemType(0, R.layout.chat_common_item);
    }

    @Override
    public void convert(BaseViewHolder helper, AiCallGlobalEntity item) {
        helper.setText(R.id.title, item.getTitle());
    }
}
