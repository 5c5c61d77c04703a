/*
 * Shows one refund request's details and lets the buyer act on it according to its current return
 * status. The refund id comes from the launching intent, and onResume fetches the details through
 * OrderApi each time the screen comes to the foreground. Each successful load stores the parsed
 * entity and its return-order part, then rebuilds the visible sections, the buttons and at most
 * one countdown from that status. Button taps read the same stored status to choose between a
 * confirmation dialog, a server call or another screen. Successful server actions either reload
 * the details or close the screen.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingApplyRefundAdapter;
import com.renralio.voicebook.entity.shopping.RefundDetailsEntity;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.lang.ref.WeakReference;

import data.ServiceConfig;


public class ShoppingRefundDetailsActivity extends BaseActivity {

    @BindView(R.id.ll_address)
    public LinearLayout llAddress;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.ll_img)
    public LinearLayout llImg;
    @BindView(R.id.ll_logistics)
    public LinearLayout llLogistics;
    @BindView(R.id.ll_return_policy)
    public LinearLayout llReturnPolicy;
    @BindView(R.id.recycler)
    public RecyclerView recycler;
    @BindView(R.id.rl_refund_time)
    public RelativeLayout rlRefundTime;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_application_time)
    public TextView tvApplicationTime;
    @BindView(R.id.tv_courier_company)
    public TextView tvCourierCompany;
    @BindView(R.id.tv_logistics_id)
    public TextView tvLogisticsId;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_next01)
    public TextView tvNext01;
    @BindView(R.id.tv_next02)
    public TextView tvNext02;
    @BindView(R.id.tv_next03)
    public TextView tvNext03;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_reason_return)
    public TextView tvReasonReturn;
    @BindView(R.id.tv_refund_time)
    public TextView tvRefundTime;
    @BindView(R.id.tv_return_policy)
    public TextView tvReturnPolicy;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_type_content)
    public TextView tvTypeContent;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Rebuilt on every load that has a non-null image list, so it always wraps the latest
     * returnOrder images.
     */
    public ShoppingApplyRefundAdapter imageAdapter;

    /**
     * Read from the "refundId" intent extra in initWidgets. If it stays null, onResume never loads
     * and the action buttons do nothing because details stays null.
     */
    public String refundId;
    /**
     * The whole parsed response, including the original order used for the payment-method text and
     * the reapply screen. Click handlers treat null as "not loaded yet" and ignore taps.
     */
    public RefundDetailsEntity details;
    /**
     * Status source for both the layout and the timer's onTick. The timer reads it through the
     * outer instance, so a reload changes the text it chooses.
     */
    public RefundDetailsEntity.ReturnOrderInfo returnOrder;
    /**
     * Holds at most one running countdown. It is cancelled before a new one starts and again in
     * onDestroy.
     */
    public RefundCountDownTimer countDownTimer;

    /**
     * 配置图片适配器
     */
    public final void setupImageAdapter() {
        // A null list returns early and keeps any previous adapter. An empty list still builds
        // one, but llImg is hidden then.
        if (returnOrder.getReturnImages() == null) {
            return;
        }
        imageAdapter = new ShoppingApplyRefundAdapter(this, returnOrder.getReturnImages());
        imageAdapter.setListener((position, type) -> {
            // The preview gets the live list from returnOrder at tap time, paired with the tapped
            // position.
            FindApi.openPicPreview(ShoppingRefundDetailsActivity.this, position, returnOrder.getReturnImages());
        });
        imageAdapter.setMode(1);
        // Shows the images three per row.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setAdapter(imageAdapter);
    }

    /**
     * 同意驳回
     */
    public final void agreeRejection() {
        // Called with 0 before the request and with 100 in the callback, bracketing the network
        // call.
        showProgress(0);
        OrderApi.agreeRefundRejection(refundId, (code, msg, data) -> {
            showProgress(100);
            // Code 0 counts as success. The details are then fetched again so the screen shows the
            // status the server moved to.
            if (code == 0) {
                loadRefundDetails();
            } else {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 取消退款申请
     */
    public final void cancelRefund() {
        showProgress(0);
        OrderApi.cancelRefundApply(refundId, (code, msg, data) -> {
            showProgress(100);
            if (code == 0) {
                // The screen closes only after the user dismisses the success dialog, not as soon
                // as the response arrives.
                createConfirmDialogSafe("申请撤销成功", (dialog, which) -> {
                    dialog.dismiss();
                    finishActivity();
                });
            } else {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Only path that sets details and returnOrder. It is called from onResume, from agreeRejection
     * after success and from the timer's onFinish.
     */
    public final void loadRefundDetails() {
        showProgress(0);
        OrderApi.getRefundDetails(refundId, (code, msg, data) -> {
            showProgress(100);
            if (code == 0) {
                RefundDetailsEntity entity = JSON.parseObject(data.toString(), RefundDetailsEntity.class);
                // A null parse result keeps the previous data and UI unchanged.
                if (entity != null) {
                    this.details = entity;
                    this.returnOrder = entity.getReturnOrder();
                    updateReturnStatusUi();
                }
            } else {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 根据退货状态刷新页面内容和倒计时
     */
    public final void updateReturnStatusUi() {
        // Every optional section is hidden first, so a status change between loads cannot leave
        // stale buttons or the address block visible. tvNext01 is never touched here, so it keeps
        // its layout visibility.
        tvNext02.setVisibility(View.GONE);
        tvNext03.setVisibility(View.GONE);
        tvReason.setVisibility(View.GONE);
        llAddress.setVisibility(View.GONE);
        rlRefundTime.setVisibility(View.GONE);
        // Each of these three sections is shown only for a non-null, non-empty value.
        if (returnOrder.getReturnNote() != null && !returnOrder.getReturnNote().isEmpty()) {
            llReturnPolicy.setVisibility(View.VISIBLE);
        } else {
            llReturnPolicy.setVisibility(View.GONE);
        }
        if (returnOrder.getReturnImages() != null && !returnOrder.getReturnImages().isEmpty()) {
            llImg.setVisibility(View.VISIBLE);
        } else {
            llImg.setVisibility(View.GONE);
        }
        if (returnOrder.getReturnDeliveryCompany() != null && !returnOrder.getReturnDeliveryCompany().isEmpty()) {
            llLogistics.setVisibility(View.VISIBLE);
        } else {
            llLogistics.setVisibility(View.GONE);
        }
        tvReasonReturn.setText(returnOrder.getReturnReason());
        tvApplicationTime.setText(returnOrder.getReturnApplyTime());
        tvRefundTime.setText(returnOrder.getReturnApproveTime());
        tvReturnPolicy.setText(returnOrder.getReturnNote());
        // 退货物流公司
        tvCourierCompany.setText(returnOrder.getReturnDeliveryCompany());
        // 物流单号
        tvLogisticsId.setText(returnOrder.getReturnDeliverySn());
        tvMoney.setText(returnOrder.getReturnOrderAmount());
        // 重新配置图片适配器
        setupImageAdapter();
        // 清理之前的倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Precondition: returnOrder is non-null here, because the only caller sets it just before.
        // A status not listed falls to default and keeps tvType and tvTypeContent from the
        // previous load.
        switch (returnOrder.getReturnStatus()) {
            case "PENDING":
                tvType.setText("请等待平台处理");
                // Zeroed placeholder, shown until the countdown's first tick replaces it. It also
                // stays when remainingTime is null or empty, because no timer starts then.
                tvTypeContent.setText("00天00小时00分钟后系统自动同意退货申请");
                if (returnOrder.getRemainingTime() != null && !returnOrder.getRemainingTime().isEmpty()) {
                    // remainingTime is used directly as milliseconds. The 60000 ms interval
                    // refreshes the text once a minute, which matches the minute-level format. A
                    // non-numeric value makes Long.parseLong throw.
                    countDownTimer = new RefundCountDownTimer(Long.parseLong(returnOrder.getRemainingTime()), 60000, tvTypeContent);
                    countDownTimer.start();
                }
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText("你已发起退款申请，请耐心等待平台处理");
                tvNext03.setVisibility(View.VISIBLE);
                // This label tells the user what tvNext03 does for PENDING. onViewClicked turns
                // the same status into the cancel confirmation.
                tvNext03.setText("撤销退款");
                break;
            case "REFUSED":
                tvType.setText("退款申请已拒绝");
                // The same placeholder as the else branch in onTick, so REFUSED and REFUSE_REFUND
                // show matching text before and after ticks start.
                tvTypeContent.setText("00天00小时00分钟后买家未处理将自动关闭退款申请");
                if (returnOrder.getRemainingTime() != null && !returnOrder.getRemainingTime().isEmpty()) {
                    countDownTimer = new RefundCountDownTimer(Long.parseLong(returnOrder.getRemainingTime()), 60000, tvTypeContent);
                    countDownTimer.start();
                }
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(returnOrder.getReturnRefuseReason());
                tvNext02.setVisibility(View.VISIBLE);
                tvNext02.setText("同意驳回");
                tvNext03.setVisibility(View.VISIBLE);
                tvNext03.setText("继续申请");
                break;
            // RECEIVED and WAIT_REFUND share one layout, one onTick branch and one click branch,
            // the logistics-tracking screen.
            case "RECEIVED":
            case "WAIT_REFUND":
                tvType.setText("请等待平台处理");
                tvTypeContent.setText("00天00小时00分钟未处理，将自动退款");
                if (returnOrder.getRemainingTime() != null && !returnOrder.getRemainingTime().isEmpty()) {
                    countDownTimer = new RefundCountDownTimer(Long.parseLong(returnOrder.getRemainingTime()), 60000, tvTypeContent);
                    countDownTimer.start();
                }
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText("平台已收到商品，请耐心等待平台处理");
                tvNext03.setVisibility(View.VISIBLE);
                tvNext03.setText("查询退货物流轨迹");
                break;
            // This state has no timer and no action button, because every optional view was
            // already hidden above.
            case "WAIT_RECEIVE":
                tvType.setText("退款申请已通过，待平台收到商品后处理退款");
                tvTypeContent.setText("如有疑问请联系平台");
                break;
            case "WAIT_DELIVER":
                tvType.setText("退款申请已通过，待平台收到商品后处理退款");
                tvTypeContent.setText("请在00天00小时00分钟内寄回商品，逾期自动关闭退款");
                if (returnOrder.getRemainingTime() != null && !returnOrder.getRemainingTime().isEmpty()) {
                    countDownTimer = new RefundCountDownTimer(Long.parseLong(returnOrder.getRemainingTime()), 60000, tvTypeContent);
                    countDownTimer.start();
                }
                tvNext03.setVisibility(View.VISIBLE);
                tvNext03.setText("填写物流单号");
                // WAIT_DELIVER is the only state that shows the return address, which the tv_copy
                // button then copies.
                fillReceiverAddress();
                break;
            case "FINISHED":
                tvType.setText("退款成功");
                // getPayWayName returns an empty string for an unknown way, which leaves the text
                // with no payment-method name.
                tvTypeContent.setText("支付金额/积分已原路返回至你的" + getPayWayName(details.getOriginalOrder().getPayWay()) + "账户");
                // Only FINISHED shows the refund-approval time row.
                rlRefundTime.setVisibility(View.VISIBLE);
                break;
            case "CANCELED":
                tvType.setText("退款申请已取消");
                tvTypeContent.setText("如有疑问请联系平台");
                break;
            // Same buttons as REFUSED. In onViewClicked tvNext03 falls into the final else for
            // both and opens the reapply screen.
            case "REFUSE_REFUND":
                tvType.setText("拒绝退款");
                tvTypeContent.setText("00天00小时00分钟后买家未处理将自动关闭退款申请");
                if (returnOrder.getRemainingTime() != null && !returnOrder.getRemainingTime().isEmpty()) {
                    countDownTimer = new RefundCountDownTimer(Long.parseLong(returnOrder.getRemainingTime()), 60000, tvTypeContent);
                    countDownTimer.start();
                }
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(returnOrder.getReturnRefuseReason());
                tvNext02.setVisibility(View.VISIBLE);
                tvNext02.setText("同意驳回");
                tvNext03.setVisibility(View.VISIBLE);
                tvNext03.setText("继续申请");
                break;
            default:
                break;
        }
    }

    /**
     * A non-static inner class, so it reaches returnOrder and loadRefundDetails on the activity.
     * The WeakReference covers only the TextView.
     */
    public class RefundCountDownTimer extends CountDownTimer {
        public WeakReference<TextView> textViewRef;

        public RefundCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textViewRef = new WeakReference<>(textView);
        }

        /**
         * Splits whole seconds into days, hours and minutes and drops leftover seconds. Example:
         * 90061 gives days 1, then 90061 % 86400 = 3661, hours 1, then 3661 % 3600 = 61, minutes
         * 1, so the result is "01天01小时01分钟". The inner % 24 and % 60 never change anything after
         * the preceding remainders.
         */
        public final String formatDuration(long seconds) {
            int days = (int) (seconds / (24 * 3600));
            seconds %= (24 * 3600);
            int hours = (int) (seconds / 3600 % 24);
            seconds %= 3600;
            int minutes = (int) (seconds / 60 % 60);
            seconds %= 60;

            return padTwoDigits(days) + "天" + padTwoDigits(hours) + "小时" + padTwoDigits(minutes) + "分钟";
        }

        /**
         * Pads only to two digits. A value of 100 or more days prints in full, for example "120".
         */
        public final String padTwoDigits(int value) {
            return value < 10 ? "0" + value : "" + value;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textViewRef.get() != null) {
                // The status is read on every tick, so its wording matches the placeholder the
                // matching switch case in updateReturnStatusUi set. REFUSED and REFUSE_REFUND both
                // fall to the final else.
                if (returnOrder.getReturnStatus().equals("PENDING")) {
                    textViewRef.get().setText(formatDuration(millisUntilFinished / 1000) + "后系统自动同意退货申请");
                } else if (returnOrder.getReturnStatus().equals("WAIT_DELIVER")) {
                    textViewRef.get().setText("请在" + formatDuration(millisUntilFinished / 1000) + "内寄回商品，逾期自动关闭退款");
                } else if (returnOrder.getReturnStatus().equals("RECEIVED") || returnOrder.getReturnStatus().equals("WAIT_REFUND")) {
                    textViewRef.get().setText(formatDuration(millisUntilFinished / 1000) + "未处理，将自动退款");
                } else {
                    textViewRef.get().setText(formatDuration(millisUntilFinished / 1000) + "后买家未处理将自动关闭退款申请");
                }
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the details are fetched again so the server-side status
            // change that follows the deadline shows up. This is skipped if the TextView has been
            // collected.
            if (textViewRef.get() != null) {
                loadRefundDetails();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that its onFinish cannot start a load after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final String getPayWayName(String payWay) {
        // A null payWay would make this string switch throw.
        switch (payWay) {
            case "WECHAT":
                return "微信";
            case "ALIPAY":
                return "支付宝";
            case "WALLET":
                return "app钱包";
            default:
                return "";
        }
    }

    /**
     * 填写收货地址
     */
    public final void fillReceiverAddress() {
        llAddress.setVisibility(View.VISIBLE);
        // The name and phone are joined with one space. The tv_copy handler copies this text
        // together with tvAddress.
        tvName.setText(returnOrder.getReturnReceiverName() + " " + returnOrder.getReturnReceiverPhone());
        // Province, city, area and street are joined with no separator.
        tvAddress.setText(returnOrder.getReturnReceiverProvince() + returnOrder.getReturnReceiverCity() + returnOrder.getReturnReceiverArea() + returnOrder.getReturnReceiverAddress());
    }

    @Override
    public void initWidgets() {
        if (getIntent().hasExtra("refundId")) {
            refundId = getIntent().getStringExtra("refundId");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run before anything uses the @BindView fields, because ButterKnife.bind fills them
        // from this layout.
        setContentView(R.layout.activity_shopping_refund_details);
        ButterKnife.bind(this);
        tvTitle.setText("退款详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground. This way the status is refreshed after the
        // user adds logistics, reapplies or comes back from another screen.
        if (refundId != null) {
            // 重新请求退货详情数据
            loadRefundDetails();
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_next01, R.id.tv_next02, R.id.tv_next03, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finishActivity();
                break;
            case R.id.tv_next01:// 联系客服
                // Builds the dialog body in code. It is capped at 280dp wide, centred, and shows
                // the first configured WeChat id, so wechatIds needs at least one entry.
                TextView tvContent = new TextView(this);
                int maxWidth = DensityUtils.dp2px(this, 280.0f);
                tvContent.setMaxWidth(maxWidth);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                tvContent.setLayoutParams(lp);
                tvContent.setText(ServiceConfig.wechatIds.get(0));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_16sp));
                // The positive button copies the WeChat id and opens WeChat through ShareUtils
                // before closing the dialog.
                createViewDialog("客服微信：", tvContent, getResources().getString(R.string.call_service_wechat), (dialog, which) -> {
                    ShareUtils.copyWechatIdAndOpen(ShoppingRefundDetailsActivity.this);
                    dialog.dismiss();
                }, true);
                break;
            case R.id.tv_next02:// 同意驳回
                if (details == null) {
                    return;
                }
                String content = "确定同意商家的驳回吗？";
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    dialog.dismiss();
                    // Only the positive button sends the request. Any other button just closes the
                    // dialog.
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        agreeRejection();
                    }
                };
                createMessageDialog("温馨提示", content, listener);
                break;
            case R.id.tv_next03:
                if (details == null) {
                    return;
                }
                Intent intent;
                String id1_key, id1_value;
                // This picks tvNext03's action from the same status that set its label.
                // WAIT_DELIVER opens logistics entry, PENDING asks to cancel, RECEIVED or
                // WAIT_REFUND opens tracking, and every other status opens the reapply screen.
                if (returnOrder.getReturnStatus().equals("WAIT_DELIVER")) {
                    intent = new Intent(ShoppingRefundDetailsActivity.this, ShoppingAddLogisticsActivity.class);
                    id1_key = "refundId";
                    id1_value = refundId;
                } else if (returnOrder.getReturnStatus().equals("PENDING")) {
                    String content1 = "确定撤销申请退款吗？";
                    DialogInterface.OnClickListener listener2 = (dialog, which) -> {
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            cancelRefund();
                        }
                    };
                    createMessageDialog("温馨提示", content1, listener2);
                    // Returns so that the shared putExtra and startActivity below are skipped for
                    // the dialog case.
                    return;
                } else if (returnOrder.getReturnStatus().equals("RECEIVED") || returnOrder.getReturnStatus().equals("WAIT_REFUND")) {
                    intent = new Intent(this, ShoppingLogisticsActivity.class);
                    // Tracking gets both the delivery number and the company. The company goes
                    // through the shared id1 extra below.
                    intent.putExtra("deliverySn", returnOrder.getReturnDeliverySn()); // 物流单号
                    id1_key = "deliveryCompany";
                    id1_value = returnOrder.getReturnDeliveryCompany(); // 退货物流公司
                } else {
                    intent = new Intent(ShoppingRefundDetailsActivity.this, ShoppingApplyRefundActivity.class);
                    // The reapply screen gets the original order as an extra plus the current
                    // refund id.
                    intent.putExtra("applyRefundDate", details.getOriginalOrder());
                    id1_key = "refundId";
                    id1_value = refundId;
                }
                intent.putExtra(id1_key, id1_value);
                startActivity(intent);
                break;
            case R.id.tv_copy:// 复制收货地址
                if (details == null) {
                    return;
                }
                // If the system returns no clipboard, nothing is copied and no toast is shown.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != cmb) {
                    // Copies what is on screen, the name and phone line and the address line
                    // joined by a newline, not the raw entity fields.
                    String content12 = tvName.getText().toString() + "\n" + tvAddress.getText().toString();
                    ClipData cd = ClipData.newPlainText(null, content12);
                    cmb.setPrimaryClip(cd);
                    ToastUtils.show(String.format(getString(R.string.copy_success), content12));
                }
                break;
        }
    }
}
