/*
 * Handles in-app purchases through the WeChat and Alipay SDKs, or through an in-app balance, and
 * sends the server's result to the success screen. Each SDK path runs the same way. It asks
 * PurchaseManager for a prepaid order, hands the returned parameters to the SDK, then queries the
 * server for the final result and opens PaySuccessActivity. The WeChat path spans a switch to
 * another app: sendWeChatPayRequest stores wechatOutTradeNo, and queryWeChatPayResult later reads
 * it together with WXPayEntryActivity.payResultCode, so it depends on that code having been set by
 * the entry activity. The static fields are shared by every caller, and the balance path asks for
 * confirmation in a dialog before it buys.
 */
package app.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.payv2.entity.PayResultEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.pay.AliPayResultEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import analytics.PurchaseManager;

import com.renralio.voicebook.util.PrefStore;

import event.EventMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFlow {
    /**
     * Set from the order reply in sendWeChatPayRequest and used as the order key when
     * queryWeChatPayResult asks the server for the result; each new WeChat order overwrites it.
     */
    public static String wechatOutTradeNo;    // 微信下单返回的订单号
    /**
     * Set only by the deprecated request methods and never cleared. The query paths and
     * showPaySuccess pass it to PaySuccessActivity.startWithMessage, so it stays null unless one
     * of those deprecated methods has run.
     */
    public static String pendingOrderNo;      // 传给支付成功页

    /**
     * Requests a prepaid order with the code 1001, the same code queryWeChatPayResult uses, and
     * forwards the reply JSON unchanged to the SDK. A failure only shows a centered toast and does
     * not touch any progress display.
     */
    public static void requestWeChatOrder(int month, Integer couponId, boolean isAutoPay) {
        PurchaseManager.getInstance().requestPrePay(month, 1001,isAutoPay ,couponId, new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                startWeChatPay(result);
            }
            @Override
            public void onFail(String message, int errorCode) {
                ToastUtils.postCenteredLongToast(message);
            }
        });
    }

    /**
     * The order request is asynchronous, so orderNo is recorded right after it is sent; the later
     * query and success-screen steps read it from there.
     */
    @Deprecated
    public static void requestWeChatOrderLegacy(int month, String orderNo) {
        requestWeChatOrder(month, null, false);
        pendingOrderNo = orderNo;
    }

    public static String getPendingOrderNo() {
        return pendingOrderNo;
    }

    /**
     * payByAlipay, handleAlipayResult and startWeChatPay each only forward to the worker method
     * that does the real work.
     */
    public static void payByAlipay(BaseActivity activity, String payInfo) {
        payWithAlipay(activity, payInfo);
    }

    public static void handleAlipayResult(BaseActivity activity, String resultJson) {
        queryAlipayResult(activity, resultJson);
    }

    /**
     * Same order request as the WeChat path but with code 2001, which matches queryAlipayResult.
     * On success the paramString field becomes the order string handed to the Alipay SDK; if that
     * field is absent, the exception is printed and nothing else happens.
     */
    public static void requestAlipayOrder(BaseActivity activity, int month, Integer couponId, boolean isAutoPay) {
        PurchaseManager.getInstance().requestPrePay(month, 2001, isAutoPay, couponId, new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String param = result.getString("paramString");
                    payByAlipay(activity, param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String message, int errorCode) {
                // Sets progress to 100, the value every completion path in this class uses.
                activity.showTip(message);
                activity.showProgress(100);
            }
        });
    }

    @Deprecated
    public static void requestAlipayWithOrder(BaseActivity activity, int month, String orderNo) {
        requestAlipayOrder(activity, month, null, false);
        pendingOrderNo = orderNo;
    }

    public static void startWeChatPay(JSONObject info) {
        sendWeChatPayRequest(info);
    }

    /**
     * Converts fen to yuan rounded to whole units. For example, 150 fen is 1.5 and formats as "2",
     * and 1999 fen is 19.99 and formats as "20".
     */
    public static String formatYuanNoDecimals(final int fen) {
        return String.format("%.0f", fen / 100.00);
    }

    /**
     * Formats to two decimals, then drops a trailing zero only when exactly one is present. For
     * example, 150 gives "1.50" and then "1.5"; 100 keeps "1.00" because it ends in "00"; 105
     * stays "1.05".
     */
    public static String formatYuanTrimmed(final int fen) {
        String dayString = String.format("%.2f", fen / 100.00);
        if (dayString.length() > 2 && dayString.lastIndexOf("0") == dayString.length() - 1 && !dayString.endsWith("00")) {
            dayString = dayString.substring(0, dayString.lastIndexOf("0"));
        }
        return dayString;
    }

    /**
     * Builds a preference key from the device's current local date in yyyyMMdd form, so a flag
     * stored under it applies only to that day. The two SDK queries and balance type 4 write true
     * under it.
     */
    public static String getDetailStatusKey() {
        String current = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        return "CAN_SHOW_DETAIL_" + current;
    }

    /**
     * Builds the result entity by hand from the given strings instead of parsing a server reply.
     * On the UI thread it refreshes the account, then opens the success screen with message as the
     * extra text.
     */
    @Deprecated
    public static void startPaySuccessActivity(BaseActivity activity, String payFee, String message, String payType, String validTime) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountService.getInstance().refreshAccount();
                PayResultEntity.ResultBean resultBean = new PayResultEntity.ResultBean();
                resultBean.setPayFee(payFee);
                resultBean.setMessage(message);
                resultBean.setPayType(payType);
                resultBean.setTime(validTime);
                PayResultEntity payResultEntity = new PayResultEntity();
                payResultEntity.setResult(resultBean);
                PaySuccessActivity.startWithMessage(activity, payResultEntity, 0, message);
            }
        });
    }

    /**
     * Parses the purchase reply into a PayResultEntity on the UI thread. The caller's type and the
     * entity's own type together decide whether the success screen opens.
     */
    public static void showPaySuccess(BaseActivity activity, int type, JSONObject data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountService.getInstance().refreshAccount();
                    final PayResultEntity payResultEntity = JSON.parseObject(data.toString(), new TypeReference<PayResultEntity>() {
                    });
                    // Caller type 1 with entity type 2 posts PAY_CHANGE_SUCCEED and shows no
                    // screen; with entity type 3 it opens the screen; with any other entity type
                    // it does nothing. Caller type 2 opens the screen only for entity type 0. Any
                    // other caller type, such as 3 and 4 from confirmBalancePurchase, always opens
                    // it.
                    switch (type) {
                        case 1:
                            if (payResultEntity.getType() == 2) {
                                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.PAY_CHANGE_SUCCEED));
                                return;
                            }else if (payResultEntity.getType() == 3) {
                                PaySuccessActivity.startWithMessage(activity, payResultEntity, 0, getPendingOrderNo());
                            } else {
                                return;
                            }
                            break;
                        case 2:
                            if (payResultEntity.getType() == 0) {
                                PaySuccessActivity.startWithMessage(activity, payResultEntity, 0, getPendingOrderNo());
                                return;
                            }
                            break;
                        default:
                            PaySuccessActivity.startWithMessage(activity, payResultEntity, 0, getPendingOrderNo());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads out_trade_no from the alipay_trade_app_pay_response object inside the SDK result JSON,
     * then asks the server for the result under code 2001.
     */
    public static void queryAlipayResult(final BaseActivity activity, String result) {

        String orderNo = null;
        try {
            String tradeNo = "out_trade_no";
            JSONObject jsonObject = new JSONObject(result);
            JSONObject payResponse = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            orderNo = payResponse.getString(tradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any JSON problem leaves orderNo null, which ends the flow with a read-error alert before
        // any server call.
        if (orderNo == null) {
            activity.showAlertOk(activity.getString(R.string.payment_read_pay_result_error));
            return;
        }

        activity.updateProgress(0, activity.getString(R.string.payment_query_pay_result));

        PurchaseManager.getInstance().queryPayResult(orderNo, 2001, new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Progress is reset first. The account refresh, the per-day flag and the screen
                // launch then run on the main thread.
                activity.showProgress(100);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AccountService.getInstance().refreshAccount();
                            String statusKey = getDetailStatusKey();
                            PrefStore.putAppBoolean(statusKey, true);

                            final PayResultEntity payResultEntity = JSON.parseObject(result.toString(),
                                    new TypeReference<PayResultEntity>() {
                                    });
                            PaySuccessActivity.startWithMessage(activity, payResultEntity, 0, getPendingOrderNo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(String message, int errorCode) {
                activity.showProgress(100);
                activity.showAlertOk(message);
            }
        });
    }

    /**
     * Acts on the code left in WXPayEntryActivity.payResultCode. A code of 0 means the SDK
     * reported success, and the server is queried with wechatOutTradeNo under code 1001; any other
     * code only shows a toast.
     */
    public static void queryWeChatPayResult(final BaseActivity activity) {

        //微信支付成功
        if (WXPayEntryActivity.payResultCode == 0) {
            activity.showToast2(activity.getString(R.string.payment_success));
            activity.updateProgress(0, activity.getString(R.string.payment_query_pay_result));

            PurchaseManager.getInstance().queryPayResult(wechatOutTradeNo, 1001, new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject result) {
                    activity.showProgress(100);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AccountService.getInstance().refreshAccount();
                                String statusKey = getDetailStatusKey();
                                PrefStore.putAppBoolean(statusKey, true);

                                final PayResultEntity payResultEntity = JSON.parseObject(result.toString(), new TypeReference<PayResultEntity>() {
                                });
                                PaySuccessActivity.startWithMessage(activity, payResultEntity, 0, getPendingOrderNo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFail(String message, int errorCode) {
                    activity.showProgress(100);
                    activity.showAlertOk(message);
                }
            });

        } else {

            // Code -2 shows the payment_failed text, and every other non-zero code shows
            // payment_pay_error.
            int errCode = WXPayEntryActivity.payResultCode;
            activity.showProgress(100);
            activity.showToast2(activity.getString(errCode == -2 ? R.string.payment_failed : R.string.payment_pay_error));
        }

        // Clearing the shared code after either branch keeps one SDK callback from being handled
        // twice.
        WXPayEntryActivity.payResultCode = null;

    }

    /**
     * PayTask.payV2 blocks until the Alipay screen returns, so it runs as a background task, and
     * its result is handed back to the main thread before any UI call.
     */
    public static void payWithAlipay(final BaseActivity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(activity);
                final Map<String, String> aliPayResult = alipay.payV2(orderInfo, true);

                ThreadUtils.runOnMainThread(() -> {
                    AliPayResultEntity alipayResultEntity = new AliPayResultEntity(aliPayResult);
                    String resultJson = alipayResultEntity.getResult();
                    String resultStatus = alipayResultEntity.getResultStatus();
                    // Only resultStatus 9000 goes on to the server query. Every other status is
                    // shown as failed and resets progress without contacting the server.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        activity.showTip(activity.getString(R.string.payment_success));
                        handleAlipayResult(activity, resultJson);
                    } else {
                        activity.showTip(activity.getString(R.string.payment_failed));
                        activity.showProgress(100);
                    }
                });
            }
        };

        ThreadUtils.submitTask(payRunnable);
    }

    /**
     * Copies the seven request fields the SDK needs from the order reply into a PayReq, plus
     * outTradeNo for the later query. A missing field throws an unchecked exception from inside
     * the network success callback.
     */
    public static void sendWeChatPayRequest(JSONObject json) {
        PayReq req = new PayReq();
        try {
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // Stored before the request is sent so that queryWeChatPayResult can find it after the
            // switch to the other app.
            wechatOutTradeNo = json.getString("outTradeNo");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The API object is created and registered with the app id taken from the reply itself
        // before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), req.appId, false);
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    /**
     * Compares price with UserSession.getVip().getFee(): a price at or under it asks for
     * confirmation, and a higher price only shows the 余额不足 tip. On the positive button, type picks
     * the call: 1 buyMember with coupon and renew, 2 buyGameCard, 3 buyChatbotMember, 4
     * buySpeechTrainingCardMember. Each success goes through showPaySuccess with the same type.
     */
    public static void confirmBalancePurchase(final BaseActivity activity, final int purchaseId, final Integer couponId, final boolean renew, final int type, int price) {
        if (price <= UserSession.getVip().getFee()) {
            // Progress starts here. The cancel button and each purchase success or failure set it
            // back to 100.
            activity.showProgress(0);
            activity.createTwoButtonMessageDialog(activity.getString(R.string.vip_payment_confirm_title), "确定购买？", "取消", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        switch (type) {
                            case 1:
                                PurchaseManager.getInstance().buyMember(purchaseId, couponId, renew, new HttpUtils.OnFinishListener<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        // showPaySuccess already moves to the UI thread itself, so
                                        // only the progress reset needs the extra runOnUiThread
                                        // here.
                                        showPaySuccess(activity, type, result);
                                        Logger.log(result.toString());
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.showProgress(100);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String message, int errorCode) {
                                        activity.showProgress(100);
                                        activity.showAlertOk(message);
                                    }
                                });
                                break;
                            case 2:
                                PurchaseManager.getInstance().buyGameCard(purchaseId, new HttpUtils.OnFinishListener<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        showPaySuccess(activity, type, result);
                                        Logger.log(result.toString());
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.showProgress(100);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String message, int errorCode) {
                                        activity.showProgress(100);
                                        activity.showAlertOk(message);
                                    }
                                });
                                break;
                            case 3:
                                PurchaseManager.getInstance().buyChatbotMember(purchaseId, new HttpUtils.OnFinishListener<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        showPaySuccess(activity, type, result);
                                        Logger.log(result.toString());
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.showProgress(100);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String message, int errorCode) {
                                        activity.showProgress(100);
                                        activity.showAlertOk(message);
                                    }
                                });
                                break;
                            case 4:
                                PurchaseManager.getInstance().buySpeechTrainingCardMember(purchaseId, new HttpUtils.OnFinishListener<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        // Type 4 alone also sets today's detail flag and does not
                                        // log the reply.
                                        String statusKey = getDetailStatusKey();
                                        PrefStore.putAppBoolean(statusKey, true);
                                        showPaySuccess(activity, type, result);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.showProgress(100);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String message, int errorCode) {
                                        activity.showProgress(100);
                                        activity.showAlertOk(message);
                                    }
                                });
                                break;
                        }
                    }else {
                        activity.showProgress(100);
                    }
                }
            }, false);
        } else {
            activity.showTip("余额不足");
        }
    }

    /**
     * Maps the old payType onto the balance purchase types: 1 becomes 2, and 2 through 5 all
     * become 1. Any other value returns without doing anything. The purchase passes no coupon and
     * renew false.
     */
    @Deprecated
    public static void confirmPurchaseLegacy(final BaseActivity activity, final int purchaseId, final String orderNo, final int payType, final int price) {
        int legacyType;
        switch (payType) {
            case 1:
                legacyType = 2;
                break;
            case 2:
                legacyType = 1;
                break;
            case 3:
                legacyType = 1;
                break;
            case 4:
            case 5:
                legacyType = 1;
                break;
            default:
                return;
        }
        confirmBalancePurchase(activity, purchaseId, null, false, legacyType, price);
    }
}
