/*
 * A dialog that shows one caption card's usage: icon, name, remaining or overrun minutes, used
 * over total, and a progress bar, followed by either a purchase panel or a tip line with a
 * tappable link. newInstance packs its values into a serializable entity under "key_data".
 * loadData reads that entity with the session's VipEntity, fills the views, then shows llDefVip
 * for a general caption VIP or builds the tip through updateTip. updateTip picks a message from
 * fee thresholds and remaining minutes. choiceSpan then makes "去充值" or "点击购买" clickable, opening
 * recharge or coupons and dismissing the dialog. Button taps go through onViewClicked to
 * PayNavigator.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import widget.CenteredImageSpan;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.payv2.entity.CaptionCardItemDetailEntity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.UserSession;
import app.pay.PayFlow;
import app.pay2.PayNavigator;
import ui.WindowStyler;

import org.jetbrains.annotations.NotNull;

/**
 * description：字幕机详情
 */

public class CaptionCardItemDetailDialog extends BaseDialogFragment {
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_use_time)
    public TextView tvUseTime;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.tv_down_two_one)
    public TextView tvDownTwoOne;
    @BindView(R.id.tv_down_two_two)
    public TextView tvDownTwoTwo;
    @BindView(R.id.tv_down_two_three)
    public TextView tvDownTwoThree;
    @BindView(R.id.tv_down_two_four)
    public TextView tvDownTwoFour;
    @BindView(R.id.tv_down_two_five)
    public TextView tvDownTwoFive;

    /**
     * Holds the tip text. Its clickable spans only respond to taps because updateTip sets
     * LinkMovementMethod.
     */
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_down_two)
    public LinearLayout llDownTwo;

    //我们有别的会员卡时！
    @BindView(R.id.ll_def_vip)
    public LinearLayout llDefVip;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_upgrade)
    public TextView tvUpgrade;
    @BindView(R.id.tv_one)
    public TextView tvOne;
    @BindView(R.id.tv_two)
    public TextView tvTwo;
    @BindView(R.id.tv_three)
    public TextView tvThree;
    @BindView(R.id.tv_zero)
    public TextView tvZero;

    /**
     * Set in loadData from UserSession and may be null. loadData calls updateTitle and updateTip
     * only after checking it, since both dereference it.
     */
    public VipEntity vipEntity;
    /**
     * Notified only from the ivClose branch of onViewClicked.
     */
    public DismissListener dismissListener;
    /**
     * Stays false when there is no VIP. When true, the remaining time reads "当前赠送剩余" and the
     * number is shown in #FCAD19.
     */
    public boolean generalVip;

    /**
     * Copied from the arguments in loadData and passed to every openBuyCouponWithId call.
     */
    public int vpIndex = 0;

    @Override
    public Object getContentView() {
        return R.layout.view_caption_buy_pop;
    }

    public static CaptionCardItemDetailDialog newInstance(@NonNull String name, int icon, int used_time, int totalRemainderTime, int remainder_time, int vpIndex) {
        Bundle bundle = new Bundle();
        // The key must match the one read in loadData.
        bundle.putSerializable("key_data", new CaptionCardItemDetailEntity(name, icon, used_time, totalRemainderTime, remainder_time, vpIndex));
        CaptionCardItemDetailDialog fragment = new CaptionCardItemDetailDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public int getWidth() {
        // For example, a screen 1080 px wide gives 1080 * 0.9 = 972 px.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
    }

    @Override
    public int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }

    @OnClick({R.id.tv_down_two_two, R.id.tv_down_two_four, R.id.tv_upgrade,R.id.tv_free_num, R.id.ivClose, R.id.tv_one, R.id.tv_zero, R.id.tv_two, R.id.tv_three})
    public void onViewClicked(View view) {
        // tv_one and tv_down_two_two both open caption purchase. tv_zero passes 0 to
        // openBuyCouponWithId; tv_two, tv_three and tv_down_two_four pass 3.
        switch (view.getId()) {
            case R.id.ivClose:
                // The dialog is dismissed first, then the optional listener is notified.
                dismiss();
                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
                break;
            case R.id.tv_one:
            case R.id.tv_down_two_two:
                // Casting to BaseActivity requires the host activity to extend it.
                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                break;
            case R.id.tv_free_num:
              if (getActivity() == null) return;
                PayNavigator.openCoupons(getActivity());
              break;
            case R.id.tv_zero:
                PayNavigator.openBuyCouponWithId((BaseActivity) this.getActivity(), 0, vpIndex);
                break;
            case R.id.tv_two:
                PayNavigator.openBuyCouponWithId((BaseActivity) this.getActivity(), 3,vpIndex);
                break;
            case R.id.tv_three:
            case R.id.tv_down_two_four:
                PayNavigator.openBuyCouponWithId((BaseActivity) this.getActivity(), 3, vpIndex);
                break;
            case R.id.tv_upgrade:
                if (getActivity() == null) return;
                PayNavigator.goBuyCaption((BaseActivity) getActivity());
                break;
        }
    }

    /**
     * 标题：字幕卡名称，括号内的时长提示以较小字号显示
     */
    public final void updateTitle() {
        String s = vipEntity.getCaptionCardName() + "  (" + vipEntity.getCaptionCardTimeTip() + ")";
        SpannableString spannableString = new SpannableString(s);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
        // Example: name "A" and tip "B" give "A  (B)"; the span starts at the last "(", so "(B)"
        // is drawn at 0.8 size.
        spannableString.setSpan(relativeSizeSpan, s.lastIndexOf("("), spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }

    /**
     * Appends a two-character placeholder drawn as the point icon. The bounds 4 to 12 dp wide and
     * 0 to 8 dp tall make it 8 dp square, offset 4 dp from the left. With no activity or drawable,
     * nothing is appended.
     */
    public final void appendIcon(SpannableStringBuilder spannableString) {
        if (getActivity() == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.point_icon);
        if (drawable == null) {
            return;
        }
        SpannableString img = new SpannableString("图标");
        drawable.setBounds(
                DensityUtils.dp2px(getActivity(), 4.0F),
                0,
                DensityUtils.dp2px(getActivity(), 12.0F),
                DensityUtils.dp2px(getActivity(), 8.0F));
        img.setSpan(new CenteredImageSpan(drawable), 0, img.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append(img);
    }

    /**
     * The branches are checked in order: fee at or below 0, fee at or below 200, auto-renew with
     * fee below the member price, then remaining minutes. For example, a fee of 150 takes the
     * second branch whatever the minutes.
     */
    public final void updateTip(MemberEntity memberEntity, CaptionCardItemDetailEntity captionCardItemDetailEntity) {
        if (getActivity() == null) {
            return;
        }
        llDownTwo.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint that LinkMovementMethod paints on a tapped span.
        tvTip.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder spannableString;
        if (vipEntity.getFee() <= 0) {
            //没钱了  余额不足
            tvDownTwoOne.setText("请开通");
            tvDownTwoFive.setText("（推荐，不清零），方可继续使用");
            // The tip is hidden here, but choiceSpan still sets its text at the end.
            tvTip.setVisibility(View.GONE);
            spannableString = new SpannableStringBuilder("余额不足，暂不可用");

        } else if (vipEntity.getFee() <= 200) {
            //快没钱了
            tvDownTwoOne.setText("请尽快开通");
            tvDownTwoFive.setText("（推荐，不清零）");
            spannableString = new SpannableStringBuilder("正在通过余额消费时长，");
        } else if (memberEntity != null && memberEntity.isAutoRenew() && vipEntity.getFee() < memberEntity.getPrice()) {      //存在自动续费  并且余额小于 下次自动扣款时
            spannableString = new SpannableStringBuilder(getString(R.string.beyond_autorenewal));
        } else {
            //未超时长  有余额
            if (captionCardItemDetailEntity.getRemainderTime() <= 2) {   //用完了
                // A stored value other than the default 0 selects have_runed_out2, and the link
                // text is not appended.
                int lastChoiceOfDialect = PrefStore.getConfigIntDefault("lastChoiceOfDialect", 0);
                if (lastChoiceOfDialect != 0) {
                    spannableString = new SpannableStringBuilder();
                    spannableString.append(getString(R.string.have_runed_out2));
                    // choiceSpan has already set the text, so the return skips the shared ending.
                    choiceSpan(spannableString.toString(), spannableString);

                    return;
                } else {
                    spannableString = new SpannableStringBuilder();
                    spannableString.append(getString(R.string.have_runed_out));
                }

            } else {
                // For example, 45 remaining minutes shows the formatted wallet fee followed by
                // "元", with no purchase link.
                if (captionCardItemDetailEntity.getRemainderTime() > 30) {      //大于30分钟，字幕机不会出现今日将用完
                    spannableString = new SpannableStringBuilder();
                    spannableString.append("钱包余额：");
                    spannableString.append(PayFlow.formatYuanNoDecimals(vipEntity.getFee()));
                    spannableString.append("元");
                    choiceSpan(spannableString.toString(), spannableString);
                    return;
                }
                spannableString = new SpannableStringBuilder();
                spannableString.append(getString(R.string.have_run_runed_out));
            }
            // The link text is appended before the icon, so its span covers only the four link
            // characters.
            spannableString.append("    ");
            spannableString.append("点击购买");
            appendIcon(spannableString);
        }
        choiceSpan(spannableString.toString(), spannableString);
    }

    private void choiceSpan(String string, SpannableStringBuilder spannableString) {
        // "去充值" is checked first, so when both link texts are present only the recharge one
        // becomes clickable. None of the literal texts built in updateTip contain "去充值", so it can
        // only come from a string resource.
        boolean hasShopOrOrders = string.contains("去充值");
        if (hasShopOrOrders) {
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    PayNavigator.openRecharge(getActivity());
                    // dismissAllowingStateLoss still dismisses after the host's state has been
                    // saved.
                    dismissAllowingStateLoss();
                }

                @Override
                public void updateDrawState(@NotNull TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(tvTip.getContext(), R.color.c_FC3F3F));
                    ds.setUnderlineText(true);
                }
            };
            // Adding 3 to the last index of "去充值" covers exactly its three characters.
            spannableString.setSpan(clickableSpan1, string.lastIndexOf("去充值"), string.lastIndexOf("去充值") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (string.contains("点击购买")) {     //点击购买
            int start = string.lastIndexOf("点击购买");
            // Adding 4 covers the four characters of "点击购买".
            int end = string.lastIndexOf("点击购买") + 4;

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    PayNavigator.openCoupons(getActivity());
                    dismissAllowingStateLoss();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The coupon link uses its own color with no underline, unlike the recharge
                    // link.
                    ds.setColor(ContextCompat.getColor(tvTip.getContext(), R.color.c_FCAD19));
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(clickableSpan2, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }
        tvTip.setText(spannableString);
    }


    /**
     * Max is 100, so progress is a percentage. Examples: 95 gets bg_progress_many with bar 95; 120
     * gets login_progressbar2 with bar clamped to 100; -5 gets login_progressbar with bar 0.
     */
    public final void updateProgress(Context context, ProgressBar view, double progress) {
        view.setMax(100);
        Drawable drawable;
        if (progress >= 100) {
            drawable = ContextCompat.getDrawable(context, R.drawable.login_progressbar2);
        } else if (progress >= 90) {
            drawable = ContextCompat.getDrawable(context, R.drawable.bg_progress_many);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.login_progressbar);
        }

        view.setProgressDrawable(drawable);
        if (progress < 0) {
            view.setProgress(0);
        } else if (progress > 100) {
            view.setProgress(100);

        } else {
            // The cast truncates, so 89.9 shows as 89.
            view.setProgress((int) progress);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void loadData() {
        vipEntity = UserSession.getVip();
        if (vipEntity != null) {
            generalVip = vipEntity.isCaptionCardGeneralVip();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the entity stored by newInstance. vpIndex is taken before the activity check,
            // so it is set even when the views are not filled.
            CaptionCardItemDetailEntity captionCardItemDetailEntity = (CaptionCardItemDetailEntity) arguments.getSerializable("key_data");
            vpIndex = captionCardItemDetailEntity.getVpIndex();
            Log.d("这里的数据vpIndex1", vpIndex + "");
            if (getActivity() == null) {
                return;
            }
            ivIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), captionCardItemDetailEntity.getIcon()));
            // 100f * 1.0 makes this double division. For example, used 30 of 120 gives 25.0. A
            // total of 0 gives Infinity, which is clamped to 100, or NaN when used is also 0,
            // which fails every comparison and shows 0 with login_progressbar.
            updateProgress(getActivity(),
                    progressBar,
                    100f * 1.0 * captionCardItemDetailEntity.getUsedTime() / captionCardItemDetailEntity.getTotalRemainderTime());
            tvName.setText(captionCardItemDetailEntity.getName());
            //剩余时间
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (captionCardItemDetailEntity.getRemainderTime() > 0) {
                // Example for a general VIP with 15 remaining: "当前赠送剩余", then " 15 " in color,
                // then the minute unit string.
                spannableStringBuilder.append(generalVip ? "当前赠送剩余" : "剩余");
                if (generalVip) {
                    String string = " " + captionCardItemDetailEntity.getRemainderTime() + " ";
                    SpannableStringBuilder sp = new SpannableStringBuilder(string);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FCAD19"));
                    sp.setSpan(colorSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(sp);
                } else {
                    spannableStringBuilder.append(String.valueOf(captionCardItemDetailEntity.getRemainderTime()));
                }
                spannableStringBuilder.append(getString(R.string.calendar_minute));
                //会员的商品  又是会员模式时
                if (vipEntity != null && vipEntity.getMemberEntity() != null
                        && vipEntity.getMemberEntity().getProductNumber() == 805
                        && captionCardItemDetailEntity.getTotalRemainderTime() >= 40000) {
                    spannableStringBuilder.clear();
                    spannableStringBuilder.append("不限时长");
                }

                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_5252FF));
            } else {
                // Example: used 130 of 120 gives "超出10" plus the unit, in red. When used is not
                // above total, the text stays empty and the color is unchanged.
                if (captionCardItemDetailEntity.getUsedTime() > captionCardItemDetailEntity.getTotalRemainderTime()) {
                    spannableStringBuilder.append("超出");
                    spannableStringBuilder.append(String.valueOf(captionCardItemDetailEntity.getUsedTime() - captionCardItemDetailEntity.getTotalRemainderTime()));
                    spannableStringBuilder.append(getString(R.string.calendar_minute));
                    tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_FC3F3F));
                }
            }

            tvTime.setText(spannableStringBuilder);
            //已用
            StringBuilder sb = new StringBuilder();
            sb.append("已用：");
            sb.append(captionCardItemDetailEntity.getUsedTime());
            sb.append(getString(R.string.calendar_minute));
            sb.append("/");
            sb.append(captionCardItemDetailEntity.getTotalRemainderTime());
            sb.append(getString(R.string.calendar_minute));

            //会员的商品  又是会员模式时
            if (vipEntity != null && vipEntity.getMemberEntity() != null
                    && vipEntity.getMemberEntity().getProductNumber() == 805
                    && captionCardItemDetailEntity.getTotalRemainderTime() >= 40000) {
                sb.delete(0, sb.length());
                sb.append("不限时长");
            }

            tvUseTime.setText(sb);

            // All three areas are hidden first, so only the branch below chooses what appears.
            llDownTwo.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            llDefVip.setVisibility(View.GONE);
            if (vipEntity != null) {
                if (vipEntity.isCaptionCardGeneralVip()) {        //通用字幕机
                    llDownTwo.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                    llDefVip.setVisibility(View.VISIBLE);
                    // The threshold of 2 minutes matches the one updateTip uses for the run-out
                    // text.
                    tvUpgrade.setText(captionCardItemDetailEntity.getRemainderTime() <= 2 ? R.string.runed_buy_more : R.string.buy_run_more);

                } else {
                    llDefVip.setVisibility(View.GONE);
                    updateTip(vipEntity.getMemberEntity(), captionCardItemDetailEntity);
                }
                // The title is rewritten only when a member entity exists; otherwise the layout's
                // own text remains.
                if (vipEntity.getMemberEntity() != null) {
                    updateTitle();
                }
            }
        }

    }

    /**
     * Callback fired when the close icon dismisses the dialog.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
