/*
 * Confirms and carries out a wallet-balance payment for an amount passed in by the launching
 * Intent. initWidgets inflates the layout and binds the views; initView reads the Intent extras
 * and shows the amount and the current balance. The confirm button opens a two-button dialog, and
 * its positive button runs payByType, which picks one of two server requests according to payType.
 * On success the activity posts an AiCallEvent on EventBus, shows the result and finishes. On
 * failure it toasts the server message, or a fallback text when that message is empty.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import event.AiCallEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import callback.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.pay.PayFlow;

import ui.WindowStyler;

/**
 * 支付页面
 */
@Deprecated
public class WalletPayActivity extends BaseActivity {


    /**
     * 从上个页面传递过来的金额
     */
    public int payMoney;
    /**
     * 启动支付页面传递过来的参数
     */
    public Bundle payInfo;
    /**
     * 支付方式分类
     */
    public int payType;
    /**
     * 活动或者商品的编号
     */
    public int productNumber;
    /**
     * ButterKnife 绑定
     */
    public Unbinder unbinder;
    /**
     * 页面显示支付的金额
     */
    @BindView(R.id.tv_pay_money)
    public AppCompatTextView tvPayMoney;
    /**
     * 显示当前钱包余额
     */
    @BindView(R.id.tv_wallet_money)
    public TextView tvWalletMoney;

    //========================================================================
    // 生命周期 及 方法重写
    //========================================================================
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        // Runs after the base implementation, so the WindowStyler settings are applied last.
        WindowStyler.apply(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initWidgets has bound the views.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_wallet_pay);
        // Must come after setContentView, because binding looks up the views in the content that
        // was just set.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // 获取数据用于钱包支付
        if (getIntent() != null) {
            // Missing int extras default to 0. A payType of 0 makes payByType do nothing, and a
            // null payInfo makes both payment methods return early.
            payMoney = getIntent().getIntExtra("wallet_pay_money", 0);
            payInfo = getIntent().getBundleExtra("wallet_pay_info");
            payType = getIntent().getIntExtra("wallet_pay_type", 0);
            productNumber = getIntent().getIntExtra("wallet_pay_product_number", 0);
        }
        // 初始化页面金额
        tvPayMoney.setText("-￥" + PayFlow.formatYuanNoDecimals(payMoney));
        // 钱包 余额
        String wallet = "当前余额 " + PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee());
        tvWalletMoney.setText(wallet);
    }

    @Override
    public void initData() {
    }
    //========================================================================
    // 内部方法
    //========================================================================

    @OnClick({R.id.ll_back, R.id.pay_wallet_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
            case R.id.pay_wallet_confirm:
                //**确定支付**
                createTwoButtonMessageDialog(getString(R.string.use_wallet), "确定支付？", "取消", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts the payment; the dialog is
                                // dismissed whichever button was pressed.
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    payByType();
                                }
                                dialog.dismiss();
                            }
                        }, true);
                break;
            default:
                break;
        }
    }
    //========================================================================
    // 类方法
    //========================================================================

    /**
     * 根据支付分类进行支付
     */
    public final void payByType() {
        // payType 4 buys the AI call combo and 5 pays an unpaid order. Any other value returns
        // without a request or any feedback, though the dialog has already closed.
        switch (payType) {
            case 4:
                // 购买AI外呼
                buyAiCallCombo();
                break;
            case 5:
                // 缴纳欠费
                payNopaidOrder();
                break;
            default:
                break;
        }
    }

    /**
     * **余额支付AI外呼套餐**
     */
    public final void buyAiCallCombo() {
        // Returns before showing progress, so nothing happens on screen when payInfo is missing.
        if (payInfo == null) return;
        // The "auto" flag defaults to false and is sent to the server as autoRenew.
        boolean auto = payInfo.getBoolean("auto", false);
        try {
            // Progress starts at 0 here and is set to 100 in the callback on both success and
            // failure.
            showProgress(0);
            JSONObject obj = new JSONObject();
            obj.put("token", UserSession.getToken());
            obj.put("productNumber", productNumber);
            obj.put("autoRenew", auto);
            String url = "https://service.example/app/mobile/v9/buyTelephoneAssist";
            HttpUtils.postJsonWithResultCallback(url, obj, new ResponseCallback() {
                @Override
                public void call(int code, String msg, JSONObject data) {
                    showProgress(100);
                    if (code == 0) {
                        // The event is posted before finish, so subscribers elsewhere learn of the
                        // purchase while this screen closes.
                        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_BUY_COMBO_SUCCEED));
                        PayFlow.showPaySuccess(WalletPayActivity.this, 1, data);
                        finish();
                    } else {
                        // The activity stays open on failure, so the user can confirm again.
                        ToastUtils.postLongToast(TextUtils.isEmpty(msg) ? "支付失败" : msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * **余额缴纳欠费**
     * 缴纳成功后显示支付结果
     */
    public final void payNopaidOrder() {
        if (payInfo == null) return;
        try {
            showProgress(0);
            // Falls back to productNumber when the bundle has no "orderId"; for example, with no
            // key and productNumber 37, the request sends orderId 37.
            int orderId = payInfo.getInt("orderId", productNumber);
            // The "msg" string is passed to the success page as the fee text and defaults to an
            // empty string.
            String nopaidFee = payInfo.getString("msg", "");
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderId);
            obj.put("token", UserSession.getToken());
            String url = "https://service.example/app/mobile/v9/payNopaidOrder";
            HttpUtils.postJsonWithResultCallback(url, obj, new ResponseCallback() {
                @Override
                public void call(int code, String msg, JSONObject data) {
                    showProgress(100);
                    if (code == 0) {
                        EventBus.getDefault().post(new AiCallEvent(BaseEvent.EventType.AI_CALL_PAY_NOPAID_SUCCEED));
                        // The success page receives the formatted payMoney, the fee text, a source
                        // label and today's date.
                        PayFlow.startPaySuccessActivity(WalletPayActivity.this, PayFlow.formatYuanNoDecimals(getPayMoney(WalletPayActivity.this)), nopaidFee, "我的钱包", getCurrentDateText());
                        finish();
                    } else {
                        ToastUtils.postLongToast(TextUtils.isEmpty(msg) ? "支付失败" : msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentDateText() {
        return formatCurrentDate();
    }

    /**
     * Formats the current time with the pattern yyyy/MM/dd: a four-digit year, then a two-digit
     * month and day, separated by slashes.
     */
    public static String formatCurrentDate() {
        long getCurrentTime = System.currentTimeMillis();
        Date currentDate = new Date(getCurrentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CANADA);
        return dateFormat.format(currentDate);
    }

    /**
     * Static accessor for payMoney, used from the anonymous callback in payNopaidOrder.
     */
    public static int getPayMoney(WalletPayActivity walletPayActivity) {
        return walletPayActivity.payMoney;
    }

    /**
     * Runs payByType directly and skips the confirmation dialog.
     */
    public static void confirmAndPay(WalletPayActivity walletPayActivity) {
        walletPayActivity.payByType();
    }


}
