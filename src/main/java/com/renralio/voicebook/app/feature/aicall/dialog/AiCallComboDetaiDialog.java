/*
 * Shows a dialog summarising the user's AI-call plan: minutes left, plan usage, expiry date and
 * wallet balance. onInit starts loadAssistInfo, whose network callback parses a
 * TelephoneAssitInfoEntity and posts showAssistInfo to rootView. showAssistInfo picks one of five
 * looks (expired, unlimited, over quota, low or enough) and then calls showBalance for the wallet
 * line. Red clickable links built by createClickableText either open a recharge or purchase screen
 * and close the dialog, or fetch the unpaid order through loadUnpaidOrder. The view fields are
 * filled by AiCallComboDetaiDialog_ViewBinding, so they can be used only between binding and
 * unbind.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import app.contacts.TelephoneAssistant;
import com.renralio.voicebook.app.base.BaseDialog;
import com.renralio.voicebook.app.feature.aicall.util.AiCallComboNavigator;
import com.renralio.voicebook.app.feature.aicall.util.AiCallPlanUtil;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallUnpaidEntity;
import com.renralio.voicebook.app.feature.aicall.entity.buy.TelephoneAssitInfoEntity;
import com.renralio.voicebook.app.feature.payv2.PriceFormatter;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.service.api.AiCallApi;
import com.renralio.voicebook.util.ToastUtils;

import org.json.JSONObject;

@Deprecated
public class AiCallComboDetaiDialog extends BaseDialog {


    /**
     * Every bound view is also wired to onViewClicked, but only iv_close acts on a click.
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_aicall_detail_expire)
    TextView tvExpire;
    @BindView(R.id.iv_aicall_detail_surplus_bg)
    ImageView ivSurplusBg;
    @BindView(R.id.tv_aicall_detail_surplus_title)
    AppCompatTextView tvSurplusTitle;
    @BindView(R.id.tv_aicall_detail_surplus)
    AppCompatTextView tvSurplus;
    @BindView(R.id.tv_aicall_detail_plan)
    AppCompatTextView tvPlan;
    @BindView(R.id.tv_aicall_detail_balance)
    AppCompatTextView tvBalance;


    @Override
    protected Object getLayoutResId() {
        return R.layout.dialog_aicall_combo_detail;
    }

    @Override
    protected void setupWindow(Window window) {
        super.setupWindow(window);
        // This runs after the base window setup, so any attribute that both calls set ends up with
        // the WindowStyler value.
        WindowStyler.apply(window);
    }


    /**
     * Fills every view from the plan info. It must run on the main thread, which loadAssistInfo
     * ensures by posting the call to rootView.
     */
    public void showAssistInfo(TelephoneAssitInfoEntity mAssitInfo) {

        // A detached dialog has no activity to load colours and drawables from, so it closes
        // instead of drawing.
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return;
        }
        // A negative surplusTime is treated below as over quota, and the label shows its absolute
        // value, so -5 reads as 5分钟 under the beyond-quota title.
        int surplusTime = AiCallPlanUtil.getSurplusTime(mAssitInfo);

        int total = mAssitInfo.getTotalRemainderTime();
        int usedTime = mAssitInfo.getUsedTime();

        // These are defaults; the branches below override the colours and, for unlimited plans,
        // the minutes text.
        tvExpire.setText("到期：" + mAssitInfo.getExpire());
        tvPlan.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));
        tvSurplus.setText(Math.abs(surplusTime) + "分钟");
        tvSurplusTitle.setText(R.string.ai_call_surplus_tip);

        /** 套餐
         *
         * case 1. 已过期
         * case 2. 套餐不足
         * case 3. 套餐充足
         * case 4. 套餐超额
         * case 5. 不限时套餐
         */

        if (!mAssitInfo.isIsExpire()) { // 未过期

            // Unlimited status comes from AiCallComboNavigator, not from mAssitInfo, and it takes
            // priority over surplusTime.
            if (AiCallComboNavigator.isUnlimited()) { // 不限套餐,背景图+,套餐描述

                tvExpire.setVisibility(View.VISIBLE);

                // 剩余时间
                tvSurplusTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));
                tvSurplus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));
                tvSurplus.setText("不限时");
                // bg
                ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_aicall_enough));

                // 套餐标题
                String planTitle = "本月套餐：不限时" + "  已用：" + usedTime + "分钟";
                tvPlan.setText(planTitle);

            } else {

                // Below 0 counts as over quota, 0 to 2 as low, and 3 or more as enough; for
                // example, a surplusTime of 2 picks the not-enough image and 3 picks the enough
                // image.
                if (surplusTime < 0) { // 超额,背景图+,剩余时间时间标题

                    tvExpire.setVisibility(View.VISIBLE);

                    // 时长
                    tvSurplusTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                    tvSurplus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                    // bg
                    ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_aicall_morethan));

                    // 剩余时长标题
                    tvSurplusTitle.setText(R.string.ai_call_surplus_beyond_tip);

                } else if (surplusTime <= 2) { // 不足,背景图-,套餐描述

                    tvExpire.setVisibility(View.VISIBLE);

                    // 左侧剩余时间
                    tvSurplusTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));
                    tvSurplus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));

                    // bg
                    ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_aicall_notenough));


                } else { // >2 充足,背景图-,套餐描述

                    tvExpire.setVisibility(View.VISIBLE);

                    // 左侧剩余时间
                    tvSurplusTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));
                    tvSurplus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));

                    // bg
                    ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_aicall_enough));

                }

                // 套餐标题
                String planTitle = "本月套餐：" + total + "分钟" + "  已用：" + usedTime + "分钟";
                // All limited plans share this line; for example, total 100 and used 40 give
                // 本月套餐：100分钟  已用：40分钟.
                tvPlan.setText(planTitle);


            }

        } else { // 已过期,背景图-,套餐描述

            // 已过期
            tvExpire.setVisibility(View.INVISIBLE);

            // 剩余时间
            tvSurplusTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_light_3));
            tvSurplus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_light_3));
            // bg
            ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_aicall_guoqi));

            //  计划
            tvPlan.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_red));
            // Type 2 makes the 点此购买 link open the plan purchase screen and then close the dialog.
            tvPlan.setText(createClickableText(getString(R.string.ai_call_plan_failure_line), "点此购买", 2, true));
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            tvPlan.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // 显示钱包
        showBalance(mAssitInfo);
    }

    /**
     * 余额
     *
     * @param entity
     */
    private void showBalance(TelephoneAssitInfoEntity entity) {


        // The wallet cases are checked in order: an unpaid order first, then a fee of 200 or less,
        // then auto-renew with a fee below the price, and otherwise the plain balance. For
        // example, a fee of 150 with auto-renew on shows the low-balance link, not the auto-renew
        // one.
        if (getActivity() == null) {
            return;
        }

        // Set once here because three of the four branches below put a clickable span in
        // tvBalance.
        tvBalance.setMovementMethod(LinkMovementMethod.getInstance());
        // 1.欠费
        if (entity.isIsNopaid()) {

            // 钱包
            tvBalance.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_red));
            // Type 3 fetches the unpaid order instead of opening a screen, and it leaves the
            // dialog open.
            tvBalance.setText(createClickableText(getString(R.string.ai_call_balance_pay2), "点此支付", 3, true));

        } else if (entity.getFee() <= 200) {

            // 钱包
            tvBalance.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_red));
            tvBalance.setText(createClickableText(getString(R.string.ai_call_balance_low), "点击充值", 0, true));

        } else if (entity.isAutoRenew() && entity.getFee() < entity.getPrice()) {

            // 钱包
            tvBalance.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_red));
            tvBalance.setText(createClickableText(getString(R.string.ai_call_balance_auto), "点击充值", 0, true));

        } else {

            // 钱包
            tvBalance.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black_3));
            // Only this branch shows the actual amount, formatted by PriceFormatter.
            tvBalance.setText("钱包余额：" + PriceFormatter.format(entity.getFee()) + "元");

        }


    }


    @Override
    protected void onInit() {
        // The views keep their layout defaults until the response arrives and showAssistInfo runs.
        loadAssistInfo();
    }


    /**
     * Left empty; clicks reach onViewClicked through the generated binding instead.
     */
    protected void initListeners() {

    }

    /**
     * type: 0: 充值钱包
     * 2: 引导购买
     * 3: 支付欠费订单
     */

    private SpannableStringBuilder createClickableText(String title, String click, int type, boolean showRed) {

        // TelephoneAssistant.highlightLink builds the text from title and click and attaches this
        // span. The span chooses its action by type: types 0 and 2 go on to close the dialog,
        // while 3 and any other value return and keep it open.
        return TelephoneAssistant.highlightLink(title, click, new ClickableSpan() {
            @Override
            public void onClick(View view) {

                switch (type) {
                    case 0:
                        AiCallComboNavigator.openRecharge(getActivity());
                        break;
                    case 2:
                        AiCallComboNavigator.openComboPurchase(getActivity());
                        break;
                    case 3:
                        loadUnpaidOrder();
                        return;
                    default:
                        return;
                }

                // This is reached only for types 0 and 2, after the target screen has been opened.
                dismissAllowingStateLoss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // With showRed the link is drawn red and underlined on top of the default link
                // style from super; every caller here passes true.
                if (showRed) {
                    ds.setColor(ContextCompat.getColor(getActivity(), R.color.text_color_red));
                    ds.setUnderlineText(true);
                }
            }
        });

    }

    /**
     * Called only from the type-3 link. The parsed AiCallUnpaidEntity goes straight to
     * AiCallComboNavigator.openUnpaidOrder together with the current activity.
     */
    private void loadUnpaidOrder() {
        AiCallApi.getInstance().getUnpaidOrder(new ResponseCallback() {
            @Override
            public void call(int code, String desc, JSONObject data) {
                // On success the response is parsed and the unpaid order page opens. Otherwise
                // only a network toast appears, while the dialog is still shown.
                if (code == 0) {
                    // fastjson parses the JSON text into the type carried by the anonymous
                    // TypeReference.
                    AiCallUnpaidEntity entity = JSON.parseObject(data.toString(),
                            new TypeReference<AiCallUnpaidEntity>() {
                            });
                    AiCallComboNavigator.openUnpaidOrder(getActivity(), entity);
                } else if (rootView != null) {
                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                }
            }
        });
    }


    /**
     * Called from onInit. A failed request closes the dialog after showing the toast, while a
     * success keeps the dialog open and fills it.
     */
    protected void loadAssistInfo() {

        // On success the entity is parsed here, and the UI update is posted to rootView so it runs
        // on the main thread. If rootView is null (the dialog was closed) the result is dropped,
        // a failure too.
        AiCallApi.getInstance().getAssistInfo(new ResponseCallback() {
            @Override
            public void call(int code, String desc, JSONObject data) {

                // Code 0 is the only success value; any other code is handled as a network
                // failure.
                if (code == 0) {
                    final TelephoneAssitInfoEntity entity = JSON.parseObject(data.toString(),
                            new TypeReference<TelephoneAssitInfoEntity>() {
                            });

                    if (rootView != null) {
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                showAssistInfo(entity);
                            }
                        });
                    }

                } else if (rootView != null) {
                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                    dismissAllowingStateLoss();
                }
            }
        });

    }


    /**
     * Every bound view is routed here, but only iv_close has a case, so taps on v_span and the
     * other views do nothing further.
     */
    @OnClick({R.id.v_span, R.id.iv_close, R.id.tv_aicall_detail_expire,
            R.id.iv_aicall_detail_surplus_bg, R.id.tv_aicall_detail_surplus_title,
            R.id.tv_aicall_detail_surplus, R.id.tv_aicall_detail_plan, R.id.tv_aicall_detail_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;

        }
    }


}
