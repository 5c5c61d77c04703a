/*
 * Shows the AI call plan details screen: remaining minutes, plan usage, expiry, wallet balance,
 * tips and an auto-renew toggle, with links for recharging, paying an unpaid order and viewing a
 * pending plan. initData binds a plan entity passed in the intent or, failing that, fetches one
 * from AiCallApi. Either way it ends in bindCombo, which calls bindTips, setAutoRenew and
 * bindBalance. Network replies that touch views are posted through the shared handler, which
 * onDestroy clears before the views are unbound. onResume refreshes the pending-plan line every
 * time, and a paid-order event reruns initData.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import app.contacts.TelephoneAssistant;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.util.AiCallComboNavigator;
import com.renralio.voicebook.app.feature.aicall.util.AiCallPlanUtil;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallPreOrderEntity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallUnpaidEntity;
import com.renralio.voicebook.app.feature.aicall.entity.buy.TelephoneAssitInfoEntity;
import com.renralio.voicebook.app.feature.payv2.PriceFormatter;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.service.api.AiCallApi;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import analytics.EventTracker;
import com.renralio.voicebook.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in initView. Every bound field below is null before bind and
 * again after unbind in onDestroy, which is why the network callbacks check them.
 */
@Deprecated
public class AiCallComboDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_aicall_detail_combo)
    TextView tvPre;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_aicall_detail_expire)
    TextView tvExpire;
    @BindView(R.id.tv_aicall_detail_surplus)
    TextView tvSurplus;
    @BindView(R.id.tv_aicall_detail_plan)
    TextView tvPlan;
    @BindView(R.id.tv_aicall_detail_auto_renew)
    TextView tvAutoRenew;
    @BindView(R.id.iv_aicall_detail_surplus_bg)
    ImageView ivSurplusBg;
    @BindView(R.id.tv_aicall_detail_surplus_title)
    TextView tvSurplusTitle;
    @BindView(R.id.tv_aicall_detail_balance)
    AppCompatTextView tvBalance;
    @BindView(R.id.tv_aicall_detail_btn)
    TextView tvBtn;
    @BindView(R.id.tv_aicall_detail_hint)
    TextView tvTips;
    @BindView(R.id.tv_aicall_detail_hint_title)
    TextView tvTipsTitle;

    /**
     * Holds the last value passed to setAutoRenew. The click handler uses it to choose between the
     * cancel confirmation and enabling directly.
     */
    private boolean autoRenew;//是否打开了自动续费
    private Unbinder unbinder;
    /**
     * Set only from the intent extra. An entity fetched from the network is bound but not stored
     * here.
     */
    private TelephoneAssitInfoEntity comboEntity;
    /**
     * Created along with the activity on the UI thread, so work posted here runs on the main
     * looper. onDestroy drops anything still queued.
     */
    private Handler handler = new Handler();


    /**
     * Asks the server for a plan that is bought but not yet active and, if one exists, shows it in
     * tvPre with an orange link that opens its details. The line is hidden first so an old value
     * never stays visible, and it only becomes visible again when a non-empty preProduct arrives.
     * Only codes 404 and 401 give feedback, using the server message or a network fallback; any
     * other failure leaves the line hidden.
     */
    private void loadPreOrder() {
        if (tvPre != null) {
            tvPre.setVisibility(View.INVISIBLE);
        }
        AiCallApi.getInstance().queryPreOrder(new ResponseCallback() {
            @Override
            public void call(int respCode, String respMsg, JSONObject data) {
                if (respCode == 0) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and view updates run inside the posted task. A null
                                // entity, an empty preProduct or an unbound view each end it
                                // quietly.
                                AiCallPreOrderEntity entity = JSON.parseObject(data.toString(), new TypeReference<AiCallPreOrderEntity>() {

                                });
                                if (entity == null) {
                                    return;
                                }
                                String preProduct = entity.getPreProduct();
                                if (TextUtils.isEmpty(preProduct)) {
                                    return;
                                }
                                if (tvPre == null) {
                                    return;
                                }
                                // clickStr is the exact tail of text, spaces included.
                                String text = "待生效套餐：" + preProduct + " 查看 ";
                                String clickStr = " 查看 ";
                                SpannableStringBuilder action = TelephoneAssistant.highlightText(text, clickStr, ContextCompat.getColor(AiCallComboDetailsActivity.this, R.color.text_color_orange3), new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        AiCallComboNavigator.showPreOrder(AiCallComboDetailsActivity.this,entity);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        // Applied after the default link styling so the span shows
                                        // orange rather than the theme's link color.
                                        ds.setColor(ContextCompat.getColor(AiCallComboDetailsActivity.this, R.color.text_color_orange3));
                                    }
                                });
                                // Without LinkMovementMethod the TextView would not pass taps to
                                // the ClickableSpan.
                                tvPre.setMovementMethod(LinkMovementMethod.getInstance());
                                tvPre.setVisibility(View.VISIBLE);
                                tvPre.setText(action);
                            }
                        });

                    }
                } else if (respCode == 404 || respCode == 401) {
                    ToastUtils.show(TextUtils.isEmpty(respMsg) ? getString(R.string.cannot_connect_to_network_tip) : respMsg);
                }
            }
        });
    }


    /**
     * Fetches the outstanding order and hands it to the navigator for payment. Unlike
     * loadPreOrder, parsing and navigation happen directly in the callback, and any non-zero code
     * shows the network tip.
     */
    private void loadUnpaidOrder() {
        AiCallApi.getInstance().getUnpaidOrder(new ResponseCallback() {
            @Override
            public void call(int respCode, String respMsg, JSONObject data) {
                if (respCode == 0) {
                    AiCallUnpaidEntity entity = JSON.parseObject(data.toString(), new TypeReference<AiCallUnpaidEntity>() {
                    });
                    AiCallComboNavigator.openUnpaidOrder(AiCallComboDetailsActivity.this,entity);
                } else {
                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                }
            }
        });
    }

    /**
     * type picks the click action: 0 opens recharge, 3 loads and opens the unpaid order, and any
     * other value makes the link do nothing. isNeedRed true draws the link red and underlined,
     * while false keeps the default link style. bindBalance uses only types 0 and 3, always with
     * isNeedRed true.
     */
    private SpannableStringBuilder createActionSpan(String text, String clickStr, int type, boolean isNeedRed) {
        return TelephoneAssistant.highlightLink(text, clickStr, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (type == 0) {
                    AiCallComboNavigator.openRecharge(AiCallComboDetailsActivity.this);
                } else if (type == 3) {
                    loadUnpaidOrder();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (isNeedRed) {
                    ds.setColor(ContextCompat.getColor(AiCallComboDetailsActivity.this, R.color.text_color_red));
                    ds.setUnderlineText(true);
                }
            }
        });
    }

    /**
     * The extra key must match the one read in initData. The entity is read back with
     * getSerializableExtra, so it travels as Serializable.
     */
    public static void start(Context context, TelephoneAssitInfoEntity entity) {
        Intent starter = new Intent(context, AiCallComboDetailsActivity.class);
        starter.putExtra("entity_key", entity);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ai_call_combo_details);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.ai_call_combo_detail_title);
    }


    /**
     * Updates the toggle icon (a check or a hollow circle, 10dp square with a 4dp gap), hides the
     * toggle only when surplus is exactly 0, records the new state and sends it to the server. The
     * local state changes before the reply, and only code 401 produces a toast. A missing drawable
     * returns early, skipping both the state change and the request. Because bindCombo calls this,
     * every bind also resends the entity's current setting.
     */
    private void setAutoRenew(boolean isAutoRenew, int surplus) {
        Drawable drawable = ContextCompat.getDrawable(this, isAutoRenew ? R.drawable.ic_aicall_selected : R.drawable.bg_circle_orange_stroke_1_hollow_white);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 10.0F), DensityUtils.dp2px(this, 10.0F));
        tvAutoRenew.setCompoundDrawables(null, null, drawable, null);
        tvAutoRenew.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4.0F));
        tvAutoRenew.setVisibility(surplus == 0 ? View.INVISIBLE : View.VISIBLE);
        this.autoRenew = isAutoRenew;
        AiCallApi.getInstance().setAutoRenew(isAutoRenew, new ResponseCallback() {
            @Override
            public void call(int respCode, String respMsg, JSONObject data) {
                if (respCode == 401) {
                    ToastUtils.show(getString(R.string.cannot_connect_to_network_tip));
                }
            }
        });

    }


    /**
     * First sets the common layout: tips, auto-renew, expiry, the orange change-plan button, and
     * the plan line built from total and used minutes. It then overrides parts of it by case:
     * expired, unlimited, over the limit, low, or enough. Balance is bound last, independently of
     * these cases. entity is dereferenced at once, so a null entity fails here.
     */
    public void bindCombo(TelephoneAssitInfoEntity entity) {
        int surplus = AiCallPlanUtil.getSurplusTime(entity);//剩余时间
        int totalRemainderTime = entity.getTotalRemainderTime();//本月套餐
        int usedTime = entity.getUsedTime();//已用
        bindTips(entity);
        setAutoRenew(entity.isAutoRenew(), surplus);
        tvExpire.setText("到期：" + entity.getExpire());
        tvBtn.setText(R.string.ai_call_change_combo_title);
        tvBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rectangle_orange_stroke_0_5dp_corner_20dp));
        tvBtn.setTextColor(ContextCompat.getColor(this, R.color.text_color_orange3));
        tvPlan.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
        // Shows the magnitude so an overrun displays as a positive count: surplus -5 gives "5分钟"
        // under the over-limit title set below.
        tvSurplus.setText(Math.abs(surplus) + "分钟");
        tvSurplusTitle.setText(R.string.ai_call_surplus_tip);
        tvPlan.setText("本月套餐：" + totalRemainderTime + "分钟  已用：" + usedTime + "分钟");
        // Expired takes precedence over every other state, including unlimited. It hides the
        // expiry date, greys the surplus, shows the failure text in red and turns the button into
        // a filled buy-plan button.
        if (entity.isIsExpire()) {
            tvExpire.setVisibility(View.INVISIBLE);
            tvSurplusTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_light_3));
            tvSurplus.setTextColor(ContextCompat.getColor(this, R.color.text_color_light_3));
            ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_aicall_guoqi));
            tvPlan.setTextColor(ContextCompat.getColor(this, R.color.text_color_red));
            tvPlan.setText(R.string.ai_call_plan_failure);
            tvBtn.setText(R.string.ai_call_buy_combo_title);
            tvBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rectangle_orange_corner_20dp));
            tvBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            // Unlimited is decided by the navigator, not by the entity. It replaces both the
            // surplus figure and the plan total with "不限时".
            if (AiCallComboNavigator.isUnlimited()) {
                //无限时
                tvExpire.setVisibility(View.VISIBLE);
                tvSurplusTitle.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                tvSurplus.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                tvSurplus.setText("不限时");
                ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_aicall_enough));
                tvPlan.setText("本月套餐：不限时  已用：" + usedTime + "分钟");
            } else if (surplus < 0) {
                //超出
                tvExpire.setVisibility(View.VISIBLE);
                tvSurplusTitle.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                tvSurplus.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_aicall_morethan));
                tvSurplusTitle.setText(R.string.ai_call_surplus_beyond_tip);
            } else if (surplus <= 2) {
                tvExpire.setVisibility(View.VISIBLE);
                tvSurplusTitle.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                tvSurplus.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_aicall_notenough));
            } else {
                tvExpire.setVisibility(View.VISIBLE);
                tvSurplusTitle.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                tvSurplus.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                ivSurplusBg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_aicall_enough));
            }
        }
        bindBalance(entity);
    }

    /**
     * Joins the tip lines with "<br />" and renders them as HTML. Example: ["a","b"] builds "a<br
     * />b<br />", and cutting the trailing tag gives "a<br />b"; an empty list leaves the text
     * empty. Any exception, such as missing tips, is printed, and the tip views keep whatever they
     * showed before.
     */
    private void bindTips(TelephoneAssitInfoEntity entity) {
        try {
            TelephoneAssitInfoEntity.TipsBean tips = entity.getTips();
            List<String> lines = tips.getList();
            StringBuilder html = new StringBuilder();
            tvTipsTitle.setText(tips.getTitle());
            for (int i = 0; i < lines.size(); i++) {
                html.append(lines.get(i));
                html.append("<br />");
            }
            //去掉最后一个换行
            if (html.length() > 0) {
                html.replace(html.lastIndexOf("<br />"), html.length(), "");
            }
            tvTips.setText(AiCallComboNavigator.fromHtml(html.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order: an unpaid order comes first, then a fee of 200 or less, then
     * auto-renew with a fee below the plan price; the plain balance is shown only when none
     * applies. Example: fee 150 gives the recharge link whatever the price, fee 300 with
     * auto-renew and price 500 gives the auto-renew warning, and fee 300 without auto-renew shows
     * the formatted balance.
     */
    private void bindBalance(TelephoneAssitInfoEntity entity) {
        // Set on every bind because all branches but the last put a clickable span in the text.
        tvBalance.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder action;
        if (entity.isIsNopaid()) {
            tvBalance.setTextColor(ContextCompat.getColor(this, R.color.text_color_red));
            action = createActionSpan(getString(R.string.ai_call_balance_pay2), "点此支付", 3, true);
            tvBalance.setText(action);
        } else {
            if (entity.getFee() <= 200) {
                tvBalance.setTextColor(ContextCompat.getColor(this, R.color.text_color_red));
                action = createActionSpan(getString(R.string.ai_call_balance_low), "点击充值", 0, true);
                tvBalance.setText(action);
            } else if (entity.isAutoRenew() && entity.getFee() < entity.getPrice()) {
                tvBalance.setTextColor(ContextCompat.getColor(this, R.color.text_color_red));
                action = createActionSpan(getString(R.string.ai_call_balance_auto), "点击充值", 0, true);
                tvBalance.setText(action);
            } else {
                tvBalance.setTextColor(ContextCompat.getColor(this, R.color.text_black_3));
                tvBalance.setText("钱包余额：" + PriceFormatter.format(entity.getFee()) + "元");
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The intent extra takes precedence and skips the network. When a payment event triggers
        // initData again, it rebinds that same extra, so fresh data is fetched only when the
        // screen was opened without one.
        if (getIntent() != null) {
            comboEntity = (TelephoneAssitInfoEntity) getIntent().getSerializableExtra("entity_key");
            if (comboEntity != null) {
                bindCombo(comboEntity);
                return;
            }
        }
        // Fallback used when no entity came with the intent. Any non-zero reply closes the screen
        // rather than showing empty fields.
        AiCallApi.getInstance().getAssistInfo(new ResponseCallback() {
            @Override
            public void call(int respCode, String respMsg, JSONObject data) {
                if (respCode == 0) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // tvExpire is null once the views are unbound, so a reply that
                                // arrives after teardown skips binding.
                                if (tvExpire == null) {
                                    return;
                                }
                                TelephoneAssitInfoEntity entity = JSON.parseObject(data.toString(), new TypeReference<TelephoneAssitInfoEntity>() {

                                });
                                bindCombo(entity);
                            }
                        });
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every queued task keeps posted bindings from running after the views are
            // released just below.
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // Only the paid-order event reloads the screen; every other event is handled by the base
        // class alone.
        if (event.getEventType() == BaseEvent.EventType.AI_CALL_PAY_NOPAID_SUCCEED) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a purchase or from the pending-plan details
        // refreshes that line.
        loadPreOrder();
    }


    @OnClick({R.id.ll_back, R.id.tv_aicall_detail_auto_renew, R.id.tv_aicall_detail_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_aicall_detail_auto_renew:
                // The tracking event is logged before the user chooses, so a dismissed
                // confirmation still counts.
                EventTracker.getInstance().onEvent(autoRenew ? "电话套餐.取消自动续费" : "电话套餐.设置自动续费");
                if (autoRenew == true) {
                    showConfirmDialog("确认选择", "确定要取消自动续费吗？\n可能会影响电话助理的正常使用", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // view is the toggle itself, which must be visible to be clicked,
                                // so this passes 1 and the toggle stays shown. The value only
                                // feeds setAutoRenew's visibility check.
                                setAutoRenew(false, view.getVisibility() == View.VISIBLE ? 1 : 0);
                            }
                            dialog.dismiss();
                        }
                    }, true);
                } else {
                    // Turning auto-renew on needs no confirmation, and the success toast appears
                    // before the server replies.
                    ToastUtils.show("设置成功");
                    setAutoRenew(true, view.getVisibility() == View.VISIBLE ? 1 : 0);
                }
                break;
            case R.id.tv_aicall_detail_btn:
                AiCallComboNavigator.openComboPurchase(this);
                break;
        }
    }
}
