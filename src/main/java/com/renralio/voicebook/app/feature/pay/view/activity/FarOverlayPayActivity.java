/*
 * Lets the user pay for one product, named by the product_no and money_to_pay extras. Three pay
 * codes are offered: 3001 for the wallet balance, and 1001 and 2001 for the two external paths.
 * initView fixes the price and the order title and picks the starting method from the balance.
 * selectPayType and toggleClause keep the fields and icons in step, and the pay button hands the
 * order to PayFlow. onResume redraws the balance on each return and checks for a pending wechat
 * result.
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

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import app.pay.PayFlow;

import java.util.Locale;

public class FarOverlayPayActivity extends BaseActivity {
    // 当前选择的支付方式
    public int payType;

    // 待支付的金额(单位分)
    public int moneyToPay;
    // 支付的商品No
    public int productNo;
    // 是否同意条款
    public boolean clauseAgreed = true;
    // 支付时商品名称设置
    public String payTitleFormat = "远场叠加包-购买%d元";

    public Unbinder unbinder;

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
    @BindView(R.id.tv_my_wallet)
    public TextView tvMyWallet;
    @BindView(R.id.iv_my_wallet)
    public ImageView ivMyWallet;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result 1 is forwarded: this screen sets result 1 for its own
        // caller and closes. Any other result leaves it open.
        if(requestCode == 0 && resultCode == 1){
            setResult(1);
            finish();
        }
    }

    @OnClick(value = {R.id.ib_back, R.id.llyt_pay_my_wallet, R.id.llyt_pay_wechat, R.id.llyt_pay_ali, R.id.ivClause, R.id.llyt_pay_btn, R.id.tv_mian_protocol})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.llyt_pay_my_wallet:
                // A balance equal to the price is enough. Below that, the wallet can't be chosen
                // and a toast is shown instead.
                if(UserSession.getVip().getFee() >= moneyToPay){
                    selectPayType(3001);
                }else{
                    ToastUtils.postShortToastRes(R.string.wallet_not_enough);
                }
                break;
            case R.id.llyt_pay_ali:
                selectPayType(2001);
                break;
            case R.id.llyt_pay_wechat:
                selectPayType(1001);
                break;
            case R.id.ivClause:
                toggleClause();
                break;
            case R.id.llyt_pay_btn:
                // clauseAgreed starts true, so payment goes ahead unless the user has toggled the
                // clause off.
                if(clauseAgreed) {
                    showProgress(0);
                    if (payType == 1001) {
                        // 微信支付
                        PayFlow.requestWeChatOrderLegacy(productNo,payTitleFormat);
                    }else if(payType == 2001){
                        // 支付宝支付
                        PayFlow.requestAlipayWithOrder(this,productNo,payTitleFormat);
                    }else if(payType == 3001){
                        // 余额支付
                        PayFlow.confirmPurchaseLegacy(this,productNo,payTitleFormat,3,moneyToPay);
                    }
                }else{
                    showAlertOk("请同意服务条款");
                }
                break;
            case R.id.tv_mian_protocol:
                // 付款条款
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("0x00000001","https://pro.service.example/html5/buyProtocol.html");
                intent.putExtra("0x00000002",getString(R.string.main_pay_protocol));
                startActivity(intent);
                break;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // unbinder is null if initWidgets never ran, hence the check.
        if(unbinder != null) unbinder.unbind();
    }

    @Override public void onResume() {
        super.onResume();
        // Redrawn on every resume, so a balance changed on another screen shows on return. The
        // label turns orange-red while the balance is below the price.
        walletBalance.setText("(余额:"+ PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee()) +")");
        if(UserSession.getVip().getFee() < moneyToPay) tvMyWallet.setTextColor(getResources().getColor(R.color.orange_red));
        else {
            tvMyWallet.setTextColor(Color.BLACK);
        }

        // payResultCode is static state shared with WXPayEntryActivity. While it is set, each
        // resume asks PayFlow to query the wechat result.
        if(WXPayEntryActivity.payResultCode != null){
            PayFlow.queryWeChatPayResult(this);
        }
    }

    @Override public void onStop() {
        super.onStop();
        showProgress(100);
    }

    @Override public void initView() {
        // The wallet is the default method. Below, it is replaced by 1001 when the balance cannot
        // cover the price.
        payType = 3001;

        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }
        // 商品的价格(分)
        moneyToPay = intent.getIntExtra("money_to_pay",0);
        // Integer division by 100 fills %d, so 3050 gives 30 in the title. Because payTitleFormat
        // is overwritten, this formatting works only once per instance.
        payTitleFormat = String.format(Locale.getDefault(), payTitleFormat,moneyToPay/100);
        productNo = intent.getIntExtra("product_no", 205);
        tvMoneyToPay.setText("-￥"+ PayFlow.formatYuanNoDecimals(moneyToPay));

        // 钱包余额不足,默认选中微信
        if(UserSession.getVip().getFee() < moneyToPay){
            ivMyWallet.setImageResource(R.drawable.no_wallet_new);
            selectPayType(1001);
        }
    }

    @Override public void initData() {
    }

    public final void toggleClause(){
        // The flag and its icon change together, so the pay button's check matches what the user
        // sees.
        clauseAgreed = !clauseAgreed;
        ivClauseSelection.setImageResource(clauseAgreed ? R.drawable.ic_clause_selection_2 : R.drawable.ic_clause_selection_1);
    }

    /**
     * Unknown codes return before any field or icon changes. Known codes set the two
     * external-method icons inside the switch and the wallet icon after it.
     */
    public final void selectPayType(int payType){
        switch (payType){
            case 1001:// wechat
                this.payType = 1001;
                ivWechatSelection.setImageResource(R.drawable.selection_on);
                ivAlipaySelection.setImageResource(R.drawable.selection_off);
                break;
            case 2001:// ali pay
                this.payType = 2001;
                ivWechatSelection.setImageResource(R.drawable.selection_off);
                ivAlipaySelection.setImageResource(R.drawable.selection_on);
                break;
            case 3001:
                this.payType = 3001;
                ivWechatSelection.setImageResource(R.drawable.selection_off);
                ivAlipaySelection.setImageResource(R.drawable.selection_off);
                break;
            default:
                return;
        }
        // The parameter shadows the field, but after a matching case both hold the same code.
        ivMyWalletSelection.setImageResource(payType == 3001 ? R.drawable.selection_on : R.drawable.selection_off);
    }

    @Override public void initWidgets() {
        setContentView(R.layout.activity_far_buy_overlay_pay);
        // initView and onResume use these views, so they must run after this binding.
        unbinder = ButterKnife.bind(this);
    }
}
