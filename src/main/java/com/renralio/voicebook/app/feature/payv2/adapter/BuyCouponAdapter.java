/*
 * Binds a coupon purchase list with three registered item types, switching on the holder's view
 * type. Type 0 is a coupon row whose name colour and background follow the coupon type. Type 1 is
 * a selectable option whose name and tip share one text through setNameAndTip. Type 2 has a layout
 * but no binding in convert.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCouponAdapterEntity;
import com.renralio.voicebook.util.InputValidator;

import java.util.List;

public class BuyCouponAdapter extends BaseMultiItemQuickAdapter<BuyCouponAdapterEntity, BaseViewHolder> {
    public BuyCouponAdapter(List<BuyCouponAdapterEntity> data) {
        super(data);
        addItemType(0, R.layout.item_buy_coupon_0);
        addItemType(1, R.layout.item_buy_coupon_1);
        addItemType(2, R.layout.item_buy_coupon_2);
    }

    @Override
    public void convert(BaseViewHolder helper, BuyCouponAdapterEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Blank name, tip or price become empty text, so a reused row never keeps an old
                // value.
                helper.setText(R.id.tv_name, InputValidator.isBlank(item.getName()) ? "" : item.getName());
                helper.setText(R.id.tv_tip, InputValidator.isBlank(item.getTip()) ? "" : item.getTip());
                helper.setText(R.id.tv_price_2, InputValidator.isBlank(item.getPrice()) ? "" : item.getPrice());
                int color ;
                int layoutId ;

                // Coupon type 1 gets the first colour and background pair; every other value,
                // including 0, gets the second.
                if (item.getCouponType() == 1) {
                    color = R.color.color_buy_coupon_1;
                    layoutId = R.drawable.bg_layout_id_4;
                } else {
                    color = R.color.color_buy_coupon_2;
                    layoutId = R.drawable.bg_layout_id_5;
                }
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, color));
                helper.setBackgroundRes(R.id.v_buy_coupon_2, layoutId);
                // The check image follows isClick, showing ic_buy_caption_card_1 when selected.
                helper.setImageDrawable(R.id.v_buy_caption_card_1, ContextCompat.getDrawable(mContext, item.isClick() ? R.drawable.ic_buy_caption_card_1 : R.drawable.ic_buy_caption_card_2));
                break;
            case 1:
                setNameAndTip(helper.getView(R.id.tv_name), item.getName(), item.getTip());
                helper.setImageDrawable(R.id.v_buy_caption_card_1, ContextCompat.getDrawable(mContext, item.isClick() ? R.drawable.ic_buy_caption_card_1 : R.drawable.ic_buy_caption_card_2));
                if (item.getIcon() != null) {
                    helper.setImageDrawable(R.id.iv_icon, item.getIcon());
                    helper.setVisible(R.id.iv_icon, true);
                } else {
                    helper.setVisible(R.id.iv_icon, false);
                }
                // setVisible is called for both states of isDiscount, so the discount marker is
                // reset on every bind.
                helper.setVisible(R.id.v_buy_coupon_1, item.isDiscount());
                break;
            default:
                break;
        }
    }

    /**
     * 将 item 的标题和提示设置为不同颜色(如果 tip为空则直接设置
     */
    public final void setNameAndTip(TextView helper, String name, String tip) {
        // Formats the same way as BuyCaptionCardAdapter.setNameAndTip. A blank name clears the
        // text even when a tip exists, and a non-blank tip is appended right after the name in
        // grey #787878.
        if (InputValidator.isBlank(name)) {
            helper.setText("");
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(name);      // 标题
        if (!InputValidator.isBlank(tip)) {
            SpannableString spannableString = new SpannableString(tip);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#787878"));
            spannableString.setSpan(foregroundColorSpan, 0, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        helper.setText(spannableStringBuilder);
    }
}
