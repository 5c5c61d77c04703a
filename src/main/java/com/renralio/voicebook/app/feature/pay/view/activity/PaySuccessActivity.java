/*
 * Shows the outcome of a finished payment and returns RESULT_FIRST_USER to its opener when the
 * user leaves. Callers open it through either static starter. Both put a PayResultEntity into the
 * Intent, and one also adds the purchase description. initView refreshes the account and fills the
 * message, pay type, amount, time and optional coupon from that entity. It shows a
 * PaySuccessDialog when the description is the balance top-up text. Every tap on a bound control
 * first posts a PAY_SUCCEED event.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.dialog.NoNetTipDialog;
import com.renralio.voicebook.app.feature.pay.view.dialog.PaySuccessDialog;
import com.renralio.voicebook.app.feature.payv2.entity.PayResultEntity;
import com.renralio.voicebook.app.feature.payv2.view.activity.CaptionCardDetailsActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import ui.WindowStyler;

import event.EventMessage;

import analytics.EventTracker;

/**
 * 支付成功界面
 */

public class PaySuccessActivity extends BaseActivity {

    // 购买时传入的消费信息
    public String consumeMessage;

    /**
     * Filled from the result entity's message in initView.
     */
    public String resultMessage;

    // region 绑定视图

    @BindView(R.id.tv_pay_success_message)
    public TextView tvPaySuccessMessage;

    @BindView(R.id.tv_pay_success_payType)
    public TextView tvPaySuccessPayType;

    @BindView(R.id.tv_pay_success_actualPay)
    public TextView tvPaySuccessActualPay;

    @BindView(R.id.tv_pay_success_time)
    public TextView tvPaySuccessTime;

    @BindView(R.id.bt_pay_success_finish)
    public Button btPaySuccessFinish;

    @BindView(R.id.tv_pay_success_use_coupons)
    public AppCompatTextView tvPaySuccessUseCoupons;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_pay_success_use_coupons_title)
    public TextView tvPaySuccessUseCouponsTitle;

    @BindView(com.renralio.voicebook.R.id.line3)
    public View line3;

    @BindView(R.id.group_coupons)
    public Group groupCoupons;

    /**
     * Its underlined text is set in initWidgets right after binding.
     */
    @BindView(R.id.tv_gokf)
    public TextView tvGoKf;
    // endregion

    public Unbinder unbinder;

    /**
     * 从任意界面跳转过来这里
     */
    public static void startForResult(
            Activity activity,
            PayResultEntity result,
            int requestCode) {
        // Adds only the result entity. consumeMessage then stays null, so the top-up dialog in
        // initView does not show.
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("result_data", result);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithMessage(
            Activity activity,
            PayResultEntity result, int requestCode, String message) {
        // Same as startForResult, plus the description under consumeMessage_message, which
        // initView compares against the top-up text.
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("result_data", result);
        intent.putExtra("consumeMessage_message", message);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        // Styling is applied only when getWindow returns a window.
        if (getWindow() != null) {
            WindowStyler.apply(getWindow());
        }
    }

    @OnClick({R.id.tv_gokf, R.id.iv_back, R.id.bt_pay_success_finish})
    public void onClick(View view) {
        // This is posted before the id check. The support link, the back arrow and the finish
        // button all send it, and each tap sends it again.
        EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.PAY_SUCCEED));
        if (view.getId() == R.id.tv_gokf) {
            // The dialog body is a TextView built in code. It is centred, at most 280 dp wide, and
            // sized in pixels from the font_88 dimension.
            TextView textView = new TextView(this);
            textView.setMaxWidth(DensityUtils.dp2px(this,280.0f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setText("support_demo");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_88));
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog button calls ShareUtils.copyWechatIdAndOpen with this activity,
                    // then closes the dialog.
                    ShareUtils.copyWechatIdAndOpen(PaySuccessActivity.this);
                    dialogInterface.dismiss();
                }
            };

            createViewDialog("客服微信：", textView, getResources().getString(R.string.copy_wechat), onClickListener, true);
            // Each opening of the support dialog is recorded once through EventTracker.
            EventTracker.track("normal", "首页客服", 0, null);
        } else if (view.getId() == R.id.bt_pay_success_finish || view.getId() == R.id.iv_back) {
            // PayActivity.onActivityResult checks for this result code, together with request code
            // 0, before it closes itself.
            setResult(RESULT_FIRST_USER);
            PaySuccessActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding happens before super.onDestroy here. The null check covers a screen whose
        // views were never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {

        // The refresh is requested before any extra is checked, so it runs even when the screen
        // closes straight away below.
        AccountService.getInstance().refreshAccount();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        consumeMessage = intent.getStringExtra("consumeMessage_message");
        PayResultEntity payResultEntity = (PayResultEntity) intent.getSerializableExtra("result_data");
        // A missing entity, or an entity with no inner result, closes the screen before any view
        // is filled.
        if (payResultEntity == null || payResultEntity.getResult() == null) {
            finish();
            return;
        }
        try {
            resultMessage = payResultEntity.getResult().getMessage();
            tvPaySuccessMessage.setText(resultMessage);
            tvPaySuccessPayType.setText(payResultEntity.getResult().getPayType());
            tvPaySuccessActualPay.setText(payResultEntity.getResult().getPayFee());
            tvPaySuccessTime.setText(payResultEntity.getResult().getTime());
            // The coupon group is shown only for a non-empty coupon string. A null or empty string
            // hides it with GONE, so it takes no layout space.
            if (!TextUtils.isEmpty(payResultEntity.getResult().getCoupon())) {
                groupCoupons.setVisibility(View.VISIBLE);
                tvPaySuccessUseCoupons.setText(payResultEntity.getResult().getCoupon());
            } else {
                groupCoupons.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while the result fields are being filled also closes the screen.
            e.printStackTrace();
            finish();
        }

        // An absent or empty title extra falls back to the fixed result title.
        String title = intent.getStringExtra("key_pay_title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("支付结果");
        }

        // consumeMessage is null when the screen is opened through startForResult, so the null
        // check must come before equals. Only an exact match opens the dialog.
        if (consumeMessage != null && consumeMessage.equals("余额充值")) {
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(this);
            paySuccessDialog.setListener(new NoNetTipDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming the dialog opens CaptionCardDetailsActivity on top of this
                    // screen, which stays open.
                    PaySuccessActivity.this.startActivity(new Intent(PaySuccessActivity.this,
                            CaptionCardDetailsActivity.class));
                }
            });
            paySuccessDialog.show();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_support_pay_succeed);
        // The layout must be in place before bind, and tvGoKf can only be used once bind has run.
        unbinder = ButterKnife.bind(this);
        // Html.fromHtml turns the u tag into underlined text.
        tvGoKf.setText(Html.fromHtml("<u>请点这里添加客服领取套餐返现红包</u>"));
    }
}
