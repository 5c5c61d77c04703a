package util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.shopping.ShoppingOrderDetailsEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import app.pay.PayFlow;
import callback.ResponseCallback;
import event.CommonEvent;

/**
 * Shop payments (wallet, WeChat, Alipay) and the display of shop amounts. A payment counts as done
 * only when the server's order is no longer UNPAID; then SHOPPING_PAY_SUCCESS is posted, otherwise
 * SHOPPING_PAY_FAILURE.
 */
public class PayUtils {

    /** A price with two decimals ("12" gives "12.00"); text that is no number is returned as it is. */
    public static String formatPrice(String price) {
        BigDecimal value = parse(price);
        return value == null ? price : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount without trailing zeros ("12.50" gives "12.5"); text that is no number is returned as it is. */
    public static String formatAmount(String amount) {
        BigDecimal value = parse(amount);
        return value == null ? amount : value.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal parse(String text) {
        if (text == null) return null;
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The wallet is charged by the pay request itself; what is left is to confirm it. */
    public static void walletPay(Activity activity, String orderId) {
        queryPayResult(activity, orderId);
    }

    /** Hands the server's signed WeChat order to the WeChat app; its result comes back to WXPayEntryActivity. */
    public static void wechatPay(JSONObject data) {
        PayFlow.sendWeChatPayRequest(data);
    }

    public static void aliPay(final Activity activity, final String payParams, final String orderId) {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay screen returns.
                final Map<String, String> result = new PayTask(activity).payV2(payParams, true);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            queryPayResult(activity, orderId);
                        } else {
                            postResult(BaseEvent.EventType.SHOPPING_PAY_FAILURE);
                        }
                    }
                });
            }
        });
    }

    /** Asks the server whether the order has been paid. */
    public static void queryPayResult(final Activity activity, final String orderId) {
        OrderApi.getOrderDetails(orderId, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if (code != 0) {
                    ToastUtils.postShortToast(msg);
                    postResult(BaseEvent.EventType.SHOPPING_PAY_FAILURE);
                    return;
                }
                ShoppingOrderDetailsEntity order = JSON.parseObject(data.toString(), ShoppingOrderDetailsEntity.class);
                if (order != null && order.getOrderStatus() != null && !"UNPAID".equals(order.getOrderStatus())) {
                    handlePaySuccess(activity, orderId);
                } else {
                    postResult(BaseEvent.EventType.SHOPPING_PAY_FAILURE);
                }
            }
        });
    }

    public static void handlePaySuccess(Activity activity, String orderId) {
        postResult(BaseEvent.EventType.SHOPPING_PAY_SUCCESS);
    }

    private static void postResult(BaseEvent.EventType type) {
        EventBus.getDefault().post(new CommonEvent(type));
    }
}
