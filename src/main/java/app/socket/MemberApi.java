/*
 * Collects membership, coupon and payment requests over two transports: socket events go through
 * sendSocketRequest and SocketManager2, and HTTP calls go through HttpUtils with the session token
 * from UserSession added to each body. Socket results and most HTTP results reach a
 * ResponseCallback as (code, message, data). The payment helpers use HttpUtils.OnFinishListener
 * instead, and they unwrap the response's data or errMsg field. Several HTTP wrappers replace the
 * message for codes 404 and -1 with the localized network tip, the same text sendSocketRequest
 * reports with code 404 when no socket is connected. String resources are resolved through
 * RenraLioApplication's context.
 */
package app.socket;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import callback.ResponseCallback;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import io.socket.client.Socket;

import logging.Logger;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员、优惠券与支付相关接口
 */
public class MemberApi {
    /**
     * Thin alias of getString; the coupon-shop callbacks use it.
     */
    public static String getResString(int resId) {
        return getString(resId);
    }

    /**
     * The four pay-info getters share the getPayInfoV11 event and differ only in the module value;
     * this one sends module=member.
     */
    public static void getMemberPayInfo(ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module","member");
        sendSocketRequest("getPayInfoV11",params,listener);
    }

    public static void getChatbotPayInfo(ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module","chatbotMember");
        sendSocketRequest("getPayInfoV11",params,listener);
    }

    public static void getSpeechTrainingPayInfo(ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module","speechTrainingCardMember");
        sendSocketRequest("getPayInfoV11",params,listener);
    }

    /**
     * The voiceGame and recharge variants go through requestPayInfo, which writes a debug log line
     * before making the same sendSocketRequest call.
     */
    public static void getVoiceGamePayInfo(ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module","voiceGame");
        requestPayInfo(params,listener);
    }

    public static void getRechargePayInfo(ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module","recharge");
        requestPayInfo(params,listener);
    }

    /**
     * A null params map makes sendSocketRequest send an empty JSON object.
     */
    public static void getMemberPreOrder(ResponseCallback listener) {
        sendSocketRequest("getMemberPreOrder", null, listener);
    }

    /**
     * An empty map gives the same empty body as passing null.
     */
    public static void getWalletTips(ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        sendSocketRequest("getWalletTips",params,listener);
    }


    /**
     * The caller's module string is sent unchanged under the module key, as in requestDistanceAuth
     * below.
     */
    public static void requestMemberAuth(String module,ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module",module);
        sendSocketRequest("memberAuth", params,listener);
    }

    /**
     * The event name has a path form here; sendSocketRequest passes it on like any other event
     * string.
     */
    public static void requestDistanceAuth(String module,ResponseCallback listener) {
        WeakHashMap<String, Object> params=new WeakHashMap<>();
        params.put("module",module);
        sendSocketRequest("/renralio/socket/v13/distance/auth",params,listener);
    }

    public static void requestPayInfo(WeakHashMap<String, Object> params, ResponseCallback listener) {
        Log.d("这里的数据是什么呢", "222");
        sendSocketRequest("getPayInfoV11", params,listener);
    }

    /**
     * Reports failures through the same callback instead of throwing. A missing or disconnected
     * socket gives code 404 with the network tip and an empty object. Any exception while building
     * or emitting the request gives code 401 with a fixed message. A null listener is allowed and
     * silences both cases.
     */
    public static void sendSocketRequest(String event,WeakHashMap<String, Object> params, ResponseCallback listener) {

        Socket socket = SocketManager2.getSocket();
        if (socket == null || !socket.connected()) {
            if (listener != null)
                listener.call(404,getString(R.string.cannot_connect_to_network_tip), new JSONObject());
            return;
        }

        try {
            Log.d("这里的数据是什么呢", "333");
            JSONObject requestBody;
            // new JSONObject(Map) builds the body from the map's entries; a null map gives an
            // empty body instead.
            if (params != null) {
                requestBody = new JSONObject(params);
            } else {
                requestBody = new JSONObject();
            }
            // Result delivery after this point belongs to emitWithCallback; only an exception
            // thrown synchronously here reaches the catch below.
            SocketManager2.getInstance().emitWithCallback(event, requestBody, listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.call(401,"发生错误", new JSONObject());
            }
        }
    }

    /**
     * The raw callback goes straight to HttpUtils, so unlike the coupon-shop calls there is no
     * 404/-1 message substitution; offset and limit are forwarded unchecked.
     */
    public static void getCouponList(String status,int offset,int limit,ResponseCallback l){
        WeakHashMap<String,Object> params=new WeakHashMap<>();
        params.put("status",status);
        params.put("offset",offset);
        params.put("limit",limit);
        params.put("token",UserSession.getToken());
        HttpUtils.postJsonWithResultCallback("https://api.service.example/app/mobile/v11/getCouponList",new JSONObject(params),l);
    }

    /**
     * apiVersion is fixed at 1, and the token is read from UserSession at call time.
     */
    public static void getCouponShopList(int pageNo,int pageSize,int couponType,ResponseCallback l) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", UserSession.getToken());
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("couponType",couponType);
            params.put("apiVersion",1);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://api.service.example/app/release/v12/couponshop/list" ,params,new ResponseCallback() {

            @Override
            public void call(int code, String errMsg, JSONObject data) {
                // Codes 404 and -1 keep their value but get the localized network tip as the
                // message. For example, (-1, "x", data) reaches l as (-1, tip, data).
                if(code == 404 || code == -1){
                    errMsg = getResString(R.string.cannot_connect_to_network_tip);
                }
                if(l != null){
                    l.call(code,errMsg,data);
                }
            }
        });
    }

    /**
     * Same request as getCouponShopList plus couponKey taken from ceKey; the result goes through
     * dispatchResult, which applies the same 404/-1 message rule and also logs the data.
     */
    public static void getCouponShopListByKey(int pageNo,int pageSize,int couponType,int ceKey,ResponseCallback l) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", UserSession.getToken());
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("couponType",couponType);
            params.put("couponKey",ceKey);
            params.put("apiVersion",1);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://api.service.example/app/release/v12/couponshop/list" ,params,
                (code, errMsg, data) -> dispatchResult(l,code,errMsg,data));
    }

    /**
     * Any exception thrown while building or posting becomes code 401 with a fixed message; a null
     * listener is tolerated in that path.
     */
    public static void applyCoupon(int id,ResponseCallback listener) {
       try{
           JSONObject params=new JSONObject();
           params.put("token",UserSession.getToken());
           params.put("cid",id);
           HttpUtils.postJsonWithResultCallback("https://api.service.example/app/release/v12/personalcenter/coupon/apply",params,listener);
       }catch (Exception e){
           if(listener != null)listener.call(401,"发生错误",new JSONObject());
       }
    }

    /**
     * The HTTP call sits inside the try, but only a JSONException is caught, and it is rethrown
     * unchecked; results follow the same 404/-1 message rule as the coupon-shop list.
     */
    public static void buyCoupon(String id, final ResponseCallback l) {
        JSONObject params=new JSONObject();
        try {
            params.put("token",UserSession.getToken());
            params.put("_id",id);
            params.put("apiVersion",1);
            HttpUtils.postJsonWithResultCallback("https://api.service.example/app/release/v12/couponshop/buy" ,params,new ResponseCallback() {
                @Override
                public void call(int code, String errMsg, JSONObject data) {
                    if(code == 404 || code == -1){
                        errMsg = getResString(R.string.cannot_connect_to_network_tip);
                    }
                    if(l != null) l.call(code,errMsg,data);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * On code 0, only the nested data object reaches onSuccess; otherwise onFail gets the
     * response's errMsg field and the code. If the expected field is missing, the exception is
     * printed and the listener hears nothing.
     */
    public static void queryPayResult(String outTradeNo, @NonNull final HttpUtils.OnFinishListener<JSONObject> listener) {
     JSONObject params = new JSONObject();
        try {
            params.put("token",UserSession.getToken());
            params.put("outTradeNo",outTradeNo);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.service.example/app/release/v12/thirdpartyPayment/payResultQuery", params, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject data, int errCode) {
                if (errCode == 0) {
                    try {
                        listener.onSuccess(data.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(data.getString("errMsg"),errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * Looks the string up through the application context, so no Activity is needed.
     */
    public static String getString(@StringRes int resId){
        return RenraLioApplication.getAppContext().getResources().getString(resId);
    }
    /**
     * Same request shape and result unwrapping as queryPayResult, with productId and apiVersion 1;
     * the request body is logged before it is sent.
     */
    public static void payAlipay(String productId, @NonNull final HttpUtils.OnFinishListener<JSONObject> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("token",UserSession.getToken());
            params.put("productId",productId);
            params.put("apiVersion",1);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.logRequest(params);
        HttpUtils.postJson("https://api.service.example/app/release/v12/thirdpartyPayment/alipay", params, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject data, int errCode) {
                if (errCode == 0) {
                    try {
                        listener.onSuccess(data.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(data.getString("errMsg"),errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Identical to payAlipay except for the endpoint it posts to.
     */
    public static void payWechat(String productId, @NonNull final HttpUtils.OnFinishListener<JSONObject> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("token",UserSession.getToken());
            params.put("productId",productId);
            params.put("apiVersion",1);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.logRequest(params);
        HttpUtils.postJson("https://api.service.example/app/release/v12/thirdpartyPayment/wechatpay", params, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject data, int errCode) {
                if (errCode == 0) {
                    try {
                        listener.onSuccess(data.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(data.getString("errMsg"),errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Sends only the token; the callback receives the HttpUtils result unchanged.
     */
    public static void cancelPreOrder(ResponseCallback listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", UserSession.getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://api.service.example/app/mobile/v11/cancelMemberPreOrder", params, listener);
    }
    /**
     * Shared 404/-1 rule: for those codes the message is replaced with the network tip before
     * delivery, and other codes pass through unchanged. Nothing is logged or delivered when l is
     * null.
     */
    public static void dispatchResult(ResponseCallback l,int code, String errMsg, JSONObject data){
        if(code == 404 || code == -1){
            errMsg = getString(R.string.cannot_connect_to_network_tip);
        }

        if(l != null) {
            Log.d("这里的数据是：",data+"");
            l.call(code, errMsg, data);
        }
    }

    /**
     * 设置自动续费
     * @param onOff 是否打开续费
     * @param cid 为空时不传
     */
    public static void setMemberAutoRenew(boolean onOff, Integer cid, ResponseCallback listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", UserSession.getToken());
            params.put("autoRenew", onOff);

            // cid is added only when it is non-null, so a null cid omits the key instead of
            // sending a null value.
            if (cid != null) {
                params.put("cid", cid.intValue());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://api.service.example/app/mobile/v11/setMemberAutoRenew", params, new ResponseCallback() {
            @Override
            public void call(int errCode, String errMsg, JSONObject data) {
                if (listener != null) {
                    listener.call(errCode, errMsg, data);
                }
                // Runs after the listener for every outcome, success or failure, so account data
                // is reloaded even when the change was rejected.
                AccountService.getInstance().refreshAccount();
            }
        });
    }
}
