/*
 * Shows a selectable list. Each row displays trait and name joined by a colon, the entity's own
 * drawable, and a select or no_select icon chosen by isSelect. A change to an entity's selection
 * appears only after its row is bound again.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallReceiveSelectEntity;

import java.util.List;

public class AiCallReceiveSelectAdapter extends BaseMultiItemQuickAdapter<AiCallReceiveSelectEntity, BaseViewHolder> {

    public AiCallReceiveSelectAdapter(List<AiCallReceiveSelectEntity> data) {
        super(data);
        addItemType(0, R.layout.receive_select_item);
    }

    @Override
    public void convert(BaseViewHolder helper, AiCallReceiveSelectEntity item) {
        // For example, trait "X" and name "Y" show as "X:Y".
        helper.setText(R.id.text, item.getTrait() + ":" + item.getName());
        helper.setImageDrawable(R.id.image, item.getDrawable());
        helper.setImageDrawable(R.id.select, ContextCompat.getDrawable(mContext, item.isSelect() ? R.mipmap.select : R.mipmap.no_select));
    }
}
