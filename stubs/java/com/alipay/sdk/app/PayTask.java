/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask; the served alipaysdk-android
 * versions need native Android libraries and Alipay's app or cloud, none of which runs here). It
 * never pays: an order string is answered resultStatus "6001" (the payer left without paying), an
 * empty one "4000" (the order could not be paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "The order could not be paid: empty order info");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "Not paid: there is no Alipay here to pay with");
        }
        result.put("result", "");
        return result;
    }
}
