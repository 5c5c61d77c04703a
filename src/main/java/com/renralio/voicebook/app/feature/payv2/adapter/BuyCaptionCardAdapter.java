/*
 * Binds a multi-type purchase list: each row's item type picks one of seven registered layouts,
 * and convert fills that layout from the row entity. Type 0 is a membership card with two modes,
 * chosen by whether the member bean carries remainder time: a plain price card, or a breakdown of
 * four duration figures. Types 1 and 5 are titled rows with an optional leading icon. Types 2 and
 * 3 are selectable rows whose check image follows isClick, and type 6 shows an HTML tip. The
 * helpers format text for these rows from the adapter's mContext.
 */
package com.renralio.voicebook.app.feature.payv2.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;

import app.pay.PayFlow;

import java.util.List;

public class BuyCaptionCardAdapter extends BaseMultiItemQuickAdapter<BuyCaptionCardAdapterEntity, BaseViewHolder> {
    public BuyCaptionCardAdapter(List<BuyCaptionCardAdapterEntity> data) {
        super(data);
        // Some layouts are shared: types 2 and 3 both use item_buy_caption_card_2, and types 1 and
        // 5 both use item_buy_caption_card_1. Type 4 has its own layout but no case in convert, so
        // it is shown as the layout defines it.
        addItemType(0, R.layout.item_buy_caption_card_0);
        addItemType(1, R.layout.item_buy_caption_card_1);
        addItemType(2, R.layout.item_buy_caption_card_2);
        addItemType(3, R.layout.item_buy_caption_card_2);
        addItemType(4, R.layout.item_buy_caption_card_4);
        addItemType(5, R.layout.item_buy_caption_card_1);
        addItemType(6, R.layout.item_buy_caption_card_6);
    }

    @Override
    public void convert(BaseViewHolder helper, BuyCaptionCardAdapterEntity item) {
        BuyCaptionCardEntity.MemberBean memberBean;
        switch (item.getItemType()) {
            case 0: {
                memberBean = item.getMemberBean();
                View remainderTime = helper.getView(R.id.remainder_time);
                // A missing member bean returns before any view is written, so a reused holder
                // keeps whatever the previous row put there.
                if (memberBean == null) {
                    return;
                }
                LinearLayout cardPurchase = helper.getView(R.id.card_purchase);
                TextView memberName = helper.getView(R.id.member_name);
                TextView duration1Name = helper.getView(R.id.duration1_name);
                TextView priceText = helper.getView(R.id.price_text);
                // Exactly one of the two containers is visible per row. Both branches set both
                // visibilities every time, because the holder may be reused from the other mode.
                if (memberBean.getRemainderTime() == null) {
                    // 剩余时间为空, 不是剩余时间模式
                    cardPurchase.setEnabled(!item.isClick());
                    remainderTime.setVisibility(View.GONE);
                    cardPurchase.setVisibility(View.VISIBLE);
                    setLevelBadge(helper.getView(R.id.member_name), memberBean.getName());

                    if (memberBean.getName().contains("年卡")) {
                        duration1Name.setText(memberBean.getName().toString());
                    } else {
                        duration1Name.setText(memberBean.getName());

                    }
                    helper.setText(R.id.price_text, "¥" + PayFlow.formatYuanNoDecimals(memberBean.getPrice()));
                } else {
                    remainderTime.setVisibility(View.VISIBLE);
                    cardPurchase.setVisibility(View.GONE);
                    remainderTime.setEnabled(!item.isClick());
                    BuyCaptionCardEntity.MemberBean.RemainderTimeBean time = memberBean.getRemainderTime();
                    // In this mode the badge goes on a different view than in the price mode. Each
                    // of the four durations goes through setDurationText, so a value of 45000
                    // shows the unlimited label instead of a number.
                    setLevelBadge(helper.getView(R.id.v_buy_caption_card_3), memberBean.getName());
                    helper.setText(R.id.tv_price_1, "¥" + PayFlow.formatYuanNoDecimals(memberBean.getPrice()));
                    setDurationText(helper.getView(R.id.tv_time_day), time.getNear());
                    setDurationText(helper.getView(R.id.v_buy_caption_card_4), time.getDistance());
                    setDurationText(helper.getView(R.id.v_buy_caption_card_2), time.getDialect());
                    setDurationText(helper.getView(R.id.v_buy_caption_card_5), time.getOffline());
                }
                break;
            }
            case 1:
            case 5: {
                helper.setText(R.id.tv_title_2, item.getName());
                helper.setText(R.id.tv_sub_title, item.getTip());
                TextView tvServiceFee = helper.getView(R.id.tv_title_2);
                if (item.getIcon() != null) {
                    // setCompoundDrawables draws a drawable with the bounds it already has, so the
                    // entity's icon needs setBounds before it arrives here. The null branch clears
                    // an icon left by an earlier row.
                    tvServiceFee.setCompoundDrawables(item.getIcon(), null, null, null);
                } else {
                    tvServiceFee.setCompoundDrawables(null, null, null, null);
                }
                break;
            }
            case 2:
            case 3: {
                setNameAndTip(helper.getView(R.id.tv_name), item.getName(), item.getTip());
                // The check image follows isClick: ic_buy_caption_card_1 when selected,
                // ic_buy_caption_card_2 otherwise.
                helper.setImageDrawable(R.id.v_buy_caption_card_1, ContextCompat.getDrawable(mContext, item.isClick() ? R.drawable.ic_buy_caption_card_1 : R.drawable.ic_buy_caption_card_2));
                if (item.getIcon() != null) {
                    helper.setImageDrawable(R.id.iv_icon, item.getIcon());
                    helper.setVisible(R.id.iv_icon, true);
                } else {
                    helper.setVisible(R.id.iv_icon, false);
                }
                break;
            }
            case 6:
                // A blank tip sets empty text instead of going through Html.fromHtml.
                helper.setText(R.id.tv_tip, InputValidator.isBlank(item.getTip()) ? "" : Html.fromHtml(item.getTip()));
                break;
            default:
                break;
        }

    }

    /**
     * Levels are checked in a fixed order and the first match wins, so a name containing both "铜"
     * and "金" gets the "铜" title. The titles array needs at least five entries. A name with no
     * match is shown as-is and any previous drawable is cleared.
     */
    public final void setLevelBadge(TextView text, String name) {
        // Both the titles array and the drawables come from the context, so nothing is written
        // without it. The name must be non-null for the contains checks.
        if (mContext == null) {
            return;
        }
        Drawable levelDrawable = null;
        String[] titles = mContext.getResources().getStringArray(R.array.caption_card_level_titles);
        if (name.contains("铜")) {
            text.setText(titles[0]);
            levelDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_level_drawable_2);
        } else if (name.contains("银")) {
            text.setText(titles[1]);
            levelDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_level_drawable_4);
        } else if (name.contains("金")) {
            text.setText(titles[2]);
            levelDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_level_drawable_1);

        } else if (name.contains("钻")) {
            text.setText(titles[3]);
            levelDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_level_drawable_5);

        } else if (name.contains("星")) {
            text.setText(titles[4]);
            levelDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_level_drawable_3);
        } else {
            text.setText(name);
            text.setCompoundDrawables(null, null, null, null);
        }
        // Only the five matched levels set a drawable; the no-match branch already cleared the
        // drawables. The icon is scaled to 16dp wide and keeps its aspect ratio using integer
        // math. At 2x density the width is 32px, so a 40x30 intrinsic drawable gets height
        // 30*32/40 = 24px. The 4dp padding separates it from the title.
        if (levelDrawable != null) {
            int width = DensityUtils.dp2px(mContext, 16.0F);
            levelDrawable.setBounds(0, 0, width, levelDrawable.getIntrinsicHeight() * width / levelDrawable.getIntrinsicWidth());
            text.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 4.0F));
            text.setCompoundDrawables(levelDrawable, null, null, null);
        }
    }

    /**
     * 将 item 的标题和提示设置为不同颜色(如果 tip为空则直接设置
     */
    public final void setNameAndTip(TextView helper, String name, String tip) {
        // A blank name empties the text, even when a tip is present.
        if (InputValidator.isBlank(name)) {
            helper.setText("");
            return;
        }
        // The tip is appended straight after the name with no separator, and only the tip's
        // characters get the #787878 colour. For name "A" and tip "B" the text is "AB", with just
        // "B" grey.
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

    /**
     * Formats a minute count as the number followed by the R.string.min unit, with the unit shrunk
     * to half size. Unlike setLevelBadge, it does not check mContext for null.
     */
    public final void setDurationText(TextView tv, int time) {
        String minStr = mContext.getString(R.string.min);
        String numStr = time + minStr;
        SpannableString hour;
        // 45000 is treated as unlimited. The label is followed by eight spaces, and the half-size
        // span starts at index 4, just after the four-character label, so only the trailing
        // padding shrinks.
        if (time == 45000) { // 不限时长
            hour = new SpannableString("不限时长        ");
            hour.setSpan(new RelativeSizeSpan(0.5f), 4, hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            hour = new SpannableString(numStr);
            // lastIndexOf finds the unit at the end of the string. For 300, the span covers
            // everything after "300", and the digits stay full size.
            hour.setSpan(new RelativeSizeSpan(0.5f), numStr.lastIndexOf(minStr), hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(hour);
    }
}
