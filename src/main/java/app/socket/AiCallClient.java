/*
 * Provides one shared client for AI phone calls: it keeps the current user id, app type and access
 * token, and turns requests into socket.io events or HTTP calls. fetchAuthCode and authorize fill
 * in the identity. The call-control emits (enter, conversation, hangup, refuse) and the HTTP
 * cancel and call-out requests then read it. Two socket channels are used. SocketManager carries
 * the live call session, and connectSocket opens it only after authorize has produced a token.
 * SocketManager2 carries account, settings and record requests, and most methods check that it is
 * connected before sending. Results go back through a ResponseCallback as a code, a message and a
 * JSON object: 0 means success, 401 covers local or server failures, and 404 means no connection.
 */
package app.socket;

import android.text.TextUtils;

import app.contacts.TelephoneAssistant;
import callback.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.app.feature.aicall.entity.log.AiCallLogEntity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.HttpUtils;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;


public class AiCallClient {

    /**
     * The private constructor means the only instance is the one InstanceHolder creates.
     */
    private AiCallClient() {
    }

    /**
     * The JVM initializes INSTANCE once, the first time this nested class is accessed, so the
     * singleton is created lazily without explicit locking.
     */
    public static class InstanceHolder {
        public static final AiCallClient INSTANCE = new AiCallClient();

        public static AiCallClient get() {
            return INSTANCE;
        }
    }

    public static AiCallClient getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Defaults to an empty string, so getLastCallId returns "" rather than null before any id is
     * stored.
     */
    public String lastCallId = "";

    public synchronized void release() {
    }

    public void setLastCallId(String lastCallId) {
        this.lastCallId = lastCallId;
    }

    public synchronized String getLastCallId() {
        return lastCallId;
    }

    /**
     * Cached identity. authorize and fetchAuthCode write it, and every socket payload and HTTP URL
     * below reads it. It stays null until one of those has run.
     */
    public String userId;

    public String appType;

    public String accessToken;

    /**
     * Null or empty input is ignored, so an incomplete server reply cannot wipe a stored value.
     * setAccessToken, by contrast, stores whatever it is given.
     */
    public synchronized void setAppType(String appType) {
        if (!TextUtils.isEmpty(appType)) {
            this.appType = appType;
        }
    }

    public synchronized void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppType() {
        return appType;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public synchronized void disconnect() {
        SocketManager socketManager = SocketManager.getInstance();
        socketManager.disconnect();
    }


    public synchronized boolean isDisconnected() {
        return SocketManager.getInstance().isDisconnected();
    }


    /**
     * connectSocket calls this only after createSocket has returned a non-null socket.
     */
    public synchronized void initSocket(final ResponseCallback callback) {
        SocketManager.getInstance().connect(callback);
    }

    /**
     * Runs authorize, then createSocket(token), then initSocket. The token is read from the JSON
     * that requestAccessToken passes on success, and a missing key throws JSONException, which is
     * reported as 401 with the exception text. A non-zero err from authorize is forwarded
     * unchanged, with an empty object in place of null data.
     */
    public void connectSocket(final ResponseCallback callback) {
        authorize(new ResponseCallback() {
            @Override
            public void call(int err, String message, JSONObject data) {
                try {
                    if (err == 0 && data != null) {
                        String accessToken = data.getString("access_token");
                        if (!TextUtils.isEmpty(accessToken)) {
                            Socket clientSocket = SocketManager.getInstance().createSocket(accessToken);
                            if (clientSocket != null) {
                                initSocket(callback);
                            } else {
                                callback.call(401, "连接失败，初始化异常", data);
                            }
                        } else {
                            callback.call(401, "连接失败，获取token为空", data);
                        }
                    } else {
                        callback.call(err, message, data == null ? new JSONObject() : data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(401, "连接失败，" + e.getMessage(), new JSONObject());
                }
            }
        });

    }

    /**
     * Every call-control payload (here, sendMessage, hangUp, refuseCall) has user_id and app_type
     * from the cache, the call uuid, msg_type, event and from. Unlike the others, a failure while
     * building this one is only logged and the callback is never invoked.
     */
    public void enterCall(String uuid, String msgType, String from, ResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", this.getUserId());
            data.put("app_type", this.getAppType());
            data.put("uuid", uuid);
            data.put("msg_type", msgType);
            data.put("event", "enter");
            data.put("from", from);
            SocketManager.getInstance().emitWithCallback("enter", data, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one user chat line into the active call. saying and from are fixed to user and
     * dubs_url is sent empty. The callback gets 401 only if building the JSON throws; otherwise
     * the reply comes through emitWithCallback.
     */
    public void sendMessage(final String msg, String uuid, ResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", this.getUserId());
            data.put("app_type", this.getAppType());
            data.put("uuid", uuid);
            data.put("msg_type", "message");
            data.put("event", "conversation");
            data.put("message", msg);
            data.put("saying", "user");
            data.put("dubs_url", "");
            data.put("from", "user");
            SocketManager.getInstance().emitWithCallback("conversation", data, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.call(401, "发送失败", new JSONObject());
            }
        }

    }

    /**
     * Uses msg_type signal with event hangup. The socket event name matches the one
     * newHangupListener listens on.
     */
    public void hangUp(String uuid, ResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", this.getUserId());
            data.put("app_type", this.getAppType());
            data.put("uuid", uuid);
            data.put("msg_type", "signal");
            data.put("event", "hangup");
            data.put("from", "user");
            SocketManager.getInstance().emitWithCallback("hangup", data, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.call(401, "挂断失败", new JSONObject());
            }
        }
    }

    /**
     * Cancels over HTTP rather than the socket. With no cached access token it only drops the
     * socket and reports 0. With a token it also needs both app type and user id; otherwise it
     * reports 401 without sending anything. A server errcode of 0 maps to 0 with the parsed body;
     * any other value maps to 401.
     */
    public void cancelCall(String callId, ResponseCallback callback) {
        // Built before the checks, so a null app type or user id would appear as the text null.
        // The URL is only used after both pass the emptiness check below.
        final String url = "https://api.eyuai.com/v1/call/" + this.getAppType() + "/cancel/" + getUserId() + "?call_id=" + callId;

        if (TextUtils.isEmpty(this.getAccessToken())) {
            disconnect();
            if (callback != null) {
                callback.call(0, "成功挂断", new JSONObject());
            }
        } else {
            WeakHashMap<String, String> headMap = new WeakHashMap<>();
            // The token is URL-encoded with urlEncode before it goes into the Authorization
            // header.
            headMap.put("Authorization", urlEncode(this.getAccessToken()));
            if (!TextUtils.isEmpty(this.getAppType()) && !TextUtils.isEmpty(this.getUserId())) {
                HttpUtils.getWithHeaders(url, headMap, new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        if (callback != null) {
                            callback.call(401, "挂断电话失败," + e.getMessage(), new JSONObject());
                        }
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        if (callback != null) {
                            JSONObject value = null;
                            try {
                                // response.body().string() reads and closes the body. A non-JSON
                                // body or a missing errcode ends in the JSONException branch.
                                value = new JSONObject(response.body().string());
                                int errCode = value.getInt("errcode");
                                if (errCode == 0) {
                                    callback.call(0, "结束通话", value);
                                } else {
                                    callback.call(401, "挂断电话失败", value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.call(401, "挂断电话失败" + e.getMessage(), new JSONObject());
                            }
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.call(401, "挂断电话失败,稍后重试", new JSONObject());
                }
            }
        }
    }

    /**
     * Same payload shape as hangUp, with event refuse, sent on the refuse socket event.
     */
    public void refuseCall(String uuid, ResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", this.getUserId());
            data.put("app_type", this.getAppType());
            data.put("uuid", uuid);
            data.put("msg_type", "signal");
            data.put("event", "refuse");
            data.put("from", "user");
            SocketManager.getInstance().emitWithCallback("refuse", data, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.call(401, "转接失败", new JSONObject());
            }
        }
    }

    /**
     * Each new*Listener registers callback for one event and returns the Emitter.Listener that
     * SocketManager created. Keep that listener and pass it to the matching set*Listener, which
     * removes it. Null is ignored, so a listener field that was never assigned can be passed
     * safely.
     */
    public Emitter.Listener newConnectListener(ResponseCallback callback) {
        return SocketManager.getInstance().addListener(Socket.EVENT_CONNECT, callback);
    }

    public void setConnectListener(Emitter.Listener emitter) {
        if (emitter == null) {
            return;
        }
        SocketManager.getInstance().removeListener(Socket.EVENT_CONNECT, emitter);
    }

    public Emitter.Listener newDisconnectListener(ResponseCallback callback) {
        return SocketManager.getInstance().addListener(Socket.EVENT_DISCONNECT, callback);
    }

    public void setDisconnectListener(Emitter.Listener emitter) {
        if (emitter == null) {
            return;
        }
        SocketManager.getInstance().removeListener(Socket.EVENT_DISCONNECT, emitter);
    }

    /**
     * create, conversation and hangup are server event names; conversation and hangup are also the
     * names the emits above use.
     */
    public Emitter.Listener newCreateListener(ResponseCallback callback) {
        return SocketManager.getInstance().addListener("create", callback);
    }

    public void setCreateListener(Emitter.Listener emitter) {
        if (emitter == null) {
            return;
        }
        SocketManager.getInstance().removeListener("create", emitter);
    }


    public Emitter.Listener newConversationListener(ResponseCallback callback) {
        return SocketManager.getInstance().addListener("conversation", callback);
    }

    public void setConversationListener(Emitter.Listener emitter) {
        if (emitter == null) {
            return;
        }
        SocketManager.getInstance().removeListener("conversation", emitter);
    }


    public Emitter.Listener newHangupListener(ResponseCallback callback) {
        return SocketManager.getInstance().addListener("hangup", callback);
    }

    public void setHangupListener(Emitter.Listener emitter) {
        if (emitter == null) {
            return;
        }
        SocketManager.getInstance().removeListener("hangup", emitter);
    }

    /**
     * Two steps: fetchAuthCode gets a one-time code plus eid and appType over SocketManager2, then
     * requestAccessToken exchanges them over HTTP. Identity is stored before the exchange, so user
     * id and app type are updated even if the token request fails. Missing keys or the
     * JSONException from building the request body are reported as 401 with the exception message.
     */
    public void authorize(final ResponseCallback callback) {
        fetchAuthCode(new ResponseCallback() {
            @Override
            public void call(int err, String message, JSONObject data) {
                if (err == 0) {
                    try {
                        String code = data.getString("code");
                        String userId = data.getString("eid");
                        String appType = data.getString("appType");
                        setUserId(userId);
                        setAppType(appType);
                        requestAccessToken(code, userId, appType, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.call(401, e.getMessage(), new JSONObject());
                    }
                } else {
                    callback.call(err, message, data);
                }
            }
        });
    }

    /**
     * Posts code, user_id and app_type as JSON, and all three must be non-empty or 401 is reported
     * with no request. On a 2xx reply with a non-empty access_token, the token is cached and the
     * whole response JSON is passed on with code 0; connectSocket and callOut read access_token
     * from it. The message argument is the HTTP reason phrase, or null when that is empty.
     */
    public final void requestAccessToken(String code, String userId, String appType, final ResponseCallback callback) throws JSONException {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appType)) {
            JSONObject dataJson = new JSONObject();
            dataJson.put("code", code);
            dataJson.put("user_id", userId);
            dataJson.put("app_type", appType);

            final String tokenUrl = "https://api.eyuai.com/authorize/token/";

            HttpUtils.postJsonAsync(tokenUrl, dataJson, new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    callback.call(401, e.getMessage(), new JSONObject());
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());
                            // getString throws if access_token is absent, so that case takes the
                            // catch branch, not the empty-token branch below.
                            String accessToken = json.getString("access_token");
                            if (!TextUtils.isEmpty(accessToken)) {
                                setAccessToken(accessToken);
                                callback.call(0, TextUtils.isEmpty(response.message()) ? null : response.message(), json);
                            } else {
                                callback.call(401, TextUtils.isEmpty(response.message()) ? null : response.message(), new JSONObject());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.call(401, e.getMessage(), new JSONObject());
                        }
                    } else {
                        // On a non-2xx reply the body is never read, so the response is closed
                        // here before reporting.
                        response.close();
                        callback.call(401, TextUtils.isEmpty(response.message()) ? null : response.message(), new JSONObject());
                    }
                }
            });
        } else {
            callback.call(401, "获取token失败，参数为空", new JSONObject());
        }
    }

    /**
     * Needs a cached user id, which normally comes from fetchAuthCode; without it, 401 is reported
     * and nothing is sent. It posts eid and the isTest flag and forwards whatever HttpUtils
     * reports unchanged.
     */
    public void updateRingTime(boolean isTest, ResponseCallback callback) {

        if (TextUtils.isEmpty(this.getUserId())) {
            if (callback != null) {
                callback.call(401, "未连接过亿语", new JSONObject());
            }
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("eid", this.getUserId());
            data.put("isTest", isTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postJsonWithResultCallback("https://pro.appserver.example/app/mobile/v11/eyuUpdateRingTime", data, new ResponseCallback() {
            @Override
            public void call(int err, String message, JSONObject data) {
                if (callback != null) {
                    callback.call(err, message, data);
                }
            }
        });

    }

    /**
     * Shorthand with isTest false; fetchAuthCode uses this overload.
     */
    public final void updateRingTime(ResponseCallback callback) {
        updateRingTime(false, callback);
    }

    /**
     * requestSettingAuth, authCall and authRecord all emit eyuAuthV11 and differ only in action:
     * setting here, call and getRecord in the other two. Without a connected SocketManager2 socket
     * they report 404 instead of emitting.
     */
    public void requestSettingAuth(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("action", "setting");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SocketManager2.getInstance().emitWithCallback("eyuAuthV11", data, callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * Sends the assistant type as an integer under assistantType.
     */
    public void setAiAssistantType(int aiAssistantType, final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("assistantType", aiAssistantType);
                SocketManager2.getInstance().emitWithCallback("eyuSetAiSettingV11", data, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.call(401, "发生异常", new JSONObject());
            }

        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * Runs authorize again on every call-out to get a token, then posts data with the URL-encoded
     * access_token as Authorization. tokenData is the response JSON that requestAccessToken passes
     * on. An errcode of 0 from the server maps to 0 with the parsed result; any other errcode, or
     * a body that does not parse, maps to 401.
     */
    public final void callOut(final JSONObject data, final ResponseCallback callback) {
        final String url = "https://api.eyuai.com/call/out/";
        authorize(new ResponseCallback() {
            @Override
            public void call(int err, String message, JSONObject tokenData) {
                if (err == 0) {
                    try {
                        String accessToken = tokenData.getString("access_token");
                        // Fails when the token response carries no refresh token
                        tokenData.getString("refresh_token");
                        WeakHashMap<String, String> headers = new WeakHashMap<>();
                        headers.put("Authorization", urlEncode(accessToken));
                        HttpUtils.postJsonWithHeaders(url, data, headers, new Callback() {
                            @Override
                            public void onFailure(@NotNull Call call,
                                                  @NotNull IOException e) {
                                callback.call(401, "拨打失败,"+e.getMessage(), new JSONObject());
                            }

                            @Override
                            public void onResponse(@NotNull Call call,
                                                   @NotNull Response response)
                                    throws IOException {
                                try {
                                    JSONObject result = new JSONObject(response.body().string());
                                    int errCode = result.getInt("errcode");
                                    if (errCode == 0) {
                                        callback.call(0, "拨打成功", result);
                                    } else {
                                        callback.call(401, "拨打失败", result);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.call(401, "拨打失败"+e.getMessage(), new JSONObject());
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.call(401, e.getMessage(), new JSONObject());
                    }
                } else {
                    callback.call(err, message, tokenData);
                }
            }
        });
    }

    /**
     * Starts the dial chain: getPhonePrefix, then DialCallback adds the prefix and calls
     * connectSocket, then DialAfterConnectCallback calls callOut. authorize therefore runs twice
     * per dial, once for the call socket and once inside callOut. This catch only covers
     * exceptions thrown synchronously; later failures arrive through callback.
     */
    public void dialPhone(final String user_id, final String appType, final String number, final ResponseCallback callback) {
        try {
            getPhonePrefix(new DialCallback(this, appType, user_id, number, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.call(401, "拨打失败，"+e.getMessage(), new JSONObject());
        }
    }


    public void authCall(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("action", "call");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SocketManager2.getInstance().emitWithCallback("eyuAuthV11", data, callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * The reply is forwarded first; only when err is 0 is a usage event then logged through
     * CrashReporter.
     */
    public void applyService(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("eyuApplyV11", new ResponseCallback() {
                @Override
                public void call(int err, String message, JSONObject data) {
                    callback.call(err, message, data);
                    if (err == 0) {
                        CrashReporter.getInstance().onLogSent("电话助理.开通服务");
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    public void testService(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("eyuTestV11", callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * Sends an empty payload with a reply handler that does nothing, and does not check the
     * connection first.
     */
    public void reportCallOutSuccess() {
        try {
            SocketManager2.getInstance().emitWithCallback("eyuCallOutSuccess", new JSONObject(), new ResponseCallback() {
                @Override
                public void call(int err, String message, JSONObject data) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike getRecordList there is no connection check. 401 is reported only for an exception
     * thrown here, and the id is sent under the key uuid.
     */
    public void deleteRecord(String id, final ResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("uuid", id);
            SocketManager2.getInstance().emitWithCallback("eyuDeleteRecordV11", data, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }

    /**
     * offset and limit page the list. An isIntervention of -1 leaves the filter out; any other
     * value is sent as is. On success the reply is parsed to refresh the unread-log badge before
     * the caller sees the data, so even a null callback still updates the badge.
     */
    public void getRecordList(int offset, int limit, int isIntervention, final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            try {
                JSONObject data = new JSONObject();
                data.put("offset", offset);
                data.put("limit", limit);
                if (isIntervention != -1) {
                    data.put("isIntervention", isIntervention);
                }

                SocketManager2.getInstance().emitWithCallback("eyuGetRecordListV11", data, new ResponseCallback() {
                    @Override
                    public void call(int err, String message, JSONObject data) {
                        if (err == 0) {
                            // Parses the raw reply with fastjson into AiCallLogEntity. errcode is
                            // compared as the string "0", not as a number.
                            AiCallLogEntity entity = JSON.parseObject(data.toString(), new TypeReference<AiCallLogEntity>() {
                            });
                            if (entity != null && entity.getErrcode().equals("0")) {
                                int unReadLogCount = entity.getPage().getTotals_ai_unread();
                                // -1 hides the badge when nothing is unread
                                TelephoneAssistant.postUpdateLogBadge(unReadLogCount == 0 ? -1 : unReadLogCount);
                            }

                        }
                        if (callback != null) {
                            callback.call(err, message, data);
                        }

                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.call(401, "获取失败", new JSONObject());
                }
            }

        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * Fetches the first page of 10 with no filter and no callback, so it runs only for the badge
     * update inside getRecordList.
     */
    public void loadDefaultRecords() {
        getRecordList(0, 10, -1, null);
    }

    public void authRecord(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("action", "getRecord");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SocketManager2.getInstance().emitWithCallback("eyuAuthV11", data, callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * The id goes under recordId here, while deleteRecord sends it as uuid.
     */
    public void getRecord(String id, final ResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("recordId", id);
            SocketManager2.getInstance().emitWithCallback("eyuGetRecordV11", data, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }

    public void getSettings(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("eyuGetSettingV11", callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * Requests a one-time code over SocketManager2 and stores eid and appType. It also stores the
     * code itself as the access token, so getAccessToken returns the code until requestAccessToken
     * replaces it. updateRingTime then runs with the newly stored user id.
     */
    public void fetchAuthCode(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("eyuCodeV11", new ResponseCallback() {
                @Override
                public void call(int err, String message, JSONObject data) {
                    if (err == 0) {
                        try {
                            String code = data.getString("code");
                            String userId = data.getString("eid");
                            String appType = data.getString("appType");
                            setUserId(userId);
                            setAppType(appType);
                            setAccessToken(code);
                            // Reports the code only after the ring time update succeeded
                            updateRingTime(new ResponseCallback() {
                                @Override
                                public void call(int errCode, String msg, JSONObject jsonObject) {
                                    if(errCode==0){
                                        if (callback != null) {
                                            callback.call(err, message, data);
                                        }
                                    }else {
                                        if (callback != null) {
                                            callback.call(401, msg, new JSONObject());
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null)
                                callback.call(401, e.getMessage(), new JSONObject());
                            return;
                        }
                    } else {
                        // A non-zero err is forwarded with an empty object, and the server's data
                        // is dropped.
                        if (callback != null)
                            callback.call(err, message, new JSONObject());
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    public void getForbidInfo(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("eyuGetForbid", callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * The reply is expected to carry prefix, which DialCallback reads and joins to the dialled
     * number.
     */
    public void getPhonePrefix(final ResponseCallback callback) {
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("eyuGetPrefix", callback);
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * AccountService.refreshAccount runs after the reply is forwarded, whatever err is. The event
     * name is sent exactly as spelled.
     */
    public void getTelephoneAssistInfo(final ResponseCallback callback) {

        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            SocketManager2.getInstance().requestWithCallback("getTelephoneAssitInfo", new ResponseCallback() {
                @Override
                public void call(int err, String message, JSONObject data) {
                    if (callback != null) {
                        callback.call(err, message, data);
                    }
                    AccountService.getInstance().refreshAccount();
                }
            });
        } else {
            if (callback != null) {
                callback.call(404, "网络连接失败", new JSONObject());
            }
        }
    }

    /**
     * Encodes in form-urlencoded style, so a space becomes +. UTF-8 is always supported by the
     * platform, so returning the input unchanged after the catch is only a formal fallback.
     */
    public final String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
