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
import com.renralio.voicebook.app.feature.payv2.entity.BuyCouponAdapterEntity;
import com.renralio.voicebook.util.InputValidator;

import java.util.List;

/**
 * convert switches on the holder's view type. A type with no case binds nothing.
 */
public class BuyCouponAdapter extends BaseMultiItemQuickAdapter<BuyCouponAdapterEntity, BaseViewHolder> {
    public BuyCouponAdapter(List<BuyCouponAdapterEntity> data) {
        super(data);
        addItemType(0, 2131558919);
        addItemType(1, 2131558921);
        addItemType(2, 2131558920);
    }

    @Override
    public void convert(BaseViewHolder helper, BuyCouponAdapterEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // A blank value is set as "" rather than skipped, so recycled rows never show old
                // text.
                helper.setText(2131365742, InputValidator.isBlank(item.getName()) ? "" : item.getName());
                helper.setText(2131366057, InputValidator.isBlank(item.getTip()) ? "" : item.getTip());
                helper.setText(2131365857, InputValidator.isBlank(item.getPrice()) ? "" : item.getPrice());
                int color ;
                int layoutId ;

                // Coupon type 1 gets one title colour and background; every other value gets the
                // other pair.
                if (item.getCouponType() == 1) {
                    color = 2131099744;
                    layoutId = 2131231654;
                } else {
                    color = 2131100244;
                    layoutId = 2131231655;
                }
                helper.setTextColor(2131365742, ContextCompat.getColor(mContext, color));
                helper.setBackgroundRes(2131366254, layoutId);
                helper.setImageDrawable(2131362864, ContextCompat.getDrawable(mContext, item.isClick() ? 2131231741 : 2131231744));
                break;
            case 1:
                setNameAndTip(helper.getView(2131365742), item.getName(), item.getTip());
                helper.setImageDrawable(2131362864, ContextCompat.getDrawable(mContext, item.isClick() ? 2131231741 : 2131231744));
                if (item.getIcon() != null) {
                    helper.setImageDrawable(2131362948, item.getIcon());
                    helper.setVisible(2131362948, true);
                } else {
                    helper.setVisible(2131362948, false);
                }
                // The discount marker is visible only while isDiscount is true and is hidden again
                // on recycle.
                helper.setVisible(2131362897, item.isDiscount());
                break;
            default:
                break;
        }
    }

    /**
     * 将 item 的标题和提示设置为不同颜色(如果 tip为空则直接设置
     */
    public final void setNameAndTip(TextView helper, String name, String tip) {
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
