/*
 * Lets the user pay for one purchase with WeChat, Alipay or the in-app wallet, and starts that
 * payment through PayFlow. initView reads the price, product, card kind and description from the
 * launching Intent. It prefixes the description by card kind and preselects WeChat when the wallet
 * balance from UserSession is below the price. onClick toggles the clause flag, switches payMethod
 * and, once the clause is agreed, calls the PayFlow method for the chosen payment. onResume
 * refreshes the balance display and handles a WeChat result that WXPayEntryActivity leaves in a
 * static field. onActivityResult closes this screen when a child screen reports success.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import logging.Logger;
import app.pay.PayFlow;

/**
 * 支付界面
 */

@Deprecated
public class PayActivity extends BaseActivity {

    /**
     * Set in initWidgets and released in onDestroy; it stays null until binding has run.
     */
    public Unbinder unbinder;

    /**
     * 消费的描述信息
     */
    public String consumeMessage;

    /**
     * 卡的种类
     */
    public int whichCard;

    /**
     * 现在选择了哪个支付方式
     */
    public int payMethod;

    /**
     * These three codes are the values held in payMethod and accepted by selectPayMethod.
     */
    public static final int WECHAT_PAY = 1001;
    public static final int ALIPAY_PAY = 2001;
    private static final int MY_WALLET_PAY = 3001;

    /**
     * 待支付的钱
     */
    public int moneyToPay;

    /**
     * 购买的商品的代码
     */
    public int productNo;

    /**
     * 是否同意了服务条款
     */
    public boolean clauseAgreed = true;

    // region 绑定视图

    @BindView(R.id.iv_alipay_selection)
    public ImageView ivAlipaySelection;

    @BindView(R.id.iv_clause_selection)
    public ImageView ivClauseSelection;

    @BindView(R.id.iv_wechat_selection)
    public ImageView ivWechatSelection;

    @BindView(R.id.tv_money_to_pay)
    public TextView tvMoneyToPay;

    @BindView(R.id.wallet_balance)
    public TextView walletBalance;

    @BindView(R.id.iv_my_wallet_selection)
    public ImageView ivMyWalletSelection;

    /**
     * onResume colours this label red whenever the balance is below moneyToPay.
     */
    @BindView(R.id.tv_my_wallet)
    public TextView tvMyWallet;

    // endregion


    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    /**
     * Only request code 0 together with RESULT_FIRST_USER is handled. The same result code is
     * passed on before finishing, so the screen that opened this one can close as well.
     * PaySuccessActivity returns RESULT_FIRST_USER from its finish and back controls.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 确认购买页面返回成功后关闭本页
        if (requestCode == 0 && resultCode == RESULT_FIRST_USER) {
            setResult(RESULT_FIRST_USER);
            Logger.log("result success");
            finish();
        }
    }

    /**
     * Receives the seven click targets wired by PayActivity_ViewBinding and branches on the view
     * id. The switch has no default branch, so any other id does nothing.
     */
    @OnClick({R.id.iv_close,
            R.id.my_wallet_pay,
            R.id.wechat_pay,
            R.id.alipay_pay,
            R.id.consume_clause_agree,
            R.id.consume_clause,
            R.id.tv_consume_clause,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // 同意消费协议
            case R.id.consume_clause_agree:
                toggleClauseAgreement();
                break;
            // 查看消费协议
            case R.id.tv_consume_clause:
                // Opens the clause page in WebActivity, passing its address and a title string
                // resource under the two extra keys shown.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("0x00000001", "https://service.example/html5/buyProtocol.html");
                intent.putExtra("0x00000002", getString(R.string.protocol_data_service));
                startActivity(intent);
                break;
            // 发起支付
            case R.id.consume_clause:
                // Payment starts only while clauseAgreed is true, which is its starting value;
                // toggleClauseAgreement flips it.
                if (clauseAgreed) {
                    // showProgress(0) is called before any payment is started. onStop and a failed
                    // WeChat result call showProgress(100).
                    showProgress(0);

                    // Each of the three codes has its own branch. The WeChat and Alipay calls take
                    // the product and description. The wallet call also takes the card kind and
                    // the price.
                    if (payMethod == PayActivity.WECHAT_PAY) {
                        // The WeChat outcome comes back later through
                        // WXPayEntryActivity.payResultCode, which onResume reads.
                        PayFlow.requestWeChatOrderLegacy(productNo, consumeMessage);
                    } else if (payMethod == PayActivity.ALIPAY_PAY) {
                        PayFlow.requestAlipayWithOrder(this, productNo, consumeMessage);
                    } else if (payMethod == PayActivity.MY_WALLET_PAY) {
                        PayFlow.confirmPurchaseLegacy(this, productNo, consumeMessage, whichCard, moneyToPay);
                    }
                } else {
                    showAlertOk("请同意服务条款");
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            // 选择微信支付
            case R.id.wechat_pay:
                selectPayMethod(WECHAT_PAY);
                break;
            // 选择支付宝支付
            case R.id.alipay_pay:
                selectPayMethod(ALIPAY_PAY);
                break;
            // 选择钱包支付，余额足够时才可选
            case R.id.my_wallet_pay:
                // Example: with a balance of 500 and moneyToPay 800 nothing changes. With a
                // balance of 800 or more the wallet becomes the selected method.
                if (UserSession.getVip().getFee() >= moneyToPay) {
                    selectPayMethod(MY_WALLET_PAY);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before the views were bound. unbind itself
        // throws if it is called a second time.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        // This runs on the first show and on every return to this screen. The balance text and its
        // colour therefore follow the latest UserSession value.
        super.onResume();

        // 如果余额不足，显示红字，否则显示黑字
        tvMyWallet.setTextColor(UserSession.getVip().getFee() < moneyToPay ? getResources().getColor(R.color.red) : Color.BLACK);
        // 我的钱包余额
        walletBalance.setText("(余额:" + PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee()) + ")");
        // 收到微信支付的结果
        if (WXPayEntryActivity.payResultCode != null) {
            // 显示支付成功，并查询微信支付结果
            if (WXPayEntryActivity.payResultCode == BaseResp.ErrCode.ERR_OK) {
                // On ERR_OK the success toast is shown and this activity is handed to
                // PayFlow.queryWeChatPayResult.
                showToast2(getString(R.string.pay_success_tip));
                PayFlow.queryWeChatPayResult(this);
            } else {
                // ERR_USER_CANCEL shows the cancel text; every other non-OK code shows the failure
                // text.
                int state = WXPayEntryActivity.payResultCode;
                showProgress(100);
                showToast2(getString(BaseResp.ErrCode.ERR_USER_CANCEL == state ? R.string.pay_cancel : R.string.pay_fail));
            }
            // 避免多次响应
            WXPayEntryActivity.payResultCode = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the screen stops it makes the same showProgress(100) call as a failed WeChat
        // result.
        showProgress(100);
    }

    @Override
    public void initView() {
        // The wallet is the starting method. It is replaced by WeChat below only when the balance
        // falls short: for example, a balance of 300 against moneyToPay 1000 selects WeChat.
        payMethod = MY_WALLET_PAY;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Missing extras default to price 0, product 205 and card kind 1. With price 0, any
        // balance of 0 or more keeps the wallet selected.
        moneyToPay = intent.getIntExtra("money_to_pay", 0);
        productNo = intent.getIntExtra("product_no", 205);
        whichCard = intent.getIntExtra("which_card", 1);
        consumeMessage = intent.getStringExtra("consume_message");
        // Card kinds 1 and 2 put different labels in front of the description; any other kind
        // keeps the description as passed.
        if (whichCard == 1) {
            consumeMessage = "语训" + consumeMessage;
        } else if (whichCard == 2) {
            consumeMessage = "远场" + consumeMessage;
        }

        // The price uses the same PayFlow formatter that onResume uses for the balance.
        tvMoneyToPay.setText("￥" + PayFlow.formatYuanNoDecimals(moneyToPay));

        // 余额不足时默认选择微信支付
        int fee = UserSession.getVip().getFee();
        if (fee < moneyToPay) {
            selectPayMethod(WECHAT_PAY);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, because bind looks up every bound view
        // in it.
        setContentView(R.layout.activity_support_pay);
        unbinder = ButterKnife.bind(this);
    }


    /**
     * The icon is picked from the two clause selection drawables by the new state.
     */
    public final void toggleClauseAgreement() {
        // Flips the flag that the pay button checks. ic_clause_selection_4 is shown when agreed
        // and ic_clause_selection_3 when not agreed.
        clauseAgreed = !clauseAgreed;
        ivClauseSelection.setImageResource(clauseAgreed ? R.drawable.ic_clause_selection_4 : R.drawable.ic_clause_selection_3);
    }

    /**
     * Sets payMethod and leaves the chosen icon as the only selected one of the three. The WeChat
     * and Alipay cases break out so the last line clears the wallet icon. The wallet case sets its
     * own icon and returns. Any unknown code returns with no change.
     */
    public final void selectPayMethod(int weChatPay) {
        switch (weChatPay) {
            case WECHAT_PAY:
                payMethod = WECHAT_PAY;
                ivWechatSelection.setImageResource(R.mipmap.pay_method_select);
                ivAlipaySelection.setImageResource(R.mipmap.pay_method_no_select);
                break;
            case ALIPAY_PAY:
                payMethod = ALIPAY_PAY;
                ivWechatSelection.setImageResource(R.mipmap.pay_method_no_select);
                ivAlipaySelection.setImageResource(R.mipmap.pay_method_select);
                break;
            case MY_WALLET_PAY:
                payMethod = MY_WALLET_PAY;
                ivWechatSelection.setImageResource(R.mipmap.pay_method_no_select);
                ivAlipaySelection.setImageResource(R.mipmap.pay_method_no_select);
                ivMyWalletSelection.setImageResource(R.mipmap.pay_method_select);
                return;
            default:
                return;
        }
        ivMyWalletSelection.setImageResource(R.mipmap.pay_method_no_select);
    }
}
