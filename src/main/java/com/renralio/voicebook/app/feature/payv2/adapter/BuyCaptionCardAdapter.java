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
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardAdapterEntity;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;

import app.pay.PayFlow;

import java.util.List;

/**
 * Each item type selects a layout. Types 1 and 5 share a layout, as do types 2 and 3. convert
 * switches on item.getItemType(), so a type registered here needs a matching case there to get any
 * data bound.
 */
public class BuyCaptionCardAdapter extends BaseMultiItemQuickAdapter<BuyCaptionCardAdapterEntity, BaseViewHolder> {
    public BuyCaptionCardAdapter(List<BuyCaptionCardAdapterEntity> data) {
        super(data);
        addItemType(0, 2131558918);
        addItemType(1, 2131558917);
        addItemType(2, 2131558983);
        addItemType(3, 2131558983);
        addItemType(4, 2131558982);
        addItemType(5, 2131558917);
        addItemType(6, 2131558922);
    }

    @Override
    public void convert(BaseViewHolder helper, BuyCaptionCardAdapterEntity item) {
        BuyCaptionCardEntity.MemberBean memberBean;
        switch (item.getItemType()) {
            case 0: {
                memberBean = item.getMemberBean();
                View remainderTime = helper.getView(2131362338);
                // With no member bean the row is left exactly as the holder last had it.
                if (memberBean == null) {
                    return;
                }
                LinearLayout cardPurchase = helper.getView(2131363947);
                TextView memberName = helper.getView(2131366081);
                TextView duration1Name = helper.getView(2131365542);
                TextView priceText = helper.getView(2131365729);
                // There are two exclusive modes. With no remainder time the purchase card shows;
                // otherwise the remainder panel shows. Each branch sets both visibilities because
                // holders are recycled.
                if (memberBean.getRemainderTime() == null) {
                    // 剩余时间为空, 不是剩余时间模式
                    cardPurchase.setEnabled(!item.isClick());
                    // Only the purchase card's enabled state is set here; it is the inverse of
                    // isClick.
                    remainderTime.setVisibility(View.GONE);
                    cardPurchase.setVisibility(View.VISIBLE);
                    // setLevelBadge overwrites this view's text with a level title whenever the
                    // name matches a level character.
                    setLevelBadge(helper.getView(2131366081), memberBean.getName());

                    if (memberBean.getName().contains("年卡")) {
                        duration1Name.setText(memberBean.getName().toString());
                    } else {
                        duration1Name.setText(memberBean.getName());

                    }
                    helper.setText(2131365729, "¥" + PayFlow.formatYuanNoDecimals(memberBean.getPrice()));
                } else {
                    remainderTime.setVisibility(View.VISIBLE);
                    cardPurchase.setVisibility(View.GONE);
                    remainderTime.setEnabled(!item.isClick());
                    BuyCaptionCardEntity.MemberBean.RemainderTimeBean time = memberBean.getRemainderTime();
                    setLevelBadge(helper.getView(2131365399), memberBean.getName());
                    helper.setText(2131365395, "¥" + PayFlow.formatYuanNoDecimals(memberBean.getPrice()));
                    // All four durations go through setDurationText, so 45000 in any of them shows
                    // as unlimited text instead of a number.
                    setDurationText(helper.getView(2131365385), time.getNear());
                    setDurationText(helper.getView(2131365400), time.getDistance());
                    setDurationText(helper.getView(2131365391), time.getDialect());
                    setDurationText(helper.getView(2131365401), time.getOffline());
                }
                break;
            }
            case 1:
            // Types 1 and 5 bind the same name, tip and optional icon.
            case 5: {
                helper.setText(2131366074, item.getName());
                helper.setText(2131365983, item.getTip());
                TextView tvServiceFee = helper.getView(2131366074);
                if (item.getIcon() != null) {
                    // setCompoundDrawables draws using the drawable's current bounds, so the icon
                    // must already have setBounds applied or it will not appear.
                    tvServiceFee.setCompoundDrawables(item.getIcon(), null, null, null);
                } else {
                    tvServiceFee.setCompoundDrawables(null, null, null, null);
                }
                break;
            }
            case 2:
            case 3: {
                setNameAndTip(helper.getView(2131365742), item.getName(), item.getTip());
                // The selection image is one drawable when isClick is true and the other when it
                // is false.
                helper.setImageDrawable(2131362864, ContextCompat.getDrawable(mContext, item.isClick() ? 2131231741 : 2131231744));
                // The icon view is hidden when there is no icon, so a recycled row does not keep
                // the previous row's icon.
                if (item.getIcon() != null) {
                    helper.setImageDrawable(2131362948, item.getIcon());
                    helper.setVisible(2131362948, true);
                } else {
                    helper.setVisible(2131362948, false);
                }
                break;
            }
            case 6:
                // The tip is parsed as HTML. A blank tip sets empty text and is not parsed.
                helper.setText(2131366057, InputValidator.isBlank(item.getTip()) ? "" : Html.fromHtml(item.getTip()));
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
        if (mContext == null) {
            return;
        }
        Drawable levelDrawable = null;
        String[] titles = mContext.getResources().getStringArray(2130903046);
        if (name.contains("铜")) {
            text.setText(titles[0]);
            levelDrawable = ContextCompat.getDrawable(mContext, 2131231648);
        } else if (name.contains("银")) {
            text.setText(titles[1]);
            levelDrawable = ContextCompat.getDrawable(mContext, 2131231652);
        } else if (name.contains("金")) {
            text.setText(titles[2]);
            levelDrawable = ContextCompat.getDrawable(mContext, 2131231647);

        } else if (name.contains("钻")) {
            text.setText(titles[3]);
            levelDrawable = ContextCompat.getDrawable(mContext, 2131231653);

        } else if (name.contains("星")) {
            text.setText(titles[4]);
            levelDrawable = ContextCompat.getDrawable(mContext, 2131231651);
        } else {
            text.setText(name);
            text.setCompoundDrawables(null, null, null, null);
        }
        if (levelDrawable != null) {
            int width = DensityUtils.dp2px(mContext, 16.0F);
            // The badge is 16dp wide and keeps its aspect ratio. For example, with intrinsic size
            // 40x50 and a width of 48px, the height is 50*48/40 = 60. Multiplying before dividing
            // keeps integer precision.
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
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(name);      // 标题
        if (!InputValidator.isBlank(tip)) {
            SpannableString spannableString = new SpannableString(tip);
            // The tip is appended right after the name with no separator. Only the tip is grey.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#787878"));
            spannableString.setSpan(foregroundColorSpan, 0, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        helper.setText(spannableStringBuilder);
    }

    /**
     * Shows the number followed by the unit string, with the unit at half size. For example, 300
     * with unit "分钟" gives "300分钟", and the span runs from index 3 to the end.
     */
    public final void setDurationText(TextView tv, int time) {
        String minStr = mContext.getString(2131887119);
        String numStr = time + minStr;
        SpannableString hour;
        // For the unlimited value, the four characters keep full size and the trailing spaces from
        // index 4 are half size.
        if (time == 45000) { // 不限时长
            hour = new SpannableString("不限时长        ");
            hour.setSpan(new RelativeSizeSpan(0.5f), 4, hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            hour = new SpannableString(numStr);
            hour.setSpan(new RelativeSizeSpan(0.5f), numStr.lastIndexOf(minStr), hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(hour);
    }
}
