package com.renralio.voicebook.core.service.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.app.feature.aicall.entity.buy.AiCallTelephoneAssistEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.socket.AiCallClient;
import app.socket.SocketManager2;
import callback.ResponseCallback;

/**
 * The assistant's plan requests on the main socket: the plan list, changing plan, auto-renew, the
 * unpaid order, the plan waiting to take effect, and confirming a test call. Like AiCallClient,
 * each answers 404 at once while the main socket is not connected.
 */
public class AiCallApi {

    public interface AiCallServiceCallback<T> {
        void onSuccess(T data);

        void onError(Exception e);
    }

    private static final AiCallApi INSTANCE = new AiCallApi();

    private AiCallApi() {
    }

    public static AiCallApi getInstance() {
        return INSTANCE;
    }

    public void getAssistInfo(ResponseCallback callback) {
        AiCallClient.getInstance().getTelephoneAssistInfo(callback);
    }

    public void getUnpaidOrder(ResponseCallback callback) {
        emit("eyuGetNopaidOrderV11", new JSONObject(), callback);
    }

    public void queryPreOrder(ResponseCallback callback) {
        emit("eyuGetPreOrderV11", new JSONObject(), callback);
    }

    public void cancelPreOrder(int orderId, ResponseCallback callback) {
        emit("eyuCancelPreOrderV11", body("orderId", orderId), callback);
    }

    public void setAutoRenew(boolean autoRenew, ResponseCallback callback) {
        emit("eyuSetAutoRenewV11", body("autoRenew", autoRenew), callback);
    }

    public void changeCombo(int productNumber, boolean autoRenew, ResponseCallback callback) {
        JSONObject data = body("productNumber", productNumber);
        try {
            data.put("autoRenew", autoRenew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emit("eyuChangeComboV11", data, callback);
    }

    public void confirmTestCall(String uuid, ResponseCallback callback) {
        emit("eyuConfirmTestV11", body("uuid", uuid), callback);
    }

    public void getTelephoneAssist(final AiCallServiceCallback<AiCallTelephoneAssistEntity> callback) {
        emit("eyuGetComboListV11", new JSONObject(), new ResponseCallback() {
            @Override
            public void call(int code, String message, JSONObject data) {
                if (callback == null) return;
                if (code != 0 || data == null) {
                    callback.onError(new Exception(message));
                    return;
                }
                try {
                    callback.onSuccess(JSON.parseObject(data.toString(), new TypeReference<AiCallTelephoneAssistEntity>() {
                    }));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    private static JSONObject body(String key, Object value) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private static void emit(String event, JSONObject data, ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().emitWithCallback(event, data, callback);
        } else if (callback != null) {
            callback.call(404, "网络连接失败", new JSONObject());
        }
    }
}
