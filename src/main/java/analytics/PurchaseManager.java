/*
 * Sends the app's purchase and usage requests to its HTTP API and drives a timed charge for voice
 * training. Each request method builds a JSON body that starts with the session token and posts it
 * with HttpUtils.postJson. It reports through an OnFinishListener: onSuccess with the response's
 * data object, or onFail with errMsg and the error code. The timer built in the constructor calls
 * consumeVoiceGame(1, …) when it fires. Once UseVoiceGameListener and VoiceGameCheckCallback
 * report success, each Runnable registered with addCallback runs.
 */
package analytics;

import android.util.Log;

import androidx.annotation.NonNull;

import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.TimeoutTask;
import com.renralio.voicebook.util.UserSession;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {
    /**
     * Set to true in the constructor and read through isVoiceGameEnabled.
     */
    public boolean voiceGameEnabled;
    public TimeoutTask timer;
    /**
     * Guarded by its own monitor in addCallback, removeCallback and the timer's success path, so
     * registration from another thread cannot overlap the loop over the list. A callback must not
     * call addCallback or removeCallback while it runs, because the loop is iterating this same
     * ArrayList on the same thread.
     */
    public List<Runnable> callbacks;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public volatile static PurchaseManager instance;

    public PurchaseManager(){
        voiceGameEnabled = true;
        callbacks = new ArrayList<>();
        // The timeout is 60000 ms. startTimer and stopTimer control it.
        timer = new TimeoutTask(new Runnable() {
            @Override
            public void run() {
                // 1 is the only amount consumeVoiceGame acts on. The failure callback is null, so
                // a failed charge from the timer runs nothing.
                consumeVoiceGame(1, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (callbacks){
                            for (Runnable callback : callbacks){
                                callback.run();
                            }
                        }
                    }
                }, null);


            }
        }, 60000L);

    }

    public static PurchaseManager getInstance(){

        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null){
            synchronized (PurchaseManager.class){
                if (instance == null){
                    instance = new PurchaseManager();
                }
            }
        }

        return instance;
    }

    public boolean isVoiceGameEnabled(){
        return voiceGameEnabled;
    }

    public void startTimer(){
        // start and stop lock on the same string literal, and equal literals are interned, so the
        // two methods exclude each other.
        synchronized ("voi timer"){
            timer.start();
        }
    }

    public void stopTimer(){
        synchronized ("voi timer"){
            timer.stop();
        }
    }

    public void addCallback(Runnable callback){
        synchronized (callbacks){
            callbacks.add(callback);
        }
    }

    public void removeCallback(Runnable callback){
        synchronized (callbacks){
            callbacks.remove(callback);
        }
    }

    public void consumeVoiceGame(int seconds, Runnable successCallback, Runnable failureCallback){
        // Any other value of seconds does nothing and calls neither callback.
        if (seconds == 1){
            requestUseVoiceGame(new UseVoiceGameListener(this, successCallback, failureCallback));
        }
    }

    /**
     * errCode 0 and the codes 54017, 54018 and 54019 are all treated as success and call
     * onSuccess(null), so the listener receives no data either way. Any other code goes to onFail
     * with the body's errMsg. If errMsg is missing, the exception is printed and the listener gets
     * no call.
     */
    public void requestUseVoiceGame(@NonNull HttpUtils.OnFinishListener<JSONObject> listener){
        JSONObject map = new JSONObject();
        try {
            map.put("token", UserSession.getToken());
            map.put("message", "使用语音训练");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.app.example/api/mobile/v4/useVoiceGame", map, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                if (errCode == 0 || 54017 == errCode || 54018 == errCode
                        || 54019 == errCode) {
                    listener.onSuccess(null);
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks about an order by out_trade_no and payType.
     */
    public void queryPayResult(String pay_order_no, int payType, @NonNull HttpUtils.OnFinishListener<JSONObject> listener){
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("token", UserSession.getToken());
            requestObject.put("out_trade_no", pay_order_no);
            requestObject.put("payType", payType);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpUtils.postJson("https://api.app.example/api/mobile/v11/payResultFromApp", requestObject, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                // This branching is repeated in every purchase request below. Code 0 passes the
                // data object to onSuccess, and any other code passes errMsg to onFail. If the
                // needed field is absent, the JSONException is printed and the listener receives
                // neither call.
                if (errCode == 0){
                    try {
                        listener.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * cid is optional: when it is null the key is left out of the body. Only this request is
     * logged before it is sent.
     */
    public void requestPrePay(int productNumber, int payType, boolean autoRenew, Integer cid,
                              @NonNull HttpUtils.OnFinishListener<JSONObject> listener){

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("token", UserSession.getToken());
            requestObject.put("productNumber", productNumber);
            requestObject.put("payType", payType);
            requestObject.put("autoRenew", autoRenew);
            if (cid != null){
                requestObject.put("cid", cid);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Logging a copy keeps the token out of the log while the body sent below still carries
        // it.
        Logger.log(withoutToken(requestObject));
        HttpUtils.postJson("https://api.app.example/api/mobile/v11/getPrePay", requestObject, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                if (errCode == 0){
                    try {
                        listener.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Copy of the request for logging, without the session token
    private static JSONObject withoutToken(JSONObject source) {
        // Serialising and parsing back gives a separate object, so removing token here leaves the
        // caller's body unchanged. If parsing fails, an empty object is logged instead.
        try {
            JSONObject copy = new JSONObject(source.toString());
            copy.remove("token");
            return copy;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Same body as requestPrePay without payType and without logging. A given cid is unboxed to a
     * plain int.
     */
    public void buyMember(int productNumber, Integer cid, boolean autoRenew,
                          @NonNull HttpUtils.OnFinishListener<JSONObject> listener){

        JSONObject map = new JSONObject();
        try {
            map.put("token", UserSession.getToken());
            map.put("autoRenew", autoRenew);
            map.put("productNumber", productNumber);
            if (cid != null){
                map.put("cid", cid.intValue());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJson("https://api.app.example/api/mobile/v11/buyMember", map, new HttpUtils.HttpServiceCallback() {
            
            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                if (errCode == 0){
                    try {
                        listener.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends only the token and productNumber.
     */
    public void buyGameCard(int productNumber, @NonNull HttpUtils.OnFinishListener<JSONObject> listener){
        JSONObject map = new JSONObject();
        try {
            map.put("token", UserSession.getToken());
            map.put("productNumber", productNumber);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpUtils.postJson("https://api.app.example/api/mobile/v11/buyGameCard", map, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                if (errCode == 0){
                    try {
                        listener.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same body as buyGameCard, with a different endpoint.
     */
    public void buySpeechTrainingCardMember(int productNumber, @NonNull HttpUtils.OnFinishListener<JSONObject> listener){
        JSONObject map = new JSONObject();
        try {
            map.put("token", UserSession.getToken());
            map.put("productNumber", productNumber);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpUtils.postJson("https://api.app.example/api/mobile/v12/buySpeechTrainingCardMember", map, new HttpUtils.HttpServiceCallback() {

            // Lets HttpUtils' default failure handling run through super first, then adds a debug
            // log of the IOException message.
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.d("个人信息数据()：","17"+e.getMessage());
            }

            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                if (errCode == 0){
                    try {
                        listener.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same request and failure logging as buySpeechTrainingCardMember, sent to a different
     * endpoint.
     */
    public void buyChatbotMember(int productNumber, @NonNull HttpUtils.OnFinishListener<JSONObject> listener){
        JSONObject map = new JSONObject();
        try {
            map.put("token", UserSession.getToken());
            map.put("productNumber", productNumber);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpUtils.postJson("https://api.app.example/api/mobile/v12/buyChatbotMember", map, new HttpUtils.HttpServiceCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.d("个人信息数据()：","17"+e.getMessage());
            }

            @Override
            public void onResponse(JSONObject jsonObject, int errCode) {
                if (errCode == 0){
                    try {
                        listener.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFail(jsonObject.getString("errMsg"), errCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
