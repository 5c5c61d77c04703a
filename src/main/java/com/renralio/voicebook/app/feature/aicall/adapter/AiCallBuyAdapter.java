/*
 * Binds AI-call purchase options into a list where every row uses the one combo layout registered
 * as view type 0. For each row the library calls convert, which casts the item and passes it to
 * bindBuyItem. That method reads the item's checked flag to switch the border and all three text
 * colours between an orange selected look and a gray or black unselected look.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.buy.AiCallBuyListEntity;
import com.renralio.voicebook.app.feature.payv2.PriceFormatter;

import java.util.List;

public class AiCallBuyAdapter extends BaseMultiItemQuickAdapter {


    public AiCallBuyAdapter(List data) {
        super(data);
        // Only type 0 is registered, so every item in data must report item type 0 to get this
        // layout.
        addItemType(0, R.layout.item_aicall_buy_combo);
    }

    protected void bindBuyItem(BaseViewHolder helper, AiCallBuyListEntity item) {

        helper.setBackgroundRes(R.id.ll_aicall, item.isCheck() ? R.drawable.bg_rectangle_orange_hollow_stroke_1dp_corner_5dp : R.drawable.bg_rectangle_gray_hollow_stroke_1dp_corner_5dp);

        TextView tvAiLevel1 = helper.getView(R.id.tv_aicall_data);
        // Appending "" turns a null message into the text "null" instead of passing null to
        // setText.
        tvAiLevel1.setText(item.getMessage() + "");
        tvAiLevel1.setTextColor(item.isCheck() ? ContextCompat.getColor(mContext, R.color.text_color_orange3) : ContextCompat.getColor(mContext, R.color.text_gray_3));


        TextView tv_aicall_money = helper.getView(R.id.tv_aicall_money);
        // The price is formatted by PriceFormatter and shown after a yuan sign.
        tv_aicall_money.setText("￥" + PriceFormatter.format(item.getPrice()));
        tv_aicall_money.setTextColor(item.isCheck() ? ContextCompat.getColor(mContext, R.color.text_color_orange3) : ContextCompat.getColor(mContext, R.color.text_black_3));

        TextView tv_aicall_name = helper.getView(R.id.tv_aicall_name);
        tv_aicall_name.setText(item.getName() + "");
        tv_aicall_name.setTextColor(item.isCheck() ? ContextCompat.getColor(mContext, R.color.text_color_orange3) : ContextCompat.getColor(mContext, R.color.text_gray_3));

    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The cast assumes every list item is an AiCallBuyListEntity; any other item throws
        // ClassCastException here.
        bindBuyItem(helper, (AiCallBuyListEntity) o);
    }


}
