/*
 * Wraps the chat-partner matching socket events. Most request methods fetch the shared socket from
 * SocketManager2, register a one-shot handler for an event name and then emit that same event
 * name, so the server's reply on that event reaches the caller's listener. Replies arrive as
 * (errCode, errMsg, data) through ListenerWrapper.wrapResponse: code 0 goes to a success callback,
 * a few specific codes go to dedicated listener methods, and all other codes go to onFail.
 * Matching works differently: enterRoom starts it on success, and its handler stays registered
 * across replies until leaveRoom or offMatch removes it. Every request method returns without
 * calling the listener when no socket is available.
 */
package app.socket;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.entity.slv.ChatterEntity;

import io.socket.client.Socket;

import logging.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天者匹配相关的 socket 接口
 */
public class ChatterSocketApi {
    /**
     * Base result listener: onSuccess receives the reply's data object for code 0, and onFail,
     * inherited from FailListener, handles every other code.
     */
    public interface JsonResultListener extends FailListener {
        void onSuccess(JSONObject data);
    }
    /**
     * Shared failure callback that carries the server code, message and raw data; every listener
     * type declared in this class extends it, directly or through another listener.
     */
    public interface FailListener {
        void onFail(int errCode, String errMsg, JSONObject data);
    }
    /**
     * For the match event, listenMatch calls exactly one of onSuccess, onConflict (code 57012) or
     * onFail, and then calls onMatchDone after that outcome, so onMatchDone is where work belongs
     * that must follow any result.
     */
    public interface MatchListener extends JsonResultListener {
        void onMatchDone();

        void onConflict(String errMsg);
    }

    /**
     * Through RoomErrorListener and JsonResultListener, an implementer must also provide
     * onRoomFull, onSuccess and onFail; enterRoom sends code 57013 to onRoomClosed with only the
     * message.
     */
    public interface EnterRoomListener extends RoomErrorListener {
        void onRoomClosed(String errMsg);
    }

    /**
     * onRoomFull receives only the server message; in this class enterRoom reaches it for code
     * 57011.
     */
    public interface RoomErrorListener extends JsonResultListener {
        void onRoomFull(String errMsg);
    }

    /**
     * onAlreadyFriends replaces onFail for code 57015 (the two are friends already).
     */
    public interface ApplyChatterListener extends JsonResultListener {
        void onAlreadyFriends();
    }

    /**
     * onBlocked takes no arguments and takes the place of onFail when handleUpdateResult sees code
     * 57014.
     */
    public interface UpdateChatterListener extends JsonResultListener {
        void onBlocked();
    }

    /**
     * On code 0, getAvatars passes the reply's avatars array here; there is no generic onSuccess,
     * so the rest of the reply data is not forwarded.
     */
    public interface AvatarListener extends FailListener {
        void onAvatarsLoaded(JSONArray avatars);
    }

    /**
     * On success this receives only the toast string read from the report reply, not the full data
     * object.
     */
    public interface ReportListener extends FailListener {
        void onSuccess(String toast);
    }

    /**
     * handleChattersResult fills both lists by parsing the chatters and blockers arrays of the
     * getChatters reply into ChatterEntity objects.
     */
    public interface ChattersListener extends FailListener {
        void onChattersLoaded(List<ChatterEntity> chatters, List<ChatterEntity> blockers);
    }

    /**
     * 获取当前的 socket 对象
     */
    public static Socket getSocket() {
        // Every request method here goes through this accessor, and each of them returns early
        // when it yields null.
        return SocketManager2.getSocket();
    }

    /**
     * 监听聊天匹配是否有人
     */
    public static void listenMatch(MatchListener listener) {
        // With no socket the listener gets no call at all, including onMatchDone.
        Socket socket = getSocket();
        if (socket == null) {
            return;
        }

        // socket.on, unlike the once used by the other requests, keeps this handler for every
        // later cgMatchV8 event until offMatch removes it; each further call here adds another
        // handler to the same event.
        socket.on("cgMatchV8", ListenerWrapper.wrapResponse(new ResponseCallback() {
            @Override
            public void call(int errCode, String errMsg, JSONObject data) {
                if (errCode == 0) {
                    listener.onSuccess(data);
                } else if (errCode == 57012) {
                    listener.onConflict(errMsg);
                } else {
                    listener.onFail(errCode, errMsg, data);
                }
                // This sits after the if/else chain, so onMatchDone follows onSuccess, onConflict
                // and onFail alike.
                listener.onMatchDone();
            }
        }))
                .emit("cgMatchV8", new JSONObject());
    }

    /**
     * Two-way dispatch: code 0 goes to onSuccess, and any other code, including negative ones,
     * goes to onFail with the message and data unchanged.
     */
    public static void handleResult(JsonResultListener listener, int errCode, String errMsg, JSONObject data){
        if (errCode == 0) {
            listener.onSuccess(data);
        } else {
            listener.onFail(errCode, errMsg, data);
        }
    }
    /**
     * Same dispatch as handleResult, except that successful data is passed to Logger.logResult
     * before onSuccess; setChatterName routes the cgSetName reply through here.
     */
    public static void handleNameResult(JsonResultListener listener, int errCode, String errMsg, JSONObject data){
        if (errCode == 0) {
            Logger.logResult(data);
            listener.onSuccess(data);
        } else {
            listener.onFail(errCode, errMsg, data);
        }
    }
    /**
     * Three-way dispatch for apply replies: 0 goes to onSuccess, 57015 goes to onAlreadyFriends
     * with no message or data, and anything else goes to onFail; applyChatter's inline handler
     * applies the same mapping.
     */
    public static void handleApplyResult(ApplyChatterListener listener, int errCode, String errMsg, JSONObject data){
        if (errCode == 0) {
            listener.onSuccess(data);
        } else if (errCode == 57015) {
            listener.onAlreadyFriends();
        } else {
            listener.onFail(errCode, errMsg, data);
        }
    }

    /**
     * updateChatter routes its reply through here. For example, a reply with code 57014 calls only
     * onBlocked and its message and data are dropped, while code 3 would go to onFail.
     */
    public static void handleUpdateResult(UpdateChatterListener listener, int errCode, String errMsg, JSONObject data){
        if (errCode == 0) {
            listener.onSuccess(data);
        } else if (errCode == 57014) {
            listener.onBlocked();
        } else {
            listener.onFail(errCode, errMsg, data);
        }
    }
    /**
     * Same mapping as handleResult; deleteChatter's inline handler applies the same rule.
     */
    public static void handleDeleteResult(JsonResultListener listener, int errCode, String errMsg, JSONObject data){
        if (errCode == 0) {
            listener.onSuccess(data);
        } else {
            listener.onFail(errCode, errMsg, data);
        }
    }
    /**
     * On code 0, each org.json array is turned into text and re-parsed by fastjson into
     * ChatterEntity lists. If either chatters or blockers is absent, getJSONArray throws, the
     * exception is printed, and neither callback runs.
     */
    public static void handleChattersResult(ChattersListener listener, int errCode, String errMsg, JSONObject data){
        try {
            if (errCode == 0) {
                listener.onChattersLoaded(JSON.parseArray(data.getJSONArray("chatters").toString(), ChatterEntity.class),
                        JSON.parseArray(data.getJSONArray("blockers").toString(), ChatterEntity.class));
            } else {
                listener.onFail(errCode, errMsg, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias of listenMatch; enterRoom calls it after a successful room entry.
     */
    public static void startMatch(MatchListener listener) {
        listenMatch(listener);
    }

    /**
     * 取消匹配
     */
    public static void offMatch() {
        // off with only an event name drops every cgMatchV8 handler, including those added by
        // repeated listenMatch calls; leaveRoom calls this before sending its own request.
        getSocket().off("cgMatchV8");
    }

    /**
     * 申请聊天
     *
     * @param uid      聊天者id
     */
    public static void applyChatter(String uid, ApplyChatterListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }
        try {
            // The handler is registered with once before the emit, so the single reply is caught
            // and the handler is then removed; the request body is {chatterUid: uid}.
            socket.once("cgApplyChatter", ListenerWrapper.wrapResponse(new ResponseCallback() {
                        @Override
                        public void call(int errCode, String errMsg, JSONObject data) {
                            if (errCode == 0) {
                                listener.onSuccess(data);
                            } else if (errCode == 57015) {
                                listener.onAlreadyFriends();
                            } else {
                                listener.onFail(errCode, errMsg, data);
                            }
                        }
                    }))
                    .emit("cgApplyChatter", new JSONObject().put("chatterUid", uid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置性别与年龄范围标签
     *
     * @param sex 性别
     * @param minAge 最小年龄
     * @param maxAge 最大年龄
     */
    public static void setLabel(String sex, int minAge, int maxAge, JsonResultListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }
        // The values are sent as given, with no range check, so a minAge greater than maxAge
        // reaches the server unchanged.
        JSONObject params = new JSONObject();
        try {
            params.put("sex", sex);
            params.put("minAge", minAge);
            params.put("maxAge", maxAge);
            // The avatar field is always sent as "default", whatever the caller passes.
            params.put("avatar", "default");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.once("cgSetLabel", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            listener.onSuccess(data);
                        } else {
                            listener.onFail(errCode, errMsg, data);
                        }
                    }
                }))
                .emit("cgSetLabel", params);
    }


    /**
     * 获取标签
     */
    public static void getLabel(JsonResultListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }
        // Sends an empty object, and the whole reply data goes to onSuccess unparsed.
        socket.once("cgGetLabel", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            listener.onSuccess(data);
                        } else {
                            listener.onFail(errCode, errMsg, data);
                        }
                    }
                }))
                .emit("cgGetLabel", new JSONObject());
    }


    /**
     * 获取头像
     */
    public static void getAvatars(AvatarListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }
        socket.once("cgGetAvatar", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            try {
                                // If the reply has no avatars array, getJSONArray throws and the
                                // exception is only printed, so neither onAvatarsLoaded nor onFail
                                // is called.
                                listener.onAvatarsLoaded(data.getJSONArray("avatars"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            listener.onFail(errCode, errMsg, data);
                        }
                    }

                }))
                .emit("cgGetAvatar", new JSONObject());
    }


    /**
     * 进入会话，成功后开始匹配
     */
    public static void enterRoom(EnterRoomListener listener, MatchListener matchListener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }
        socket.once("cgEnterRoomV8", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            // onSuccess runs before matching starts; startMatch then registers the
                            // persistent cgMatchV8 handler and emits the first match request. A
                            // room entry that fails in any way never starts matching.
                            listener.onSuccess(data);
                            startMatch(matchListener);
                        } else if (errCode == 57011) {
                            listener.onRoomFull(errMsg);
                        } else if (errCode == 57013) {
                            listener.onRoomClosed(errMsg);
                        } else {
                            listener.onFail(errCode, errMsg, data);
                        }
                    }
                }))
                .emit("cgEnterRoomV8", new JSONObject());
    }

    /**
     * 离开会话
     */
    public static void leaveRoom(JsonResultListener listener) {
        Socket socket = getSocket();
        if (socket == null) {
            return;
        }

        // Match handlers are removed before the leave request is sent, so a match reply that
        // arrives afterwards reaches no listener.
        offMatch();

        socket.once("cgLeaveRoomV8", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            listener.onSuccess(data);
                        } else {
                            listener.onFail(errCode, errMsg, data);
                        }
                    }
                }))
                .emit("cgLeaveRoomV8", new JSONObject());
    }

    /**
     * 删除聊天者
     *
     * @param uid      用户id
     */
    public static void deleteChatter(String uid, JsonResultListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }

        try {
            // The body is {chatterUid: uid}, and the reply follows handleResult's two-way mapping.
            socket.once("cgDeleteChatter", ListenerWrapper.wrapResponse(new ResponseCallback() {
                        @Override
                        public void call(int errCode, String errMsg, JSONObject data) {
                            if (errCode == 0) {
                                listener.onSuccess(data);
                            } else {
                                listener.onFail(errCode, errMsg, data);
                            }
                        }
                    }))
                    .emit("cgDeleteChatter", new JSONObject().put("chatterUid", uid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受聊天者
     */
    public static void acceptChatter(String uid, JsonResultListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }

        try {
            // Same body shape and result mapping as deleteChatter; only the event name differs.
            socket.once("cgAcceptChatter", ListenerWrapper.wrapResponse(new ResponseCallback() {
                        @Override
                        public void call(int errCode, String errMsg, JSONObject data) {
                            if (errCode == 0) {
                                listener.onSuccess(data);
                            } else {
                                listener.onFail(errCode, errMsg, data);
                            }
                        }
                    }))
                    .emit("cgAcceptChatter", new JSONObject().put("chatterUid", uid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 为聊天者设置别名
     */
    public static void setChatterName(String uid, String name, JsonResultListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }

        try {
            // The body carries chatterUid and the alias under setName; the reply goes through
            // handleNameResult, which logs successful data.
            socket.once("cgSetName", ListenerWrapper.wrapResponse(new ResponseCallback() {
                        @Override
                        public void call(int errCode, String errMsg, JSONObject data) {
                            handleNameResult(listener, errCode, errMsg, data);
                        }
                    }))
                    .emit("cgSetName", new JSONObject().put("chatterUid", uid).put("setName", name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新与聊天者的关系
     *
     * @param relation 状态
     */
    public static void updateChatter(String uid, int relation, UpdateChatterListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }

        try {
            // relation is sent as given with no validation; handleUpdateResult routes code 57014
            // to onBlocked.
            socket.once("cgUpdateChatter", ListenerWrapper.wrapResponse(new ResponseCallback() {
                        @Override
                        public void call(int errCode, String errMsg, JSONObject data) {
                            handleUpdateResult(listener, errCode, errMsg, data);
                        }
                    }))
                    .emit("cgUpdateChatter", new JSONObject().put("chatterUid", uid).put("relation", relation));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取聊天者与屏蔽者列表
     */
    public static void getChatters(ChattersListener listener) {
        Socket socket = getSocket();

        if (socket == null) {
            return;
        }
        // Parsing happens in handleChattersResult, so a success reply without either list produces
        // no callback at all.
        socket.once("cgGetChatter", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        handleChattersResult(listener, errCode, errMsg, data);
                    }
                }))
                .emit("cgGetChatter", new JSONObject());
    }

    /**
     * 举报聊天者
     *
     * @param uid      对方聊天者id
     */
    public static void reportChatter(String uid, ReportListener listener) {
        Socket socket = getSocket();
        if (socket == null) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            // The target uid is sent under reportedUid, not under chatterUid as in the other
            // chatter requests.
            params.put("reportedUid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        socket.once("cgReport", ListenerWrapper.wrapResponse(new ResponseCallback() {
                    @Override
                    public void call(int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            try {
                                // Only the toast string is forwarded. If it is missing, getString
                                // throws, the exception is printed and no callback runs.
                                listener.onSuccess(data.getString("toast"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            listener.onFail(errCode, errMsg, data);
                        }
                    }
                }))
                .emit("cgReport", params);
    }

}
