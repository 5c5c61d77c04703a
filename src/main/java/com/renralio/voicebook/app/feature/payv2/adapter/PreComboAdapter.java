package com.renralio.voicebook.app.feature.payv2.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.app.feature.payv2.entity.PreComboAdapterEntity;

import java.util.List;

/**
 * Both types have their own layout but bind the same title and subtitle view ids. The order of the
 * two setText calls has no effect.
 */
public class PreComboAdapter extends BaseMultiItemQuickAdapter<PreComboAdapterEntity, BaseViewHolder> {

    public PreComboAdapter(List<PreComboAdapterEntity> data) {
        super(data);
        addItemType(0, 2131559001);
        addItemType(1, 2131559000);
    }

    @Override
    public void convert(BaseViewHolder helper, PreComboAdapterEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(2131366074, item.getTitle());
                helper.setText(2131365983, item.getSubTitle());
                break;
            case 1:
                helper.setText(2131365983, item.getSubTitle());
                helper.setText(2131366074, item.getTitle());
                break;
            default:
                break;
        }
    }
}
