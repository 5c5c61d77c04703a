/*
 * Shows consume records in one layout, registered as item type 0, where each entity's item type
 * picks the layout. convert fills the message, time, fee and the remaining balance, which gets a
 * "余额:" prefix.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.pay.ConsumeEntity;

import java.util.List;

public class ConsumeListAdapter extends BaseMultiItemQuickAdapter<ConsumeEntity,BaseViewHolder> {

    public ConsumeListAdapter(List<ConsumeEntity> data) {
        super(data);
        //相当于onCreateViewHolder中的参数
        addItemType(0, R.layout.item_consume_list_0);
    }

    //设定ViewHolder中的值
    @Override
    public void convert(BaseViewHolder helper, ConsumeEntity item) {
        helper.setText(R.id.tv_message_1,item.getMessage());
        helper.setText(R.id.tv_consume_time,item.getConsumeTime());
        helper.setText(R.id.tv_consume_fee,item.getConsumeFee());
        helper.setText(R.id.tv_remainder_fee,"余额:"+item.getRemainderFee());
    }
}
