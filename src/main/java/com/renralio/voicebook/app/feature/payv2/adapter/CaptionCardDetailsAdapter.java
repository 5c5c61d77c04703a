/*
 * Binds the caption-card details list, switching on the holder's view type. Type 0 is a header
 * with the card time and name, plus two tappable text views: a detail link and an auto-renew
 * toggle whose icon follows isAutoRenew. For type 1, convert computes the used percentage,
 * setUsageProgress picks a drawable tier and clamps the bar, and two text lines show remaining or
 * overrun minutes and used over total. Type 2 renders an HTML tip and type 6 offers three purchase
 * buttons; types 4 and 5 have layouts but no binding.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.payv2.entity.CaptionCardDetailsEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.List;

public class CaptionCardDetailsAdapter extends BaseMultiItemQuickAdapter<CaptionCardDetailsEntity, BaseViewHolder> {
    public CaptionCardDetailsAdapter(List<CaptionCardDetailsEntity> data) {
        super(data);
        addItemType(0, R.layout.item_caption_card_details_0);
        addItemType(1, R.layout.item_caption_card_details_1);
        addItemType(2, R.layout.item_caption_card_details_2);
        addItemType(4, R.layout.item_caption_card_details_4);
        addItemType(6, R.layout.item_caption_card_details_6);
        addItemType(5, R.layout.item_caption_card_details_5);
    }

    @Override
    public void convert(BaseViewHolder helper, CaptionCardDetailsEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_time, item.getTime());
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.actionButton, item.getSubTitle());
                TextView title = (TextView) helper.getView(R.id.actionButton);
                title.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 8.0F));
                // The right arrow is scaled to 6dp wide and keeps its aspect ratio. A missing
                // drawable is passed on as null, which shows no arrow.
                Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_right_drawable);
                if (rightDrawable != null) {
                    int w = DensityUtils.dp2px(mContext, 6.0F);
                    rightDrawable.setBounds(0, 0, w, rightDrawable.getIntrinsicHeight() * w / rightDrawable.getIntrinsicWidth());
                }
                title.setCompoundDrawables(null, null, rightDrawable, null);
                // The child click sends taps on this view to the adapter's item child click
                // listener, identified by view id.
                helper.addOnClickListener(R.id.actionButton);  // 点击查看列表

                helper.setText(R.id.anrTextView, "自动续费");
                TextView autoRenewTips = helper.getView(R.id.anrTextView);
                autoRenewTips.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 2.0F));
                Drawable autoRenew = ContextCompat.getDrawable(mContext, item.isAutoRenew() ? R.drawable.ic_buy_caption_card_1 : R.drawable.ic_buy_caption_card_2);
                if (autoRenew != null) {
                    int width = DensityUtils.dp2px(mContext, 22.0F);
                    // The auto-renew icon is forced to a 22dp square regardless of its intrinsic
                    // size.
                    autoRenew.setBounds(0, 0, width, width);
                }
                autoRenewTips.setCompoundDrawables(autoRenew, null, null, null);
                helper.addOnClickListener(R.id.anrTextView);  //点击自动续费
                break;
            case 1:
                helper.setText(R.id.tv_name, item.getName());
                helper.setImageDrawable(R.id.iv_icon, ContextCompat.getDrawable(mContext, item.getIcon()));
                // 已用时长百分比
                double remainderPercent = (item.getUsedTime() * 1.0 * 100 / item.getTotalRemainderTime());
                ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
                setUsageProgress(mContext, progressBar, remainderPercent);
                // 剩余时长和已用时长
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // A positive remainder shows "剩余" plus the minutes. For a level-card VIP the label
                // changes, and the number is padded with spaces and coloured #FCAD19.
                if (item.getRemainderTime() > 0) {
                    String text = "";
                    if (item.isCaptionCardGeneralVip()) {       // 等级卡标题
                        text = "当前赠送剩余";
                    } else {
                        text = "剩余";
                    }
                    builder.append(text);
                    if (item.isCaptionCardGeneralVip()) {       // 等级卡剩余时间
                        SpannableStringBuilder time = new SpannableStringBuilder(" " + item.getRemainderTime() + " ");
                        time.setSpan(new ForegroundColorSpan(Color.parseColor("#FCAD19")), 0, time.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(time);
                    } else {        // 普通卡剩余时间
                        builder.append(String.valueOf(item.getRemainderTime()));
                    }
                    builder.append(mContext.getString(R.string.min));
                    helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.color_caption_card_details_1));
                } else {
                    // With no remainder, overrun text appears only when used exceeds total: 130
                    // used of 100 gives "超出30" plus the unit. Otherwise the text stays empty, and
                    // tv_time keeps its previous colour.
                    if (item.getUsedTime() > item.getTotalRemainderTime()) {    // 超出时长
                        builder.append("超出");
                        builder.append(String.valueOf(item.getUsedTime() - item.getTotalRemainderTime()));
                        builder.append(mContext.getString(R.string.min));
                        helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.color_caption_card_details_2));
                    }
                }
                // A total of 45000 overrides whatever was built above. clearSpans also drops the
                // colour span from the VIP branch.
                if (item.getTotalRemainderTime() == 45000) {        // 不限时长
                    builder.clear();
                    builder.clearSpans();
                    builder.append("不限时长");
                    helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.color_caption_card_details_1));
                }
                helper.setText(R.id.tv_time, builder);

                StringBuilder usedTime = new StringBuilder();
                // Builds "已用：", the used minutes, "/" and the total minutes, each number followed
                // by R.string.min. The unlimited total replaces the whole line.
                usedTime.append("已用：").append(item.getUsedTime()).append(mContext.getString(R.string.min))
                        .append("/").append(item.getTotalRemainderTime()).append(mContext.getString(R.string.min));
                if (item.getTotalRemainderTime() == 45000) {        // 不限时长
                    usedTime.delete(0, usedTime.length());
                    usedTime.append("不限时长");
                }
                helper.setText(R.id.v_caption_card_details_4, usedTime);
                break;
            case 2:
                helper.setText(R.id.tv_tip, Html.fromHtml(item.getTip()));
                break;
            case 6:
                helper.setText(R.id.tv_time, item.getTime());
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tvPurchase, "购买月卡");
                helper.setText(R.id.tvCoupon, "购买时长包");
                helper.setText(R.id.tvJump, "购买年卡");
                // All three buttons register child clicks, so the listener tells them apart by
                // view id.
                helper.addOnClickListener(R.id.tvPurchase);
                helper.addOnClickListener(R.id.tvCoupon);
                helper.addOnClickListener(R.id.tvJump);
                break;
            default:
                break;
        }
    }

    /**
     * The mContext parameter shadows the adapter field. A value of 100 or more uses
     * bg_layout_id_3, 90 up to 100 uses bg_layout_id_2, and below 90 uses bg_layout_id_1. The tier
     * is chosen from the unclamped value.
     */
    public void setUsageProgress(Context mContext, ProgressBar progressBar, double p) {
        progressBar.setMax(100);
        int layoutId;
        if (p >= 100) {     // 完全用完
            layoutId = R.drawable.bg_layout_id_3;
        } else if (p >= 90) {   // 超过90
            layoutId = R.drawable.bg_layout_id_2;
        } else {    // 默认
            layoutId = R.drawable.bg_layout_id_1;
        }
        progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, layoutId));
        // The progress is clamped to 0..100 and truncated, so 99.9 shows 99. NaN fails every
        // comparison and casts to 0, while Infinity clamps to 100.
        if (p < 0) {
            progressBar.setProgress(0);
        } else if (p > 100) {
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress((int) p);
        }
    }
}
