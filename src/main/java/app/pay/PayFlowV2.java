/*
 * Pays for an order number the caller already has. MemberApi turns the number into WeChat or
 * Alipay SDK parameters, the SDK runs, and MemberApi.queryPayResult fetches the result that opens
 * PaySuccessActivity. Unlike PayFlow, it parses that result as a bare ResultBean, wraps it in a
 * PayResultEntity and launches the screen with startForResult. The WeChat half relies on
 * outTradeNo and WXPayEntryActivity.payResultCode keeping their values across the switch to the
 * other app.
 */
package app.pay;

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
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.pay.AliPayResultEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import java.util.Map;

import app.socket.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理下单、支付回调及结果页跳转。
 */
public class PayFlowV2 {
    /**
     * Filled from the out_trade_no key in sendWeChatPayRequestV2, a different key from the one
     * PayFlow reads, and used by queryWeChatPayResultV2.
     */
    public static String outTradeNo; // 微信下单返回的商户订单号

    /**
     * A failure shows the server message, or 支付失败 followed by the error code when the message is
     * empty. For example, code 500 with no message shows 支付失败500.
     */
    public static void requestWeChatOrderV2(String orderNo) {
        MemberApi.payWechat(orderNo, new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                startWeChatPayV2(result);
            }

            @Override
            public void onFail(String message, int errorCode) {
                ToastUtils.postCenteredLongToast(TextUtils.isEmpty(message) ? "支付失败" + errorCode : message);
            }
        });
    }

    /**
     * On success the paramString field goes to the Alipay SDK; if the field is missing, the
     * exception is only printed.
     */
    public static void requestAlipayOrderV2(BaseActivity activity, String orderNo) {
        MemberApi.payAlipay(orderNo, new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String param = result.getString("paramString");
                    payByAlipayV2(activity, param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message, int errorCode) {
                ToastUtils.postCenteredLongToast(TextUtils.isEmpty(message) ? "支付失败" + errorCode : message);
            }
        });
    }

    public static void startWeChatPayV2(JSONObject info) {
        sendWeChatPayRequestV2(info);
    }

    public static void payByAlipayV2(BaseActivity activity, String payInfo) {
        payWithAlipayV2(activity, payInfo);
    }

    /**
     * payV2 blocks until the Alipay screen returns, so it runs as a background task, and the
     * result is read back on the main thread.
     */
    public static void payWithAlipayV2(final BaseActivity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                final Map<String, String> aliPayResult = alipay.payV2(orderInfo, true);

                ThreadUtils.runOnMainThread(() -> {
                    AliPayResultEntity alipayResultEntity = new AliPayResultEntity(aliPayResult);
                    String resultJson = alipayResultEntity.getResult();
                    String resultStatus = alipayResultEntity.getResultStatus();
                    // Only status 9000 reaches the server query; any other status shows the failed
                    // tip and resets progress.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        activity.showTip(activity.getString(R.string.payment_success));
                        handleAlipayResultV2(activity, resultJson);
                    } else {
                        activity.showTip(activity.getString(R.string.payment_failed));
                        activity.showProgress(100);
                    }
                });
            }
        };
        ThreadUtils.submitTask(payRunnable);
    }

    public static void handleAlipayResultV2(BaseActivity activity, String resultJson) {
        queryAlipayResultV2(activity, resultJson);
    }

    /**
     * Reads out_trade_no from alipay_trade_app_pay_response. A JSON error leaves orderNo null and
     * shows the read-error alert without any server call.
     */
    public static void queryAlipayResultV2(final BaseActivity activity, String result) {
        String orderNo = null;
        try {
            String tradeNo = "out_trade_no";
            JSONObject jsonObject = new JSONObject(result);
            JSONObject payResponse = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            orderNo = payResponse.getString(tradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (orderNo == null) {
            activity.showAlertOk(activity.getString(R.string.payment_read_pay_result_error));
            return;
        }

        activity.updateProgress(0, activity.getString(R.string.payment_query_pay_result));
        MemberApi.queryPayResult(orderNo, new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                activity.showProgress(100);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AccountService.getInstance().refreshAccount();
                            // The whole reply is read as a ResultBean and wrapped by hand, so the
                            // success screen receives an entity whose result field is that reply.
                            PayResultEntity.ResultBean resultBean = JSON.parseObject(result.toString(),
                                    new TypeReference<PayResultEntity.ResultBean>() {
                                    });
                            PayResultEntity payResultEntity = new PayResultEntity();
                            payResultEntity.setResult(resultBean);
                            PaySuccessActivity.startForResult(activity, payResultEntity, 0);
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
     * Code 0 queries the server with outTradeNo; -2 shows payment_failed, and any other code shows
     * payment_pay_error. The shared code is cleared after either branch so that one callback is
     * not handled twice.
     */
    public static void queryWeChatPayResultV2(final BaseActivity activity) {
        if (WXPayEntryActivity.payResultCode == 0) {
            activity.showToast2(activity.getString(R.string.payment_success));
            activity.updateProgress(0, activity.getString(R.string.payment_query_pay_result));

            MemberApi.queryPayResult(outTradeNo, new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject result) {
                    activity.showProgress(100);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AccountService.getInstance().refreshAccount();
                                PayResultEntity.ResultBean resultBean = JSON.parseObject(result.toString(),
                                        new TypeReference<PayResultEntity.ResultBean>() {
                                        });
                                PayResultEntity payResultEntity = new PayResultEntity();
                                payResultEntity.setResult(resultBean);
                                PaySuccessActivity.startForResult(activity, payResultEntity, 0);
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
            int errCode = WXPayEntryActivity.payResultCode;
            activity.showProgress(100);
            activity.showToast2(activity.getString(errCode == -2 ? R.string.payment_failed : R.string.payment_pay_error));
        }
        WXPayEntryActivity.payResultCode = null;
    }

    /**
     * Builds the PayReq from seven reply fields and records out_trade_no before sending. Any
     * missing field becomes a RuntimeException thrown from the caller's success callback.
     */
    public static void sendWeChatPayRequestV2(JSONObject json) {
        PayReq req = new PayReq();
        try {
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            outTradeNo = json.getString("out_trade_no");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(RenraLioApplication.getAppContext(), req.appId, false);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
