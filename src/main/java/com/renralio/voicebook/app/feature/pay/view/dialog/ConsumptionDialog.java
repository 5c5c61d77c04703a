/*
 * Shows the user's card membership, with its image, level name, expiry date, daily allowance and a
 * bar of remaining minutes, plus buttons to upgrade, to explain charges and to close.
 * showForCardType fills these views from the UserSession VIP record, but only for type 1, and
 * drives updateVipProgress, which sizes the bar and places the remaining-time card. When a
 * callback was requested, updateCloseButton then uses remainMinutes and remainderZero to decide
 * whether closing calls onOpenContinue. Views exist only after onCreate, so show() must run before
 * any update.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import callback.ConsumptionCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.pay.view.activity.CardGuideActivity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import data.CardConstants;

public class ConsumptionDialog extends Dialog {

    //会员条宽度最大距离：
    public final int cardBarMargin = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 180);

    @BindView(R.id.iv_card)
    public ImageView ivCard;

    @BindView(R.id.tv_due_time)
    public TextView tvDueTime;

    @BindView(R.id.tv_upgrade_card)
    public TextView tvUpgradeCard;

    @BindView(R.id.iv_vip_bar)
    public ImageView ivVipBar;

    @BindView(R.id.ll_vip_remain_time_set)
    public LinearLayout llVipRemainTimeSet;

    @BindView(R.id.ll_vip_set)
    public LinearLayout llVipSet;

    @BindView(R.id.tv_vip_remain_time)
    public TextView tvVipRemainTime;

    @BindView(R.id.tv_vip_remain)
    public TextView tvVipRemain;

    //基础会员提示
    @BindView(R.id.tv_basic_level_tip)
    public TextView tvBasicLevelTip;

    @BindView(R.id.tv_vip_type)
    public TextView tvVipType;


    @BindView(R.id.tv_vip_right)
    public TextView tvVipRight;

    //FREE
    @BindView(R.id.iv_free_bar)
    public ImageView ivFreeBar;

    @BindView(R.id.ll_free_remain_time_set)
    public LinearLayout llFreeRemainTimeSet;

    @BindView(R.id.ll_free_set)
    public LinearLayout llFreeSet;
    @BindView(R.id.iv_card_name)
    public ImageView ivCardName;

    @BindView(R.id.tv_free_remain_time)
    public TextView tvFreeRemainTime;

    @BindView(R.id.tv_free_remain)
    public TextView tvFreeRemain;

    @BindView(R.id.tv_free_due_time)
    public TextView tvFreeDueTime;


    //详情
    @BindView(R.id.tv_why_charge)
    public TextView tvWhyCharge;


    //取消
    @BindView(R.id.tv_close)
    public TextView tvClose;


    @BindView(R.id.tv_send_info)
    public TextView tvSendInfo;

    /**
     * Created on the first explanation tap and reused on later taps.
     */
    public WhyChargeDialog whyChargeDialog;

    /**
     * Set by showForCardType and read by onClick to choose the guide: 0 opens card 2, 1 opens card
     * 1. It stays 0 if showForCardType is never called.
     */
    public int cardType = 0;

    public ConsumptionDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }


    /**
     * Set to 0 for card type 1; together with remainMinutes it decides in updateCloseButton
     * whether close becomes the exit action.
     */
    public int remainderZero = 0;
    public int remainMinutes = 0;
    // -1: closing the dialog notifies the callback, 0: closing only dismisses
    public int closeAction = 0;
    /**
     * Captured in onCreate from the inflated layout so updateCloseButton can restore the close
     * button's original look.
     */
    private CharSequence defaultCloseText;
    private Drawable defaultCloseBackground;
    /**
     * Only when true does showForCardType update the close button and does a close tap reach the
     * callback.
     */
    public boolean hasCallback = false;
    public ConsumptionCallback callback;

    public ConsumptionDialog(@NonNull Context context, ConsumptionCallback callback, boolean hasCallback) {
        super(context, R.style.CommonDialog);
        this.hasCallback = hasCallback;
        this.callback = callback;
    }


    /**
     * 更新会员进度条及小卡片
     */
    public final void updateVipProgress(int remain, int total) {
        // Recorded before any range check, so updateCloseButton sees the value even when it is out
        // of range. A negative remain, or one above a nonzero total, skips both branches and
        // leaves the bar and text from the previous call.
        this.remainMinutes = remain;

        //判断是否到期或会员是否有效：
        if (total == 0) {
            // A total of 0 means unlimited: the counter suffix is hidden, the bar is filled to its
            // full 244dp and the card sits at the 180dp cap.
            tvVipRemain.setVisibility(View.GONE);
            tvVipRemainTime.setText(R.string.unlimited_time);
            // The cast requires llVipRemainTimeSet to sit in a RelativeLayout; margins are changed
            // on its existing params object.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llVipRemainTimeSet.getLayoutParams();
            //填满条
            ivVipBar.getLayoutParams().width = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 244);
            //会员时长卡片位置
            lp.setMargins(cardBarMargin, 0, 0, 0);
        } else if (remain <= total && remain >= 0) {
            //填充比例
            int barWidth = (int) (1.0 * remain / total * 244);
            //卡片距离
            int barMargin = DensityUtils.dp2px(RenraLioApplication.getAppContext(), barWidth - 32);
            // The bar's dp width is turned into pixels only after barMargin was derived from it.
            // For example, 30 of 60 minutes gives 122dp, a card margin of 90dp and a bar 122dp
            // wide.
            barWidth = DensityUtils.dp2px(RenraLioApplication.getAppContext(), barWidth);
            //剩余变色
            if (remain == 0) {
                // Zero minutes left shows both counters in black; any positive value uses the
                // primary colour.
                tvVipRemainTime.setTextColor(Color.BLACK);
                tvVipRemain.setTextColor(Color.BLACK);
            } else {
                tvVipRemainTime.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tvVipRemain.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            }
            ivVipBar.getLayoutParams().width = barWidth;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llVipRemainTimeSet.getLayoutParams();
            // The card's margin is clamped between 0 and cardBarMargin. In dp, 60 of 60 minutes
            // gives a 212dp margin, which is capped at 180dp; 5 of 60 gives a 20dp bar and a
            // margin from -12dp, which falls to the zero branch.
            if (barMargin >= cardBarMargin) {
                lp.setMargins(cardBarMargin, 0, 0, 0);
            } else if (barMargin > 0) {
                lp.setMargins(barMargin, 0, 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }

            tvVipRemain.setVisibility(View.VISIBLE);
            // Only this branch writes a minutes figure; the unlimited branch shows the unlimited
            // label instead.
            tvVipRemainTime.setText(remain + "分钟");
        }
    }

    public void showForCardType(int type) {
        // Stored before showing so a later tap in onClick uses the type of the latest showing.
        this.cardType = type;
        // Must precede the view updates: on the first showing it triggers onCreate, which binds
        // every view used below.
        this.show();
        VipEntity vip = UserSession.getVip();
        // Only type 1 fills the card views. Any other type leaves the layout as inflated or as an
        // earlier call left it, though the close button may still be updated.
        if (type == 1) {
            remainderZero = 0;
            ivCardName.setImageResource(R.drawable.ic_card_name);
            tvUpgradeCard.setText(R.string.upgrade_voi_train_card);
            tvBasicLevelTip.setVisibility(View.VISIBLE);
            ivVipBar.setImageResource(R.drawable.ic_vip_bar);
            // Hides the free-membership section so only the paid card section shows.
            llFreeSet.setVisibility(View.GONE);
            if (vip.isVoiGameBuy()) {
                if (vip.getVoiGameCardLevelEnum().equals(VipEntity.VoiGameCardLevelEnum.DIAMOND)) {
                    //到此则已升级到最高
                    tvUpgradeCard.setVisibility(View.GONE);
                } else {
                    tvUpgradeCard.setVisibility(View.VISIBLE);
                }
                // Each level picks its card image and uses a fixed index into the CardConstants
                // name and prefix arrays: NONE 0, COPPER 1, SILVER 2, GOLD 3, DIAMOND 4.
                switch (vip.getVoiGameCardLevelEnum()) {
                    case NONE:
                        ivCard.setImageResource(R.drawable.ic_card_4);
                        tvDueTime.setText("升级会员即可练习所有关卡");
                        tvVipRight.setVisibility(View.GONE);
                        tvVipType.setText(CardConstants.vipTypeNames[0]);
                        // The values (0, 1) draw an empty bar with the counter in black and set
                        // remainMinutes to 0.
                        updateVipProgress(0, 1);
                        break;
                    case COPPER:
                        ivCard.setImageResource(R.drawable.ic_card_1);
                        tvDueTime.setText("至" + TimeUtils.formatChinese(2, vip.getVoiGameCardExpire()) + "到期");
                        tvVipRight.setVisibility(View.VISIBLE);
                        tvVipRight.setText(CardConstants.vipRightPrefixes[1] + vip.getVoiGameTotalRemainderTime() + "分钟/天");
                        tvVipType.setText(CardConstants.vipTypeNames[1]);
                        // The total is the daily allowance shown above; the bar compares the
                        // minutes left against it.
                        updateVipProgress(vip.getVoiGameRemainderTime(), vip.getVoiGameTotalRemainderTime());
                        break;
                    case SILVER:
                        ivCard.setImageResource(R.drawable.ic_card_5);
                        tvDueTime.setText("至" + TimeUtils.formatChinese(2, vip.getVoiGameCardExpire()) + "到期");
                        tvVipRight.setVisibility(View.VISIBLE);
                        tvVipRight.setText(CardConstants.vipRightPrefixes[2] + vip.getVoiGameTotalRemainderTime() + "分钟/天");
                        tvVipType.setText(CardConstants.vipTypeNames[2]);
                        updateVipProgress(vip.getVoiGameRemainderTime(), vip.getVoiGameTotalRemainderTime());
                        break;
                    case GOLD:
                        ivCard.setImageResource(R.drawable.ic_card_3);
                        tvDueTime.setText("至" + TimeUtils.formatChinese(2, vip.getVoiGameCardExpire()) + "到期");
                        tvVipRight.setVisibility(View.VISIBLE);
                        tvVipRight.setText(CardConstants.vipRightPrefixes[3] + vip.getVoiGameTotalRemainderTime() + "分钟/天");
                        tvVipType.setText(CardConstants.vipTypeNames[3]);
                        updateVipProgress(vip.getVoiGameRemainderTime(), vip.getVoiGameTotalRemainderTime());
                        break;
                    case DIAMOND:
                        ivCard.setImageResource(R.drawable.ic_card_2);
                        tvDueTime.setText("至" + TimeUtils.formatChinese(2, vip.getVoiGameCardExpire()) + "到期");
                        tvVipRight.setVisibility(View.VISIBLE);
                        tvVipRight.setText(CardConstants.vipRightPrefixes[4] + "不限时");
                        tvVipType.setText(CardConstants.vipTypeNames[4]);
                        // A total of 0 takes the unlimited branch, so the bar is full whatever
                        // minutes remain, though that figure is still stored in remainMinutes.
                        updateVipProgress(vip.getVoiGameRemainderTime(), 0);
                        break;
                }

            } else {
                // A user who has not bought the card gets the same empty card and empty bar as the
                // NONE level.
                ivCard.setImageResource(R.drawable.ic_card_4);
                tvDueTime.setText("升级会员即可练习所有关卡");


                tvVipRight.setVisibility(View.GONE);
                tvVipType.setText(CardConstants.vipTypeNames[0]);
                updateVipProgress(0, 1);
            }
        }
        // Runs after updateVipProgress so the close button reflects the minutes just recorded.
        if (hasCallback) {
            updateCloseButton();
        }
    }


    /**
     * 返回或者关闭
     */
    public final void updateCloseButton() {

        // Only when both counters are zero does close become the continue action. The else branch
        // restores the label and background from the layout.
        if (remainMinutes == 0 && remainderZero == 0) {
            // Example: a type 1 card with 0 minutes left stores remainMinutes 0, and remainderZero
            // is 0 for that type, so this branch is taken and a close tap calls onOpenContinue.
            closeAction = -1;
            tvClose.setText(getContext().getResources().getText(R.string.exit));
            tvClose.setBackgroundResource(R.drawable.bg_close);
        } else {
            closeAction = 0;
            // Restores the values captured in onCreate, so this method must not run before the
            // first show.
            tvClose.setText(defaultCloseText);
            tvClose.setBackground(defaultCloseBackground);
        }
    }

    @OnClick({
            R.id.tv_upgrade_card,
            R.id.tv_why_charge,
            R.id.tv_close
    })
    public void onClick(View view) {
        // Every case returns, so nothing after the switch runs, and an unlisted id does nothing.
        switch (view.getId()) {

            case R.id.tv_upgrade_card:
                // Dismissed first in both card branches, so the dialog is closed even for a card
                // type that opens no guide.
                dismiss();
                if (cardType == 0) {
                    Intent intent = new Intent(getContext(), CardGuideActivity.class);
                    intent.putExtra("which_card", 2);
                    // For card 2, update-only is requested whenever the far-rec level value is
                    // below 4.
                    if (UserSession.getVip().getFarRecCardLevelEnum().getValue() < 4) {
                        intent.putExtra("only_show_update", true);
                    }
                    getContext().startActivity(intent);
                } else if (cardType == 1) {
                    Intent intent = new Intent(getContext(), CardGuideActivity.class);
                    intent.putExtra("which_card", 1);
                    // For card 1, update-only is requested only for an unexpired card whose level
                    // value is 1 to 3; any other state opens the full guide.
                    if (!UserSession.getVip().isVoiGameExpire() && UserSession.getVip().getVoiGameCardLevelEnum().getValue() > 0 && UserSession.getVip().getVoiGameCardLevelEnum().getValue() < 4) {
                        intent.putExtra("only_show_update", true);
                    }
                    getContext().startActivity(intent);
                }
                return;
            case R.id.tv_close:
                dismiss();
                // A close tap always dismisses, but the callback runs only when hasCallback is
                // true, updateCloseButton last set closeAction to -1, and a callback was supplied.
                if (hasCallback) {
                    if (closeAction == -1) {
                        if (callback != null) {
                            callback.onOpenContinue();
                        }
                    }
                }

                return;

            case R.id.tv_why_charge:

                if (whyChargeDialog == null) {
                    whyChargeDialog = new WhyChargeDialog(getContext());
                }
                // The explanation opens as a second dialog while this one stays shown.
                whyChargeDialog.show();
                return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_consumption);
        ButterKnife.bind(this);
        // Read once after binding, before updateCloseButton can change them, so the layout's
        // original label and background can be put back.
        defaultCloseText = tvClose.getText();
        defaultCloseBackground = tvClose.getBackground();
    }
}
