/*
 * Shows consume log entries in two layouts, chosen by each entity's item type, 0 or 1. convert
 * sets the same two text IDs for both types, so each layout must contain tv_title_2 and
 * tv_sub_title.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.pay.ConsumeLogEntity;

import java.util.List;

public class ConsumeLogAdapter extends BaseMultiItemQuickAdapter<ConsumeLogEntity,BaseViewHolder> {

    public ConsumeLogAdapter(List<ConsumeLogEntity> data) {
        super(data);
        //相当于onCreateViewHolder中的参数
        addItemType(0, R.layout.item_consume_log_0);
        addItemType(1, R.layout.item_consume_log_1);
    }

    //设定ViewHolder中的值
    @Override
    public void convert(BaseViewHolder helper, ConsumeLogEntity item) {
        helper.setText(R.id.tv_title_2,item.title);
        helper.setText(R.id.tv_sub_title,item.subTitle);
    }

}
