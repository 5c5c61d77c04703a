/*
 * Loads one shopping order by id from the server and shows its address, items, amounts, notes,
 * status and payment state, with up to three status-dependent action buttons. initData copies the
 * id from the intent and calls loadOrderDetails. Its callback replaces orderDetails and calls
 * bindOrderDetails, which rebuilds every part of the screen; for an unpaid order it also starts a
 * PayCountDownTimer. Confirm, cancel, timer expiry and a payment-success event all end by
 * reloading the order, so orderDetails is the state every handler reads. Most order-dependent
 * click handlers return early while it is still null.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingOrderDetailsAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.entity.shopping.OrderListEntity;
import com.renralio.voicebook.entity.shopping.ShoppingOrderDetailsEntity;
import com.renralio.voicebook.entity.shopping.ShoppingPayEntity;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import callback.ResponseCallback;

import pay.MoneyCalc;
import util.PayUtils;

public class ShoppingOrderDetailsActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.ivAddress)
    public ImageView ivAddress;
    @BindView(R.id.tvOrderType)
    public TextView tvOrderType;
    @BindView(R.id.tvOrderTypeTime)
    public TextView tvOrderTypeTime;
    @BindView(R.id.tvOrderId)
    public TextView tvOrderId;
    @BindView(R.id.tvOrderTime)
    public TextView tvOrderTime;
    @BindView(R.id.tvPayType)
    public TextView tvPayType;

    @BindView(R.id.recycler)
    public RecyclerView recycler;

    @BindView(R.id.tvWXSelect)
    public TextView tvWXSelect;
    @BindView(R.id.tvZFBSelect)
    public TextView tvZFBSelect;
    @BindView(R.id.tvQBSelect)
    public TextView tvQBSelect;
    @BindView(R.id.etNotes)
    public EditText etNotes;
    @BindView(R.id.tvNotes)
    public TextView tvNotes;
    @BindView(R.id.tvNext01)
    public TextView tvNext01;
    @BindView(R.id.tvNext02)
    public TextView tvNext02;
    @BindView(R.id.tvNext03)
    public TextView tvNext03;
    @BindView(R.id.rlBottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.llNotes)
    public LinearLayout llNotes;
    @BindView(R.id.llNotesPay)
    public LinearLayout llNotesPay;
    @BindView(R.id.rlPayType)
    public RelativeLayout rlPayType;
    @BindView(R.id.tvTime)
    public TextView tvTime;

    @BindView(R.id.tvTotalPrice)
    public TextView tvTotalPrice;
    @BindView(R.id.tvCoupon)
    public TextView tvCoupon;
    @BindView(R.id.tvTotal)
    public TextView tvTotal;
    @BindView(R.id.tvQuantity)
    public TextView tvQuantity;
    /**
     * Countdown for an unpaid order's payment window. bindOrderDetails cancels it before it may
     * create a new one, and onDestroy cancels it so no tick or reload runs after the screen is
     * gone.
     */
    public PayCountDownTimer payTimer = null;

    /**
     * Empty until initData copies the "orderId" extra. Every OrderApi call here except payOrder
     * sends this field; pay receives the order's own id as a parameter instead.
     */
    public String orderId = "";//订单id

    public ShoppingOrderDetailsEntity orderDetails;//订单详情
    public ShoppingOrderDetailsAdapter detailsAdapter;
    /**
     * Address picked on the address list screen. onActivityResult sets it just before
     * updateOrder(0) reads its receiver id.
     */
    public AddressListEntity.ReceiversInfo receiverInfo;
    /**
     * Payment method key: WECHAT, ALIPAY or WALLET. Only selectPayType changes it. It is sent with
     * payOrder and also chooses the client-side payment flow once the server answers.
     */
    public String payType = "WECHAT";

    @Override
    public void initView() {
        // Pan mode moves the window so the notes EditText stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_shopping_order_details);
        // Binding must follow setContentView because ButterKnife looks up the @BindView ids in the
        // inflated layout; until then every view field is null.
        ButterKnife.bind(this);
        tvTitle.setText("订单详情");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Without this extra, orderId stays empty and the details request is still sent with it.
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }
        loadOrderDetails();
    }

    /**
     * Shows progress at 0 before the request and clears it at 100 in the callback whatever the
     * result. On code 0 the response is parsed with fastjson and replaces orderDetails completely
     * before the screen is rebound. The same method runs after confirm, cancel, timer expiry and
     * payment success.
     */
    public final void loadOrderDetails() {
        showProgress(0);
        OrderApi.getOrderDetails(orderId, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {
                showProgress(100);
                if (code == 0) {
                    ShoppingOrderDetailsEntity entity = JSON.parseObject(jsonObject.toString(), ShoppingOrderDetailsEntity.class);
                    orderDetails = entity;
                    bindOrderDetails();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Runs after every reload, so the three buttons, tvTime and tvOrderTypeTime are hidden again
     * before the status switch. Otherwise buttons from the previous status would stay on screen.
     */
    public final void bindOrderDetails() {
        if (orderDetails.getReceiver() != null) {
            // Name and phone are separated by four spaces. The address joins province, city, area
            // and street with no separators. updateOrder renders the same text after an address
            // change.
            tvName.setText(orderDetails.getReceiver().getName() + "    " + orderDetails.getReceiver().getPhone());
            tvAddress.setText(orderDetails.getReceiver().getProvince() + orderDetails.getReceiver().getCity() + orderDetails.getReceiver().getArea() + orderDetails.getReceiver().getAddress());
        }
        // Unpaid orders show the editable notes block and hide the read-only one, and payType is
        // applied again so the selected method survives a reload. Other statuses hide the editable
        // block and the address arrow, and show read-only notes only when they are non-empty.
        if (orderDetails.getOrderStatus().equals("UNPAID")) {
            llNotes.setVisibility(View.GONE);
            selectPayType(payType);
        } else {
            llNotesPay.setVisibility(View.GONE);
            ivAddress.setVisibility(View.GONE);
            llNotes.setVisibility(orderDetails.getBuyerNote().isEmpty() ? View.GONE : View.VISIBLE);
        }
        tvOrderId.setText(orderDetails.getOrderCode());
        tvOrderTime.setText(orderDetails.getCreateTime());

        bindAmounts();

        initAdapter();

        tvNotes.setText(orderDetails.getBuyerNote());
        // The editable field starts with the server value, so tvNext03 can tell an edited note by
        // comparing the field with getBuyerNote.
        etNotes.setText(orderDetails.getBuyerNote());

        // The read-only pay method row is hidden while unpaid, when the three selector rows are
        // used instead.
        rlPayType.setVisibility(orderDetails.getOrderStatus().equals("UNPAID") ? View.GONE : View.VISIBLE);
        setPayTypeText(orderDetails.getPayWay());

        // Cancels the old timer first. If it kept running, two timers would write to tvTime and
        // each onFinish would trigger a reload.
        if (payTimer != null) {
            payTimer.cancel();
            payTimer = null;
        }
        tvNext01.setVisibility(View.GONE);
        tvNext02.setVisibility(View.GONE);
        tvNext03.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        tvOrderTypeTime.setVisibility(View.GONE);
        // Slots run from tvNext03 (rightmost action) through tvNext02 to tvNext01. onViewClicked
        // picks each slot's action by reading the status again, so the labels here and the actions
        // there must stay in step. An unknown status leaves all three hidden and sets no status
        // text.
        switch (orderDetails.getOrderStatus()) {
            default:
                break;
            case "UNPAID":
                tvOrderType.setText("待付款");
                tvOrderType.setTextColor(Color.parseColor("#FF8326"));

                // 立即支付
                tvNext03.setVisibility(View.VISIBLE);
                tvNext03.setText("立即支付");

                // 剩余支付时间倒计时
                tvTime.setVisibility(View.VISIBLE);
                // The remaining time is read as milliseconds with a 1000 ms tick. For example,
                // 90061000 ms is 90061 s, which shows as "1天 01 : 01 : 01".
                if (orderDetails.getRemainingPayTime() != null && orderDetails.getRemainingPayTime() > 0) {
                    payTimer = new PayCountDownTimer(orderDetails.getRemainingPayTime(), 1000, tvTime);
                    payTimer.start();
                } else {
                    // A null or non-positive remaining time shows a fixed zero text and starts no
                    // timer, so no automatic reload follows.
                    tvTime.setText("剩余支付时间 00 00:00:00");
                }
                break;
            case "WAIT_DELIVER":
                tvOrderType.setText("待发货");
                tvOrderType.setTextColor(Color.parseColor("#FC5D5D"));

                // 申请退款
                tvNext02.setVisibility(View.VISIBLE);
                tvNext02.setText("申请退款");

                break;
            case "WAIT_RECEIVE":
                tvOrderType.setText("待收货");
                tvOrderType.setTextColor(Color.parseColor("#FC5D5D"));

                // 确认收货
                tvNext03.setVisibility(View.VISIBLE);
                tvNext03.setText("确认收货");

                // 查看物流
                tvNext02.setVisibility(View.VISIBLE);
                tvNext02.setText("查看物流");

                // 申请退款
                tvNext01.setVisibility(View.VISIBLE);
                tvNext01.setText("申请退款");

                tvOrderTypeTime.setVisibility(View.VISIBLE);
                // Milliseconds become seconds before display. For example, 200000000 ms is 200000
                // s: 2 days, leaving 27200 s, which is 7 hours, shown as "2天07小时后自动确认收货".
                updateCountdown(orderDetails.getRemainingReceiveTime() / 1000);
                break;
            case "FINISHED":
                tvOrderType.setText("已完成");
                tvOrderType.setTextColor(Color.parseColor("#333333"));

                // 查看物流
                tvNext02.setVisibility(View.VISIBLE);
                tvNext02.setText("查看物流");
                break;
            case "REFUNDED":
                tvOrderType.setText("已关闭，已完成退款");
                tvOrderType.setTextColor(Color.parseColor("#999999"));
                // Terminal statuses hide the whole bottom action bar.
                rlBottom.setVisibility(View.GONE);
                break;
            case "CANCELED":
                tvOrderType.setText("已取消");
                tvOrderType.setTextColor(Color.parseColor("#999999"));
                rlBottom.setVisibility(View.GONE);
                break;
            case "CLOSED":
                tvOrderType.setText("已关闭");
                tvOrderType.setTextColor(Color.parseColor("#999999"));
                rlBottom.setVisibility(View.GONE);
                break;
        }
    }

    public final void initAdapter() {
        // A new adapter is built from the current item list on every bind, replacing any earlier
        // one.
        detailsAdapter = new ShoppingOrderDetailsAdapter(this, orderDetails.getOrderItems());
        detailsAdapter.setListener(new ShoppingOrderDetailsAdapter.OnOrderActionListener() {
            @Override
            public void onOrderAction(int position, int state) {
                // Only state 0 is handled. It opens the product page for the item at that
                // position, indexing the same list given to the adapter.
                switch (state) {
                    default:
                        break;
                    case 0:
                        Intent detailsIntent = new Intent(ShoppingOrderDetailsActivity.this, ShoppingDetailsActivity.class);
                        detailsIntent.putExtra("productSkuId", orderDetails.getOrderItems().get(position).getProductSkuId());
                        startActivity(detailsIntent);
                        break;
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(detailsAdapter);
    }


    /**
     * Maps the server's pay way key to a label. An unknown key leaves the text as it was.
     */
    public final void setPayTypeText(String payType) {
        switch (payType) {
            case "WECHAT":
                tvPayType.setText("微信");
                break;
            case "ALIPAY":
                tvPayType.setText("支付宝");
                break;
            case "WALLET":
                tvPayType.setText("钱包");
                break;
        }
    }


    /**
     * Inner rather than static so onFinish can call loadOrderDetails on the activity. The TextView
     * is held weakly, and both callbacks check it before use.
     */
    public class PayCountDownTimer extends CountDownTimer {
        public WeakReference<TextView> textView;

        public PayCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = new WeakReference<TextView>(textView);
        }

        /**
         * Pads one-digit values with a leading zero: 7 gives "07" and 12 stays "12".
         */
        public final String padTwoDigits(int value) {
            return (value < 10 ? "0" : "") + value;
        }

        /**
         * Splits whole seconds into days, hours, minutes and seconds. The extra %24 and %60 leave
         * the values unchanged, because the remainders are already below those limits. It calls
         * textView.get() without a check, so it relies on onTick having checked first.
         */
        public final void updateText(long remainingSeconds) {
            int days = (int) (remainingSeconds / 86400);  // 86400 秒/天
            int hours = (int) ((remainingSeconds % 86400) / 3600) % 24; // 3600 秒/小时
            int minutes = (int) ((remainingSeconds % 3600) / 60) % 60; // 60 秒/分钟
            int seconds = (int) (remainingSeconds % 60); // 剩余的秒

            textView.get().setText("剩余支付时间 " + days + "天 " + padTwoDigits(hours) + " : " + padTwoDigits(minutes) + " : " + padTwoDigits(seconds));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textView.get() != null) {
                // Integer division truncates, so 1999 ms left shows as 1 second.
                long remainingSeconds = millisUntilFinished / 1000;
                updateText(remainingSeconds);
            }
        }

        @Override
        public void onFinish() {
            if (textView.get() != null) {
                // Reloading at zero lets the screen show whatever status the server now reports,
                // in place of the unpaid layout.
                loadOrderDetails();
            }
        }
    }

    /**
     * A fixed label showing days and two-digit hours only; minutes and seconds are dropped, and
     * unlike the payment timer it does not tick.
     */
    public final void updateCountdown(long secondsUntilFinished) {
        int days = (int) (secondsUntilFinished / 86400);  // 86400 秒/天
        int hours = (int) ((secondsUntilFinished % 86400) / 3600) % 24; // 3600 秒/小时
        tvOrderTypeTime.setText(days + "天" + twoDigits(hours) + "小时后自动确认收货");
    }

    /**
     * Same padding as padTwoDigits, but usable from the outer class.
     */
    public final String twoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    /**
     * The item count adds up quantities, not rows: items with quantities 2 and 1 give "共3件商品". A
     * total of 0 or 1 hides the label. The discount line is the difference between total and paid
     * amount, as computed by MoneyCalc.subtract with 2 passed as its last argument.
     */
    public final void bindAmounts() {
        // 计算商品总数
        int count = 0;
        for (int i = 0; i < orderDetails.getOrderItems().size(); i++) {
            count += orderDetails.getOrderItems().get(i).getQuantity();
        }

        tvTotalPrice.setText("￥" + orderDetails.getTotalAmount());
        tvCoupon.setText("￥-" + MoneyCalc.subtract(orderDetails.getTotalAmount(), orderDetails.getPayAmount(), 2));
        tvTotal.setText("合计:￥" + orderDetails.getPayAmount());
        tvQuantity.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
        tvQuantity.setText("共" + count + "件商品");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the request code used when clAddress opens the address list. Only result code
        // 10001 carries the "Address_Data" extra read here; other results are ignored.
        if (requestCode == 1004 && resultCode == 10001) {
            receiverInfo = (AddressListEntity.ReceiversInfo) data.getSerializableExtra("Address_Data");
            // Sends the new receiver to the server first. The displayed address changes only after
            // the update succeeds.
            updateOrder(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish reload once the activity is destroyed.
        if (payTimer != null) {
            payTimer.cancel();
            payTimer = null;
        }
    }

    /**
     * One handler for all clickable ids. The tvNext buttons mean different things per status, so
     * each of those cases reads getOrderStatus again instead of trusting its label.
     */
    @OnClick({R.id.llReturn, R.id.tvNext03, R.id.tvNext02, R.id.tvNext01, R.id.rlWX, R.id.rlZFB, R.id.rlQB, R.id.clAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.clAddress:
                if (orderDetails == null) {
                    return;
                }
                // The address can be changed only while the order is unpaid.
                if (orderDetails.getOrderStatus().equals("UNPAID")) {
                    startActivityForResult(new Intent(this, ShoppingAddressListActivity.class), 1004);
                }
                break;
            case R.id.llReturn:
                finishActivity();
                break;
            case R.id.rlWX:
                selectPayType("WECHAT");
                break;
            case R.id.rlZFB:
                selectPayType("ALIPAY");
                break;
            case R.id.rlQB:
                selectPayType("WALLET");
                break;
            case R.id.tvNext01:
                if (orderDetails == null) {
                    return;
                }
                // The whole order entity goes to the refund screen as the extra "applyRefundDate".
                Intent refundIntent = new Intent(this, ShoppingApplyRefundActivity.class);
                refundIntent.putExtra("applyRefundDate", orderDetails);
                startActivity(refundIntent);
                break;
            case R.id.tvNext02:
                if (orderDetails == null) {
                    return;
                }
                // Opens refund for WAIT_DELIVER, asks to cancel for UNPAID, and otherwise opens
                // logistics, which FINISHED and WAIT_RECEIVE show in this slot.
                if (orderDetails.getOrderStatus().equals("WAIT_DELIVER")) {
                    Intent applyIntent = new Intent(this, ShoppingApplyRefundActivity.class);
                    applyIntent.putExtra("applyRefundDate", orderDetails);
                    startActivity(applyIntent);
                } else {
                    if (orderDetails.getOrderStatus().equals("UNPAID")) {
                        // The dialog is dismissed for any button, but only the positive button
                        // cancels the order.
                        createMessageDialog("提示", "是否确认取消订单?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    default:
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        cancelOrder();
                                        break;
                                }
                            }
                        });
                        return;
                    }
                    // Without logistics info the tap does nothing.
                    if (orderDetails.getLogisticsInfo() == null) {
                        return;
                    }
                    Intent logisticsIntent = new Intent(this, ShoppingLogisticsActivity.class);
                    logisticsIntent.putExtra("logisticsDate", orderDetails.getLogisticsInfo());
                    startActivity(logisticsIntent);
                }
                break;
            case R.id.tvNext03:
                if (orderDetails == null) {
                    return;
                }
                // Both paying and confirming receipt stop here until a receiver address is set.
                if (orderDetails.getReceiver() == null) {
                    ToastUtils.show("请选择收货地址");
                    return;
                }
                if (orderDetails.getOrderStatus().equals("UNPAID")) {
                    // An edited note is saved with updateOrder(1), whose success then calls pay;
                    // an unchanged note goes straight to pay. This saves the note before the
                    // payment request and skips an update when nothing changed.
                    if (!etNotes.getText().toString().equals(orderDetails.getBuyerNote())) {
                        updateOrder(1);
                    } else {
                        pay(orderDetails.getOrderId());
                    }
                } else {
                    // The only other status that shows tvNext03 is WAIT_RECEIVE, where it is
                    // labelled confirm receipt.
                    createMessageDialog("提示", "是否确认收货?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                default:
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    confirmReceipt();
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 确认收货
     */
    public final void confirmReceipt() {
        // On success it reloads the order, which redraws the layout for the new status; on failure
        // it only shows the server message.
        showProgress(0);
        OrderApi.confirmReceipt(orderId, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {
                showProgress(100);
                if (code == 0) {
                    ToastUtils.show("确认收货成功");
                    loadOrderDetails();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 取消订单
     */

    public final void cancelOrder() {
        // Same pattern as confirmReceipt: reload on success, server message otherwise.
        showProgress(0);
        OrderApi.cancelOrder(orderId, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {
                showProgress(100);
                if (code == 0) {
                    ToastUtils.show("取消订单成功");
                    loadOrderDetails();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Exactly one of the three selectors ends up selected. An unknown key changes neither payType
     * nor the selection.
     */
    public final void selectPayType(String pType) {
        switch (pType) {
            case "WECHAT":
                payType = "WECHAT";
                tvWXSelect.setSelected(true);
                tvZFBSelect.setSelected(false);
                tvQBSelect.setSelected(false);
                break;
            case "ALIPAY":
                payType = "ALIPAY";
                tvWXSelect.setSelected(false);
                tvZFBSelect.setSelected(true);
                tvQBSelect.setSelected(false);
                break;
            case "WALLET":
                payType = "WALLET";
                tvWXSelect.setSelected(false);
                tvZFBSelect.setSelected(false);
                tvQBSelect.setSelected(true);
                break;
        }
    }

    /**
     * 0 更换收货地址
     * 1 更新备注后支付
     */
    public final void updateOrder(int type) {
        showProgress(0);
        // Type 1 keeps the order's current receiver id and really updates only the note. Type 0
        // uses the picked receiverInfo. Both send the current notes text, so an address change
        // also saves any edited note.
        OrderApi.updateOrder(orderId, type == 1 ? orderDetails.getReceiver().getReceiverId() : receiverInfo.getReceiverId(), etNotes.getText().toString(), new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {
                showProgress(100);
                if (code == 0) {
                    // The picked address is copied into a new receiver on orderDetails instead of
                    // reloading. This keeps the header, and tvNext03's receiver check, current
                    // without another request.
                    if (type == 0 && receiverInfo != null) {
                        orderDetails.setReceiver(new OrderListEntity.OrderListInfo.ReceiverInfo().setDate(
                                receiverInfo.getReceiverId(),
                                receiverInfo.getReceiverName(),
                                receiverInfo.getReceiverPhone(),
                                receiverInfo.getProvince(),
                                receiverInfo.getCity(),
                                receiverInfo.getArea(),
                                receiverInfo.getAddress()
                        ));
                        if (orderDetails.getReceiver() != null) {
                            tvName.setText(orderDetails.getReceiver().getName() + "    " + orderDetails.getReceiver().getPhone());
                            tvAddress.setText(orderDetails.getReceiver().getProvince() + orderDetails.getReceiver().getCity() + orderDetails.getReceiver().getArea() + orderDetails.getReceiver().getAddress());
                        }
                    } else if (type == 1) {
                        pay(orderDetails.getOrderId());
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 获取订单支付参数
     *
     * @param orderId 订单id
     */
    public final void pay(String orderId) {
        // Progress is cleared here only on error. On success it stays up while the chosen payment
        // flow runs, and onResume clears it when WeChat reports a cancel or failure.
        showProgress(0);
        OrderApi.payOrder(orderId, payType, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject jsonObject) {

                if (code == 0) {
                    ShoppingPayEntity payEntity = JSON.parseObject(jsonObject.toString(), ShoppingPayEntity.class);
                    // Wallet needs only the order id, WeChat gets the raw response JSON, and
                    // Alipay gets the param string from the parsed ShoppingPayEntity.
                    switch (payType) {//根据不同的支付方式，执行不同的支付流程
                        case "WALLET":
                            PayUtils.walletPay(ShoppingOrderDetailsActivity.this, orderId);
                            break;
                        case "WECHAT":
                            PayUtils.wechatPay(jsonObject);
                            break;
                        case "ALIPAY":
                            PayUtils.aliPay(ShoppingOrderDetailsActivity.this, payEntity.getParamString(), orderId);
                            break;
                    }
                } else {
                    showProgress(100);
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // WXPayEntryActivity.payResultCode is a static slot read on every resume. 0 starts a
        // server-side query of the payment, -2 is reported as cancelled, and any other code as
        // failed. It is reset to null afterwards so the same result is handled once and not again
        // on the next resume.
        Integer errCode = WXPayEntryActivity.payResultCode;
        if (errCode != null) {
            if (errCode == 0) {
                showToast2(getString(R.string.pay_query));
                PayUtils.queryPayResult(this, orderId);
            } else {
                if (-2 == WXPayEntryActivity.payResultCode) {
                    showProgress(100);
                    showToast2(getString(R.string.pay_cancel));
                } else {
                    showProgress(100);
                    showToast2(getString(R.string.wx_pay_failed));
                }
            }
            WXPayEntryActivity.payResultCode = null;
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent message) {
        super.onEventBusMessage(message);
        // A successful payment reloads the order to show its new status; a successful refund
        // closes this screen.
        if (message.getEventType() == BaseEvent.EventType.SHOPPING_PAY_SUCCESS) {
            loadOrderDetails();
        } else if (message.getEventType() == BaseEvent.EventType.SHOPPING_REFUND_SUCCESS) {
            finishActivity();
        }
    }
}
