/*
 * Loads the recharge products from MemberApi, shows them as a first-recharge card plus a
 * two-column grid, and lets the user choose an amount, a payment channel and agreement before
 * PayFlow requests a WeChat or Alipay order. initView fetches and parses the list into products,
 * and renderProducts shows it on the UI thread and preselects an entry. selectAmount keeps the
 * card and grid highlights in step and stores the chosen product number, which the pay button
 * reads together with pay_type and isAgree_vip_pay. Payment results come back through onResume for
 * WeChat and through onActivityResult, which closes the page and opens the wallet if needed.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import callback.ResponseCallback;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.pay.adapter.RechargeAmountAdapter;
import com.renralio.voicebook.entity.pay.RechargeProductEntity;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.RvClickHelper;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.socket.MemberApi;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pay.PayFlow;

/**
 * 余额充值Activity
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivBackgroundFirst)
    public ImageView ivBackgroundFirst;
    @BindView(R.id.tvMyBalance)
    public TextView tvMyBalance;
    @BindView(R.id.tvAmountFirst)
    public TextView tvAmountFirst;
    @BindView(R.id.tvYuanFirst)
    public TextView tvYuanFirst;
    @BindView(R.id.tvTipFirst)
    public TextView tvTipFirst;
    @BindView(R.id.ivAlipaySelection)
    public ImageView ivAlipaySelection;
    @BindView(R.id.ivClauseSelection)
    public ImageView ivClauseSelection;
    @BindView(R.id.ivWechatSelection)
    public ImageView ivWechatSelection;
    @BindView(R.id.rvAmount)
    public RecyclerView rvAmount;
    @BindView(R.id.clFirst)
    public ConstraintLayout clFirst;

    /**
     * Grid adapter; its getFirstPosition() is used here as the products index of the
     * first-recharge entry, which is shown in the clFirst card instead of the grid, or -1 when
     * there is none.
     */
    public RechargeAmountAdapter amountAdapter;

    /**
     * Full parsed list, first-recharge entry included; every index passed to selectAmount and
     * updateProductNumber refers to this list, and it stays null until a successful response is
     * parsed.
     */
    public List<RechargeProductEntity> products;

    public Unbinder unbinder;

    public boolean isAgree_vip_pay = true;   // 默认同意

    /**
     * -1 means nothing is selected; the pay button returns early in that case.
     */
    public int product_number;   // 套餐id

    public int pay_type;   // 1001微信，2001支付宝

    /**
     * When true, each onResume fetches the list again by calling initView.
     */
    public boolean isOnResume_reflush = false;

    @Override
    public void initView() {
        showProgress(0);

        // Default channel is WeChat (1001), and nothing is selected until renderProducts picks an
        // entry.
        pay_type = 1001;
        product_number = -1;
        //获取支付套餐列表
        MemberApi.getRechargePayInfo(new ResponseCallback() {
            @Override
            public void call(int retCode, String retMsg, JSONObject retData) {
                try {
                    if (retCode == 0) {
                        JSONArray jsonArray = retData.getJSONArray("products");
                        Logger.log("0", jsonArray);
                        products = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String message = null;
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                            // getString returns the text "null" for a JSON null, so that and an
                            // empty string both become null, leaving the product without a tip.
                            message = message == null || message.equals("") || message.equals("null") ? null : message;
                            // A missing isFirst key counts as false.
                            boolean isFirst = jsonObject.has("isFirst") && jsonObject.getBoolean("isFirst");
                            // productNumber and price are required; if either is missing, the
                            // exception goes to the catch below and no list is rendered.
                            RechargeProductEntity product = new RechargeProductEntity(
                                    jsonObject.getInt("productNumber"),
                                    jsonObject.getInt("price"),
                                    isFirst,
                                    message
                            );
                            products.add(product);
                        }
                        // renderProducts posts its view work through runOnUiThread, so it does not
                        // depend on the thread this callback runs on.
                        Logger.log("1", products);

                        //渲染
                        renderProducts(products);
                    } else {
                        ToastUtils.postShortToast(retData.getString("errMsg"));
                        // On a non-zero code the page closes after the toast, so no selection
                        // state is built.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        rvAmount.addOnItemTouchListener(new RvClickHelper(rvAmount, new RvClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // 首充项在 RecyclerView 外部，点击位置不小于首充项位置时需后移一位
                if (amountAdapter.getFirstPosition() != -1 && position >= amountAdapter.getFirstPosition()) {
                    // Example: products [A, F, B] with F as the first-recharge entry at index 1
                    // put A and B in the grid; tapping grid position 1 becomes product index 2
                    // (B), while position 0 stays index 0 (A).
                    position = position + 1;
                }
                selectAmount(position);
                return true;
            }
        }));
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_recharge);
        // Views must be bound before anything touches the fields; the unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        amountAdapter = new RechargeAmountAdapter();
        rvAmount.setAdapter(amountAdapter);
        rvAmount.setLayoutManager(new GridLayoutManager(this, 2));

        //刷新VIP下的金额
        String fee = PayFlow.formatYuanNoDecimals(UserSession.getVip().getFee());
        // The balance shows the VIP fee formatted by PayFlow; an empty result displays "0".
        tvMyBalance.setText(TextUtils.isEmpty(fee) ? "0" : fee);
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    /**
     * 支付完成后关闭页面，钱包页不存在时打开钱包页
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 closes the page; any other result leaves it open.
        if (requestCode == 0 && resultCode == 1) {
            finish();
            // The wallet is opened only when no WalletActivity is in the tracked stack, so a
            // second wallet page is not stacked.
            if (ActivityStackUtils.getActivity(WalletActivity.class) == null) {
                startActivity(new Intent(this, WalletActivity.class));
            }
        }
    }

    /**
     * clLogin selects WeChat (1001) and clAlipay selects Alipay (2001); the other views toggle
     * agreement, open the agreement page, select the first-recharge card or pay.
     */
    @OnClick({R.id.ivBackgroundFirst, R.id.ivBack, R.id.clLogin, R.id.clAlipay, R.id.clSubscribe, R.id.clPay, R.id.clProtocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.clLogin:
                setPayType(1001);
                break;
            case R.id.clAlipay:
                setPayType(2001);
                break;
            case R.id.clSubscribe:
                toggleAgreement();
                break;
            case R.id.clProtocol: {
                Intent intent = new Intent(this, WebActivity.class);
                // WebActivity receives the agreement page address and title under these two extra
                // keys.
                intent.putExtra("0x00000001", "https://pro.recharge.example/html5/buyProtocol.html");
                intent.putExtra("0x00000002", getString(R.string.recharge_pact));
                startActivity(intent);
                break;
            }
            case R.id.ivBackgroundFirst: {
                // 点击首充项背景，选中首充项
                selectAmount(amountAdapter.getFirstPosition());
                break;
            }
            case R.id.clPay:
                if (product_number == -1) return;   // 未选择充值金额时无法支付
                // Payment also needs the agreement box ticked; otherwise an alert is shown and no
                // order is requested.
                if (!isAgree_vip_pay) {
                    showAlertOk("请同意服务条款");
                    return;
                }
                Logger.log(product_number);
                showProgress(0);
                // pay_type only ever holds 1001 or 2001, because it is set at 89 and by
                // setPayType, so one of these branches always runs.
                if (pay_type == 1001) {
                    //wx支付
                    PayFlow.requestWeChatOrderLegacy(product_number, "\u4f59\u989d\u5145\u503c");
                } else if (pay_type == 2001) {
                    //支付宝支付
                    PayFlow.requestAlipayWithOrder(this, product_number, "\u4f59\u989d\u5145\u503c");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind throws if the bindings were already cleared, so it is called once here, and it
        // nulls the view fields renderProducts checks.
        if (unbinder != null) unbinder.unbind();
        pageName = "\u4f59\u989d\u5145\u503c";
        recordPageLeave();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A WeChat payment reports back through WXPayEntryActivity; a non-null static
        // payResultCode seen when this page returns triggers the result query.
        if (WXPayEntryActivity.payResultCode != null) {
            PayFlow.queryWeChatPayResult(this);
        }
        if (isOnResume_reflush) {
            initView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Makes the same showProgress(100) call renderProducts makes, pairing with the
        // showProgress(0) issued when loading or paying.
        showProgress(100);
    }

    //----------------------------------------------------------------------------------------------

    public final void renderProducts(List<RechargeProductEntity> products) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips rendering when the page is closing or its views were already unbound,
                // because unbind sets clFirst to null.
                if (isFinishing() || clFirst == null) return;
                showProgress(100);
                amountAdapter.updateProducts(products);
                // When a first-recharge entry exists, the card shows its price and tip from
                // products at the same index and is selected by default; otherwise the card is
                // hidden and product index 0 is selected.
                if (amountAdapter.getFirstPosition() != -1) {
                    int index = amountAdapter.getFirstPosition();
                    clFirst.setVisibility(View.VISIBLE);
                    tvAmountFirst.setText(PayFlow.formatYuanNoDecimals(products.get(index).getPrice()));
                    tvTipFirst.setText(products.get(index).getMessage());
                    selectAmount(amountAdapter.getFirstPosition());
                } else {
                    clFirst.setVisibility(View.GONE);
                    // An empty list leaves nothing selected, so product_number stays -1 and paying
                    // is blocked.
                    if (!products.isEmpty()) {
                        selectAmount(0);
                    }
                }
            }
        });
    }

    /**
     * 是否同意支付协议
     */
    public final void toggleAgreement() {
        isAgree_vip_pay = !isAgree_vip_pay;
        // The icon always matches the new state: ic_subscr for agreed, ic_subscr_not for not
        // agreed.
        ivClauseSelection.setImageResource(isAgree_vip_pay ? R.mipmap.ic_subscr : R.mipmap.ic_subscr_not);
    }

    /**
     * 设置支付方式
     *
     * @param type 1001微信，2001支付宝
     */
    public final void setPayType(int type) {
        // Unknown codes are ignored, leaving the field and both icons unchanged.
        switch (type) {
            case 1001:
                pay_type = 1001;
                ivWechatSelection.setImageResource(R.mipmap.ic_subscr);
                ivAlipaySelection.setImageResource(R.mipmap.ic_subscr_not);
                break;
            case 2001:
                pay_type = 2001;
                ivWechatSelection.setImageResource(R.mipmap.ic_subscr_not);
                ivAlipaySelection.setImageResource(R.mipmap.ic_subscr);
                break;
        }
    }

    /**
     * 选择充值金额
     *
     * @param position  在 products 列表中的下标
     */
    public final void selectAmount(int position) {
        int textSelected = getResources().getColor(R.color.colorPrimary);
        int textNormal = getResources().getColor(R.color.color_text_primary_secondary);

        // Requires products to be loaded and position to be a valid products index; the card and
        // the grid share one selection, so highlighting one clears the other.
        if (products.get(position).isFirst()) {
            // 点击的是首充项
            ivBackgroundFirst.setBackgroundResource(R.drawable.bg_product_selected);
            ivBackgroundFirst.setImageResource(R.drawable.ic_product_selected);
            tvAmountFirst.setTextColor(textSelected);
            tvYuanFirst.setTextColor(textSelected);
            tvTipFirst.setTextColor(textSelected);
            // -1 clears the grid highlight so only the card appears selected.
            amountAdapter.setSelectedPosition(-1);
        } else {
            // 点击的是 RecyclerView 中的普通项
            ivBackgroundFirst.setBackgroundResource(R.drawable.bg_product_not_selected);
            ivBackgroundFirst.setImageDrawable(null);
            tvAmountFirst.setTextColor(textNormal);
            tvYuanFirst.setTextColor(textNormal);
            tvTipFirst.setTextColor(textNormal);
            // 首充项之后的条目在 adapter 中的位置需减1
            if (amountAdapter.getFirstPosition() != -1 && position > amountAdapter.getFirstPosition()) {
                // Example: with the first-recharge entry at index 1, product index 3 is grid
                // position 2, while index 0 stays grid position 0.
                amountAdapter.setSelectedPosition(position - 1);
            } else {
                amountAdapter.setSelectedPosition(position);
            }
        }
        //选中套餐号
        updateProductNumber(position);
        // Redraws the grid after both the highlight and product_number have been updated.
        amountAdapter.notifyDataSetChanged();
    }

    /**
     * 更新充值选中套餐号
     * @param position 在 products 列表中的下标
     */
    public final void updateProductNumber(int position) {
        // Before the list is loaded this returns without change, leaving product_number as it was.
        if (products == null) {
            return;
        }
        product_number = products.get(position).getProductNumber();
    }

}
