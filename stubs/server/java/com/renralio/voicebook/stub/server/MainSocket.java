/*
 * Stand-in for the app's main socket.io server, https://api.service.example/login (namespace
 * "/login"), as app.socket.SocketManager2 uses it. On connection it reads the login query's
 * "encryption" (the JSON {token, time, sign, os} that the app RSA-encrypted through the native-library
 * stand-in), decrypts it with LibRenralio, and answers "auth" with code 0 for a token it issued that
 * is fresh, or 40001. Each event then answers {code, errMsg, data}: as the socket.io acknowledgement
 * when the app asked for one, else as an event of the same name, the two ways the app reads replies.
 * Server jobs go to a user's connections as "serverPush" {event, eventData}.
 */
package com.renralio.voicebook.stub.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.renralio.mainlib.LibRenralio;

import io.netty.util.concurrent.EventExecutor;
import io.netty.util.internal.ThreadExecutorMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

public final class MainSocket {
    /** How far the login's timestamp may be from the server's clock. */
    static final long LOGIN_TIME_SKEW_MS = 10 * 60 * 1000L;

    /** One event: answers with a reply (usually {code, errMsg, data}), or null for none. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One event as a handler sees it, from an authenticated connection. */
    public static final class Call {
        public final SocketIOClient client;
        public final Accounts.Account account;
        /** The event's JSON object, empty when it carried none. */
        public final Map<String, Object> data;

        Call(SocketIOClient client, Accounts.Account account, Map<String, Object> data) {
            this.client = client;
            this.account = account;
            this.data = data;
        }

        public String field(String name) {
            Object value = data.get(name);
            return value == null ? null : String.valueOf(value);
        }
    }

    private final SocketIONamespace namespace;
    private final Accounts accounts;
    private final Content content;

    MainSocket(SocketIONamespace namespace, Accounts accounts, Content content) {
        this.namespace = namespace;
        this.accounts = accounts;
        this.content = content;
        namespace.addConnectListener(this::login);

        on("/renralio/socket/v13/user/info", call -> {
            long clientTime = longField(call, "clientTime", System.currentTimeMillis());
            return ok(map("mainInfo", mainInfo(call.account),
                    "contacts", contacts(call.account),
                    "voiceGame", VoiceTrainEvents.voiceGame(accounts, call.account),
                    "offset", System.currentTimeMillis() - clientTime));
        });
        on("getSensitivity", call -> ok(map("sensitivities", new ArrayList<>(content.sensitivities))));
        on("getRenralioInfo", call -> ok(map("qq", new ArrayList<>(content.serviceQq),
                "wechat", new ArrayList<>(content.serviceWechat),
                "wechatAccount", content.serviceWechatAccount,
                "qqGroup", content.serviceQqGroup,
                "email", content.serviceEmail,
                "taobao", content.serviceTaobao)));
        on("getIsWebLogin", call -> ok(map("isWebLogin", call.account.webLogin, "webToken", call.account.webToken)));
        on("cgGetAvatar", call -> ok(map("avatars", new ArrayList<>(content.maskAvatars))));
        on("getUuid", call -> ok(map("uuid", UUID.randomUUID().toString())));
        on("getNoticeV7", call -> {
            Map<String, Object> notice = content.notices.get(String.valueOf(call.field("type")));
            return notice == null ? fail(1, "暂无公告") : ok(notice);
        });
        // Looks a user up by uid or phone number.
        on("find", call -> {
            Accounts.Account found = call.data.containsKey("uid")
                    ? accounts.byUid(call.field("uid")) : accounts.byPhone(call.field("phoneNumber"));
            if (found == null) {
                return ok(map("isRegister", false, "phoneNumber", Objects.toString(call.field("phoneNumber"), "")));
            }
            return ok(map("isRegister", true, "uid", found.uid, "phoneNumber", found.phone,
                    "nickName", found.nickName, "avatar", found.avatar));
        });
    }

    /** Adds (or replaces) the handler of an event. */
    public void on(String event, Handler handler) {
        namespace.removeAllListeners(event);
        namespace.addEventListener(event, Object.class,
                (client, data, ack) -> dispatch(event, handler, client, data, ack));
    }

    int push(String uid, String event, Object eventData) {
        return emit(uid, "serverPush", ok(map("event", event, "eventData", eventData)));
    }

    int emit(String uid, String event, Object payload) {
        int sent = 0;
        for (SocketIOClient client : namespace.getRoomOperations(room(uid)).getClients()) {
            client.sendEvent(event, payload);
            sent++;
        }
        return sent;
    }

    static String room(String uid) {
        return "uid:" + uid;
    }

    private void login(SocketIOClient client) {
        Accounts.Account account = null;
        try {
            String plain = LibRenralio.d(client.getHandshakeData().getSingleUrlParam("encryption"));
            if (plain != null && !plain.isEmpty()) {
                Map<?, ?> login = HttpFront.JSON.readValue(plain, Map.class);
                Object time = login.get("time");
                if (time instanceof Number
                        && Math.abs(System.currentTimeMillis() - ((Number) time).longValue()) <= LOGIN_TIME_SKEW_MS) {
                    account = accounts.byToken((String) login.get("token"));
                }
            }
        } catch (Exception e) {
            account = null;
        }
        if (account == null) {
            afterConnect(() -> client.sendEvent("auth", fail(Replies.BAD_TOKEN, "认证失败，请重新登录")));
            return;
        }
        client.set("uid", account.uid);
        client.joinRoom(room(account.uid));
        try {
            account.appVersionCode = Integer.parseInt(client.getHandshakeData().getSingleUrlParam("appVersionCode"));
        } catch (NumberFormatException e) {
            // the client reported no version: the one it reported before stays
        }
        Map<String, Object> auth = ok(map("isAppleTest", content.appleTest, "translateTimeout", content.translateTimeout));
        afterConnect(() -> client.sendEvent("auth", auth));
    }

    /**
     * Runs the job once the namespace's CONNECT packet has gone out, which the socket.io server sends
     * only after its connect listeners return: the app's client delivers an event that comes before
     * that packet with a wrong first argument.
     */
    private static void afterConnect(Runnable job) {
        EventExecutor loop = ThreadExecutorMap.currentExecutor();
        if (loop == null) {
            job.run();
        } else {
            loop.execute(job);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(String event, Handler handler, SocketIOClient client, Object data, AckRequest ack) {
        Object reply;
        Accounts.Account account = accounts.byUid(client.get("uid"));
        if (account == null) {
            reply = fail(Replies.BAD_TOKEN, "认证失败，请重新登录");
        } else {
            try {
                reply = handler.handle(new Call(client, account,
                        data instanceof Map ? (Map<String, Object>) data : Collections.emptyMap()));
            } catch (Exception e) {
                e.printStackTrace();
                reply = fail(500, String.valueOf(e));
            }
        }
        if (reply == null) {
            return;
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(reply);
        } else {
            client.sendEvent(event, reply);
        }
    }

    private static Map<String, Object> mainInfo(Accounts.Account account) {
        return map("uid", account.uid, "phoneNumber", account.phone, "nickName", account.nickName,
                "avatar", account.avatar, "sex", account.sex, "birthday", account.birthday, "job", account.job,
                "identity", account.identity, "isWebLogin", account.webLogin, "webToken", account.webToken);
    }

    private List<Map<String, Object>> contacts(Accounts.Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : account.contacts) {
            Accounts.Account contact = accounts.byUid(uid);
            if (contact != null) {
                list.add(map("uid", contact.uid, "phoneNumber", contact.phone,
                        "nickName", contact.nickName, "avatar", contact.avatar));
            }
        }
        return list;
    }

    private static long longField(Call call, String name, long otherwise) {
        Object value = call.data.get(name);
        return value instanceof Number ? ((Number) value).longValue() : otherwise;
    }
}
