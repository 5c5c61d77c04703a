/*
 * Lets the user confirm and pay for an order made from a single "buy now" item or a set of cart
 * items, which arrives as a serialized intent extra. initData reads the extra and calls
 * initOrderView, which fills the address block, prices and item list. Submitting creates the order
 * on the server and then calls payOrder, which asks the server for payment data and hands off to
 * the wallet, WeChat or Alipay helper. The result comes back either as an event-bus message or
 * through the static WXPayEntryActivity.payResultCode checked in onResume. Either way the page
 * closes or opens the order details.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingConfirmOrderAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.entity.shopping.OrderCreationEntity;
import com.renralio.voicebook.entity.shopping.OrderListEntity;
import com.renralio.voicebook.entity.shopping.ShoppingPayEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;

import pay.MoneyCalc;
import util.PayUtils;

public class ShoppingConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.recycler)
    public RecyclerView recycler;

    @BindView(R.id.et_notes)
    public EditText etNotes;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_address)
    public TextView tvAddress;

    @BindView(R.id.rl_address)
    public RelativeLayout rlAddress;

    @BindView(R.id.constraint_address)
    public ConstraintLayout constraintAddress;

    @BindView(R.id.tv_total_price)
    public TextView tvTotalPrice;

    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;

    @BindView(R.id.tv_total)
    public TextView tvTotal;

    @BindView(R.id.tv_money)
    public TextView tvMoney;

    @BindView(R.id.tv_wx_select)
    public TextView tvWXSelect;

    @BindView(R.id.tv_zfb_select)
    public TextView tvZFBSelect;

    @BindView(R.id.tv_qb_select)
    public TextView tvQBSelect;

    /**
     * Shared order state that every screen section reads and that the callbacks mutate: receiver,
     * item quantities and, after creation, the server order id.
     */
    public OrderListEntity.OrderListInfo orderInfo;

    // 0 立即购买 1 购物车
    public int orderType = 0;

    public ShoppingConfirmOrderAdapter orderAdapter;

    /**
     * Holds one of "WECHAT", "ALIPAY" or "WALLET"; it is changed only through selectPayMethod and
     * is read when payOrder builds its request and picks the payment helper.
     */
    public String payMethod  = "WECHAT";

    @Override
    public void initWidgets() {
        // Pan mode keeps the notes field visible above the keyboard without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_shopping_confirm_order);
        ButterKnife.bind(this);
        tvTitle.setText("");
    }

    @Override
    public void initData() {
        // 填充订单信息
        if(getIntent().hasExtra("Confirm_Order_Data")){
            // Without this extra orderInfo stays null, so the screen shows nothing and the submit
            // and address clicks return early.
            orderInfo = (OrderListEntity.OrderListInfo) getIntent().getSerializableExtra("Confirm_Order_Data");
            orderType = getIntent().getIntExtra("Confirm_Order_Type", 0);
            initOrderView();
        }

        // 默认微信支付
        selectPayMethod("WECHAT");
    }

    /**
     * 初始化整个订单View
     */
    public final void initOrderView(){
        // Guards the case where the intent carried no order data.
        if(orderInfo == null){
            return;
        }

        // 收货地址
        rlAddress.setVisibility(orderInfo.getReceiver() == null ? View.VISIBLE : View.GONE);
        // Exactly one of the two address views is shown: the "choose address" row when there is no
        // receiver, the filled card otherwise.
        constraintAddress.setVisibility(orderInfo.getReceiver() == null ? View.GONE : View.VISIBLE);

        if(orderInfo.getReceiver() != null){
            tvName.setText(orderInfo.getReceiver().getName() + "    " + orderInfo.getReceiver().getPhone());
            tvAddress.setText(orderInfo.getReceiver().getProvince() + orderInfo.getReceiver().getCity() + orderInfo.getReceiver().getArea() + orderInfo.getReceiver().getAddress());
        }else{  // 加载默认地址
            loadDefaultAddress();
        }

        // 金额
        refreshPrice();

        // 商品清单
        initRecycler();
    }

    /**
     * 加载默认地址
     */
    public final void loadDefaultAddress(){
        // Runs asynchronously, so the address card is first shown empty and is filled in by
        // refreshAddressViews once the list arrives.
        OrderApi.getReceivers(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if(code == 0){
                    AddressListEntity receiver = JSON.parseObject(data.toString(), AddressListEntity.class);
                    if(receiver != null && !receiver.getReceivers().isEmpty()){
                        for(int i=0; i<receiver.getReceivers().size(); i++){
                            // The first entry flagged "1" wins and returns at once; if none is
                            // flagged, the block below falls back to the first address in the
                            // list.
                            if(receiver.getReceivers().get(i).getIsDefault().equals("1")){
                                AddressListEntity.ReceiversInfo info = receiver.getReceivers().get(i);
                                orderInfo.setReceiver(new OrderListEntity.OrderListInfo.ReceiverInfo().setDate(info.getReceiverId(), info.getReceiverName(), info.getReceiverPhone(), info.getProvince(),
                                        info.getCity(), info.getArea(), info.getAddress()));
                                refreshAddressViews();
                                return;
                            }
                        }
                        // Reached only when no default was found; the list is known to be
                        // non-empty here, so index 0 is present.
                        if(orderInfo.getReceiver() == null){
                            AddressListEntity.ReceiversInfo info = receiver.getReceivers().get(0);
                            orderInfo.setReceiver(new OrderListEntity.OrderListInfo.ReceiverInfo().setDate(info.getReceiverId(), info.getReceiverName(), info.getReceiverPhone(), info.getProvince(),
                                    info.getCity(), info.getArea(), info.getAddress()));
                            refreshAddressViews();
                        }
                    }
                }else{
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 刷新收货地址
     */
    public final void refreshAddressViews(){
        // Same visibility and text logic as initOrderView, repeated so the asynchronous
        // default-address result can refresh the views.
        rlAddress.setVisibility(orderInfo.getReceiver() == null ? View.VISIBLE : View.GONE);
        constraintAddress.setVisibility(orderInfo.getReceiver() == null ? View.GONE : View.VISIBLE);
        if(orderInfo.getReceiver() != null){
            tvName.setText(orderInfo.getReceiver().getName() + "    " + orderInfo.getReceiver().getPhone());
            tvAddress.setText(orderInfo.getReceiver().getProvince() + orderInfo.getReceiver().getCity() + orderInfo.getReceiver().getArea() + orderInfo.getReceiver().getAddress());
        }

    }

    /**
     * 初始化列表
     */
    public final void initRecycler(){
        orderAdapter = new ShoppingConfirmOrderAdapter(this, orderInfo.getOrderItems());
        // The adapter reports taps as (position, type), with 2 for plus and 3 for minus, and
        // changeQuantity handles them.
        orderAdapter.setListener((position, type) -> changeQuantity(position, type));
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(orderAdapter);
    }

    /**
     * 刷新总计
     */
    public final void refreshPrice(){
        String money =  "";
        // Each item contributes price multiplied by quantity with scale 2, and the result is
        // folded into the running total with MoneyCalc.add. For example, 12.50 × 2 and 3.00 × 1
        // build a total from 25.00 and 3.00.
        for(int i=0; i<orderInfo.getOrderItems().size(); i++){
            OrderListEntity.OrderListInfo.OrderItemsInfo info = orderInfo.getOrderItems().get(i);
            money = MoneyCalc.add(MoneyCalc.multiply(info.getPrice(), info.getQuantity() + "", 2), money, 2);
        }
        tvTotalPrice.setText(money + "");
        tvCoupon.setText(orderInfo.getDiscountAmount() + "");
        // The payable amount is the item total minus the order's discount amount. It is computed
        // the same way for both the total label and the bottom money label.
        tvTotal.setText(MoneyCalc.subtract(money, orderInfo.getDiscountAmount(), 2) + "");
        tvMoney.setText(MoneyCalc.subtract(money, orderInfo.getDiscountAmount(), 2) + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only the reply to the address-list request started with code 1002 that comes
        // back with result code 10001. Other results leave the current receiver unchanged.
        if(requestCode == 1002 && resultCode == 10001){
            // 接收收货地址选择
            AddressListEntity.ReceiversInfo info = (AddressListEntity.ReceiversInfo) data.getSerializableExtra("Address_Data");
            // The chosen address replaces any receiver set earlier, including one filled in by
            // loadDefaultAddress.
            orderInfo.setReceiver(new OrderListEntity.OrderListInfo.ReceiverInfo().setDate(info.getReceiverId(), info.getReceiverName(), info.getReceiverPhone(), info.getProvince(),
                    info.getCity(), info.getArea(), info.getAddress()));
            rlAddress.setVisibility(orderInfo.getReceiver() == null ? View.VISIBLE : View.GONE);
            constraintAddress.setVisibility(orderInfo.getReceiver() == null ? View.GONE : View.VISIBLE);
            if(orderInfo.getReceiver() != null){
                tvName.setText(orderInfo.getReceiver().getName() + "    " + orderInfo.getReceiver().getPhone());
                tvAddress.setText(orderInfo.getReceiver().getProvince() + orderInfo.getReceiver().getCity() + orderInfo.getReceiver().getArea() + orderInfo.getReceiver().getAddress());
            }
        }
    }

    public void onRelease() {

    }

    /**
     * 选择支付方式
     */
    public final void selectPayMethod(String payMethod){
        // Unknown values fall to default and change nothing, so payMethod and the selected states
        // keep their previous values.
        switch (payMethod){
            case "WECHAT":
                this.payMethod = "WECHAT";
                tvWXSelect.setSelected(true);
                tvZFBSelect.setSelected(false);
                tvQBSelect.setSelected(false);
                break;
            case "ALIPAY":
                this.payMethod = "ALIPAY";
                tvWXSelect.setSelected(false);
                tvZFBSelect.setSelected(true);
                tvQBSelect.setSelected(false);
                break;
            case "WALLET":
                this.payMethod = "WALLET";
                tvWXSelect.setSelected(false);
                tvZFBSelect.setSelected(false);
                tvQBSelect.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 修改数量
     */
    private void changeQuantity(int pos, int type){
        // Type 2 adds one and type 3 removes one; any other type does nothing.
        OrderListEntity.OrderListInfo.OrderItemsInfo item = orderInfo.getOrderItems().get(pos);
        switch (type){
            case 2:     // 加
                if(orderType == 1){
                    // 直接修改,需要调用购物车接口
                    updateCartQuantity(pos, item.getQuantity() + 1);
                }else{
                    orderInfo.getOrderItems().get(pos).setQuantity(item.getQuantity() + 1);
                    orderAdapter.notifyItemChanged(pos);
                    refreshPrice();
                }
                break;
            case 3:     // 减
                // Quantity never drops below 1 through this path. A minus tap at 1 only shows a
                // toast.
                if(item.getQuantity() == 1){
                    ToastUtils.show("低于最低购买件数");
                    return;
                }
                if(orderType == 1){
                    // 直接修改,需要调用购物车接口
                    updateCartQuantity(pos, item.getQuantity() - 1);
                }else{
                    orderInfo.getOrderItems().get(pos).setQuantity(item.getQuantity() - 1);
                    orderAdapter.notifyItemChanged(pos);
                    refreshPrice();
                }
                break;
        }
    }

    /**
     * 更新购物车数量
     */
    public final void updateCartQuantity(int pos, int num){
        showProgress(0);
        // In cart mode the server is updated first. The local quantity, row and prices change only
        // when the call returns code 0, so a failed call leaves the screen as it was.
        OrderApi.updateCartQuantity(orderInfo.getOrderItems().get(pos).getProductSkuId(), num, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                showProgress(100);
                if(code == 0){
                    orderInfo.getOrderItems().get(pos).setQuantity(num);
                    orderAdapter.notifyItemChanged(pos);
                    refreshPrice();
                }else{
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 多件商品下单
     */
    public final void submitCartOrder(){
        showProgress(0);
        // Builds one object per item, holding its product SKU id under "cartId" and the user
        // coupon ids to apply.
        JSONArray ids = new JSONArray();
        try {
            for(int i=0; i<orderInfo.getOrderItems().size(); i++){
                OrderListEntity.OrderListInfo.OrderItemsInfo s = orderInfo.getOrderItems().get(i);
                JSONObject object = new JSONObject();
                object.put("cartId", s.getProductSkuId());
                {
                    JSONArray coupons = new JSONArray();
                    for(int k=0; k<s.getCoupons().size(); k++){
                        // Each coupon group gives at most as many ids as the item's quantity. With
                        // quantity 3 and a group of 5 ids, the first 3 are sent. With quantity 2
                        // and a group of 1 id, that single id is sent.
                        int min = Math.min(s.getQuantity(), s.getCoupons().get(k).getUserCouponIds().size());
                        for(int j=0; j< min; j++){
                            coupons.put(s.getCoupons().get(k).getUserCouponIds().get(j));
                        }
                    }
                    object.put("userCouponIds", coupons);
                }
                ids.put(object);
            }
        } catch (JSONException e) {
            // JSONException can come from put; it is rethrown unchecked, so it ends the method
            // before any request is sent.
            throw new RuntimeException(e);
        }
        // Needs a receiver; the submit click handler checks that before calling here.
        OrderApi.createCartOrder(ids, orderInfo.getReceiver().getReceiverId(), etNotes.getText().toString(), new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if(code == 0){
                    // 获取订单号
                    OrderCreationEntity orderCreation = JSON.parseObject(data.toString(), OrderCreationEntity.class);
                    // Storing the id makes a later submit tap skip order creation and go straight
                    // to payOrder, and it gives openOrderDetails and onResume the id they need.
                    orderInfo.setOrderId(orderCreation.getOrderId());
                    // 支付
                    payOrder(orderCreation.getOrderId());
                }else{
                    showProgress(100);
                    ToastUtils.show(msg);
                }
            }
        });
    }


    /**
     * 单个商品下单
     */
    public final void submitSingleOrder(){
        showProgress(0);
        JSONArray ids = new JSONArray();
        // Only item 0 is used, because immediate purchase carries a single item. Coupon ids are
        // capped per group at its quantity, the same way as in submitCartOrder.
        for(int i=0; i<orderInfo.getOrderItems().get(0).getCoupons().size(); i++){
            if(!orderInfo.getOrderItems().get(0).getCoupons().get(i).getUserCouponIds().isEmpty()){
                OrderListEntity.OrderListInfo.OrderItemsInfo s = orderInfo.getOrderItems().get(0);
                int min = Math.min(s.getQuantity(), s.getCoupons().get(i).getUserCouponIds().size());
                for(int j=0; j< min; j++){
                    ids.put(s.getCoupons().get(i).getUserCouponIds().get(j));
                }
            }
        }
        // Single-item creation sends SKU id, quantity, receiver id, coupon ids and notes as
        // separate arguments rather than a cart array.
        OrderApi.createOrder(orderInfo.getOrderItems().get(0).getProductSkuId(), orderInfo.getOrderItems().get(0).getQuantity(), orderInfo.getReceiver().getReceiverId(),
                ids, etNotes.getText().toString(), new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if(code == 0){
                    // 获取订单号
                    OrderCreationEntity orderCreation = JSON.parseObject(data.toString(), OrderCreationEntity.class);
                    orderInfo.setOrderId(orderCreation.getOrderId());
                    // 支付
                    payOrder(orderCreation.getOrderId());
                }else{
                    showProgress(100);
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 支付
     */
    public final void payOrder(String orderId){
        // The payment method is read from the field when the request is made and again in the
        // callback, so the helper that runs is the one selected at callback time.
        OrderApi.payOrder(orderId, payMethod, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if(code == 0){
                    ShoppingPayEntity payInfo = JSON.parseObject(data.toString(), ShoppingPayEntity.class);
                    // 调起支付
                    switch (payMethod){
                        // Wallet and Alipay payments receive the activity and order id. WeChat
                        // receives the raw response data, and its result returns through
                        // WXPayEntryActivity.payResultCode, which onResume reads.
                        case "WALLET":
                            PayUtils.walletPay(ShoppingConfirmOrderActivity.this, orderId);
                            break;
                        case "WECHAT":
                            PayUtils.wechatPay(data);
                            break;
                        case "ALIPAY":
                            PayUtils.aliPay(ShoppingConfirmOrderActivity.this, payInfo.getParamString(), orderId);
                            break;
                        default:
                            break;
                    }
                }else{
                    showProgress(100);
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);

        // Success closes this page. Failure moves the user to the order details screen for the
        // order that was just created.
        if(baseEvent.getEventType() == BaseEvent.EventType.SHOPPING_PAY_SUCCESS){
            // 支付成功关闭该页面。。。
            finishActivity();
        }else if(baseEvent.getEventType() == BaseEvent.EventType.SHOPPING_PAY_FAILURE){
            // 失败到订单详情，支付
            openOrderDetails();
        }
    }

    /**
     * 付款失败，打开订单详情
     */
    public final void openOrderDetails(){
        // Posted to the main thread because it starts an activity and may be called from the
        // event-bus handler as well as from onResume.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ShoppingConfirmOrderActivity.this, ShoppingOrderDetailsActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                startActivity(intent);
                finishActivity();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-null static value means a WeChat payment result is waiting. Zero is handled as
        // success and anything else as failure.
        Integer errCode = WXPayEntryActivity.payResultCode;
        if (errCode != null) {
            if(errCode == 0){    // 支付成功
                showToast2(getString(R.string.pay_success));
                PayUtils.handlePaySuccess(this, orderInfo.getOrderId());
            }else{  // 支付失败
                showProgress(100);
                // The code -2 selects the cancel message; every other non-zero code selects the
                // generic failure message.
                showToast2(getString(WXPayEntryActivity.payResultCode == -2 ? R.string.pay_cancel : R.string.pay_failure));
                openOrderDetails();
            }

            // Clearing the static value makes each result handled only once, so later resumes
            // don't repeat the toast or the navigation.
            WXPayEntryActivity.payResultCode = null;
        }
    }
    @OnClick({R.id.iv_back_arrow, R.id.tv_submit_order, R.id.rl_wx_pay, R.id.rl_zfb_pay, R.id.rl_qb_pay, R.id.rl_address, R.id.constraint_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_zfb_pay:
                selectPayMethod("ALIPAY");
                break;
            case R.id.rl_qb_pay:
                selectPayMethod("WALLET");
                break;
            case R.id.rl_wx_pay:
                selectPayMethod("WECHAT");
                break;
            case R.id.iv_back_arrow:
                finishActivity();
                break;
            case R.id.tv_submit_order:
                // Without order data there is nothing to submit, so the tap is ignored.
                if(orderInfo == null){
                    return;
                }
                if(orderInfo.getReceiver() == null){
                    ToastUtils.show("请选择收货地址");
                    return;
                }
                // If an order id already exists from an earlier attempt, no new order is created
                // and that order is paid again. Otherwise orderType selects single or cart
                // creation.
                if(orderInfo.getOrderId() != null && !orderInfo.getOrderId().isEmpty()){
                    // 直接付款
                    payOrder(orderInfo.getOrderId());
                }else{  // 提交订单后再付款
                    if(orderType == 0){ // 立即购买
                        submitSingleOrder();
                    }else{  // 购物车提交
                        submitCartOrder();
                    }
                }

                break;
            case R.id.rl_address:
            case R.id.constraint_address:
                if(orderInfo == null){
                    return;
                }
                // 打开地址列表，重新选择
                Intent intent = new Intent(this, ShoppingAddressListActivity.class);
                // The reply is handled in onActivityResult, which expects this request code.
                startActivityForResult(intent, 1002);
                break;
        }
    }
}
