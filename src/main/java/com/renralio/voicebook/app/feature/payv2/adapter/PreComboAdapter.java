/*
 * Binds a two-type list of preset combos, each row showing a title and a subtitle.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.payv2.entity.PreComboAdapterEntity;

import java.util.List;

public class PreComboAdapter extends BaseMultiItemQuickAdapter<PreComboAdapterEntity, BaseViewHolder> {

    public PreComboAdapter(List<PreComboAdapterEntity> data) {
        super(data);
        addItemType(0, R.layout.item_pre_combo_0);
        addItemType(1, R.layout.item_pre_combo_1);
    }

    @Override
    public void convert(BaseViewHolder helper, PreComboAdapterEntity item) {
        // Both view types set the same two fields on the same view ids, so they differ only in
        // their registered layout. Any other type leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title_2, item.getTitle());
                helper.setText(R.id.tv_sub_title, item.getSubTitle());
                break;
            case 1:
                helper.setText(R.id.tv_sub_title, item.getSubTitle());
                helper.setText(R.id.tv_title_2, item.getTitle());
                break;
            default:
                break;
        }
    }
}
