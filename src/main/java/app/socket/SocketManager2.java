/*
 * Holds the app's one Socket.IO connection in a static field and wraps each server call on it.
 * connectSocket logs in with an RSA-encrypted token and waits for "auth". On success it binds the
 * push listeners and emits user info, whose ack sets authenticated. Most requests register a
 * one-shot listener and emit under the same event name, so a reply is matched by name alone; a few
 * use acks instead. A disconnect event releases the socket and, while the app is in front or the
 * float service runs, connects a new one through connectWithToken.
 */
package app.socket;

import com.renralio.voicebook.util.ServerHost;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.renralio.mainlib.RSAUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.app.feature.capsuji.view.ExpiredDialog;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.entity.galrinex.ArticleLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindArticleDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntityArticle;
import com.renralio.voicebook.entity.galrinex.FindTypesDataEntity;
import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.GetVoiceTestDataEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;
import com.renralio.voicebook.entity.galrinex.SentenceLevelContentDataEntity;
import com.renralio.voicebook.entity.galrinex.SimpleKeyValueEntity;
import com.renralio.voicebook.entity.galrinex.UpdatePractiseContentEntity;
import com.renralio.voicebook.entity.galrinex.WordLevelContentDataEntity;
import com.renralio.voicebook.util.DeviceInfo2;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ImageLoadHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.CrashReporter;

import data.ServiceConfig;
import analytics.ContactDao;
import app.speech.GuestRoomManager;
import app.speech.MasterRoom;
import event.ChatEvent;
import event.OfflineEvent;
import callback.ResponseCallback;
import callback.ResultCallback;
import logging.Logger;
import settings.AppSettings;

import org.greenrobot.eventbus.EventBus;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager2 {
    /**
     * Eager singleton: all callers share this instance, so its cached listeners and flags outlive
     * any one socket.
     */
    public static final SocketManager2 instance = new SocketManager2();
    /**
     * Static, so the static getters and every instance method see the same connection. It is null
     * between releaseSocket and the next connectSocket, and the request helpers return early while
     * it is null.
     */
    public static io.socket.client.Socket  socket ;
    /**
     * Set by handleDisconnect and cleared by the next "connect" event, which then shows the
     * reconnected toast and posts ON_SOCKET_RECONNECT.
     */
    public static boolean reconnecting;
    /**
     * Set when a keep-alive ack returns 50001, 50002 or 50003; while it is true, scheduleKeepAlive
     * stops queuing new runs.
     */
    public static boolean roomDissolved = false; // 房间是否解散
    /**
     * Sent as isUpdateRoom with every keep-alive.
     */
    public static boolean updateRoom = true;
    /**
     * Each listener field is created on first bind and then reused, so an off-then-on rebind puts
     * back the same object; releaseSocket nulls most of them so a new socket gets fresh closures.
     */
    public Emitter.Listener          inviteListener;
    public Emitter.Listener          chatListener;
    public Emitter.Listener          kickListener;
    public Emitter.Listener          lockListener;
    public Emitter.Listener          ownerListener;
    public Emitter.Listener          leaveListener;
    /**
     * Set by the user-info ack (or setAuthenticated), not by the auth event, and reset by
     * releaseSocket.
     */
    public boolean authenticated = false;
    /**
     * releaseSocket leaves this instance field alone, so the info ack sends the first-connection
     * log marker once and the reconnect marker after that, unless updateFirstConnect or
     * setFirstConnect resets it.
     */
    public boolean firstConnect = true;  //第一次连接
    /**
     * Built by the first "connect" of each socket. releaseSocket nulls it so the next socket binds
     * a new one.
     */
    public Emitter.Listener          disconnectListener;
    public Emitter.Listener          webLoginListener;
    public Emitter.Listener          changeListener;
    public Emitter.Listener          offlineListener;
    public Emitter.Listener          informListener;

    /**
     * Cached ack for the user-info emit: built on the first requestUserInfo and nulled on release.
     */
    public Ack                 infoAck;
    /**
     * Allows one automatic reconnect after a failed "auth". It is cleared when that retry starts
     * and set back after any successful auth.
     */
    public boolean             authRetryable = true;
    /**
     * Start time in milliseconds of the current connection attempt. It is set just before
     * connect() and again at each disconnect, and read by the "connect" timing log.
     */
    public static long         connectStartTime;

    public static SocketManager2 getInstance() {
        return instance;
    }


    /**
     * 释放资源
     */
    public void releaseSocket() {
        // No-op when already null. off() with no argument drops every listener on the old socket,
        // so none of its late events reach the app.
        if (socket != null) {
            socket.off();
            // Nulling the cached listeners and ack makes the next connection build new ones
            // instead of reusing closures bound to this session.
            inviteListener = null;
            chatListener = null;
            kickListener = null;
            lockListener = null;
            ownerListener = null;
            leaveListener = null;
            infoAck = null;
            disconnectListener = null;
            webLoginListener = null;
            changeListener = null;
            offlineListener = null;

            AiCallClient.getInstance().release();
            ServerPushManager.getInstance().unregisterPush();

            // Disconnect runs after off(), so the app's own disconnect listener does not fire for
            // this deliberate release and does not start another reconnect.
            socket.disconnect();
            // Clearing the static field lets connectSocket, which returns early while socket is
            // set, build a new connection.
            socket = null;
            authenticated = false;
        }

    }

    /**
     * 重连
     */
    public void connectWithToken() {
        // With no stored token it returns before releasing anything, so the current socket, if
        // any, stays as it is.
        if (InputValidator.isBlank(UserSession.getToken())) {
            return;
        }
        // String literals are interned, so this block and handleDisconnect lock the same monitor,
        // and a release-then-connect cannot interleave with a disconnect teardown.
        synchronized ("socket") {
            releaseSocket(); //断线重连，先销毁原本的socket
            connectSocket(UserSession.getToken());
        }
    }
    /*
     * 处理socket断线事件
     */
    public void handleDisconnect() {
        synchronized ("socket") {
            // Setting the flag before the release lets the next "connect" handler report the
            // reconnection to the user and to ON_SOCKET_RECONNECT subscribers.
            reconnecting = true;
            releaseSocket();
            // Subscribers learn of the drop here. This method does not reconnect by itself; the
            // disconnect listener decides that afterwards.
            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.SOCKET_DISCONNECT, ""));
        }
    }

    /**
     * 连接服务器
     */
    public void connectSocket(String token) {
        // Refuses a second connection: callers must release the old socket first, as
        // connectWithToken does.
        if (socket != null) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            // The library's own reconnection waits start at 1500 ms and are capped at 3000 ms.
            options.reconnectionDelay = 1500;
            options.reconnectionDelayMax = 3000;
            // Both the polling and the WebSocket transports go through the app's shared HTTP
            // client from HttpUtils.
            options.callFactory = HttpUtils.getClient();
            options.webSocketFactory = HttpUtils.getClient();
            // A null from buildEncryptedToken makes URLEncoder.encode throw here, before socket is
            // assigned, so the outer catch reports it and socket stays null.
            String encryptToken = buildEncryptedToken(token);
            // Escapes characters of the ciphertext that are reserved in a query string. The URL
            // built next appends device, OS and app version details, and replaceAll then strips
            // every space from the whole string, so a model "AB 12" is sent as "AB12".
            String encodedToken = URLEncoder.encode(encryptToken, "utf-8");

            (socket = IO.socket(ServerHost.url(("https://api.service.example/login?client=mobile&encryption="+encodedToken
                    +"&deviceId="+DeviceInfo2.getDeviceId(RenraLioApplication.getAppContext())
                    +"&sourceModel="+DeviceInfo2.getSourceModel()
                    +"&osVersion="+DeviceInfo2.getOsVersion()
                    +"&appVersion="+DeviceInfo2.getAppVersion(RenraLioApplication.getAppContext())
                    +"&appVersionCode="+DeviceInfo2.getAppVersionCode(RenraLioApplication.getAppContext())
                    +"&channelName=小米&location=null").replaceAll(" ","")), options)).on("auth", ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    // The payload is turned into text and parsed again, so the check works whether
                    // the library delivers a JSONObject or a string.
                    try {
                        JSONObject jsonObject = new JSONObject(args[0] + "");
                        // On code 0 every push listener is bound on this socket, then user info
                        // and related data are fetched. Each bind does off before on, so running
                        // this again does not stack listeners.
                        if (jsonObject.getInt("code") == 0) {
                            bindInviteListener();
                            bindChatListener();
                            bindKickListener();
                            bindLockListener();
                            bindOwnerListener();
                            bindLeaveListener();
                            bindWebLoginListener();
                            bindChangeListener();
                            bindOfflineListener();
                            bindInformListener();
                            // Emits user/info; its ack sets authenticated, applies the user data
                            // and starts the voice-call session.
                            requestUserInfo();
                            ImageLoadHelper.loadImages(null);
                            loadSensitivities();

                            AiCallClient.getInstance().loadDefaultRecords();
                            ServerPushManager.getInstance().start();

                            fetchRenralioInfo(null);
                            // A success re-arms the one-time retry, so a later auth failure gets
                            // its own reconnect.
                            authRetryable = true;
                            // Stores two values from data for other code: isAppleTest as an app
                            // flag, and translateTimeout under the key longTimeSilence.
                            PrefStore.putAppBoolean("isAppleTest",jsonObject.optJSONObject("data").getBoolean("isAppleTest"));
                            PrefStore.putInfoInt("longTimeSilence",jsonObject.optJSONObject("data").getInt("translateTimeout"));
                        } else {
                            // The first failure disarms the retry and reconnects with a fresh
                            // socket; if that socket's auth also fails, the else branch posts the
                            // offline event. Example: codes 1 then 1 give one retry and then
                            // logout, while 1, 0, 1 retries twice because the success re-arms the
                            // retry.
                            if (authRetryable) {
                                authRetryable = false;
                                connectWithToken();
                            } else {
                                // Sticky, so an offline screen that registers after this post
                                // still receives the event.
                                EventBus.getDefault().postSticky(new OfflineEvent(BaseEvent.EventType.OFFLINE, "认证失败，请重新登录！"));
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is reported, but the connection is left as it is, with
                        // no retry and no offline event.
                        e.printStackTrace();
                        CrashReporter.getInstance().uploadCrash(e);
                    }
                    Logger.debug("auth：" + args[0] + "");
                }
            }));
            // Runs on each "connect" of this socket object, both the first one and the library's
            // own reconnects.
            socket.on("connect", ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.debug("connect");
                    // Measures the elapsed time since connectStartTime, which is either the
                    // connect() call or, after a drop, the moment of the disconnect.
                    Logger.debug(String.format("连接耗时： %d 毫秒", System.currentTimeMillis() - connectStartTime));
                    if (reconnecting) {
                        reconnecting = false;
                        ToastUtils.postShortToast("连接服务器成功!");
                        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_SOCKET_RECONNECT, "socket重连"));
                    }
                    // With a logged-in user, room listeners from the previous session are stopped
                    // by mode (MASTER or GUEST) before the web-login state is checked again.
                    if (UserSession.getCurrentUser() != null) {
                        if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.MASTER) {
                            MasterRoom.getInstance().unregisterListener();
                        } else if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.GUEST) {
                            GuestRoomManager.getInstance().stopListening();
                        }
                        // Asks getIsWebLogin. An empty string means not web-logged-in, an error
                        // code, or no token; any other value is a token, which is rejoined to
                        // shorthands with a reply handler that does nothing.
                        SocketManager2.invokeFetchWebLogin(SocketManager2.this, new ValueCallback2<String>() {
                            @Override
                            public void accept(String webToken) {
                                if (!"".equals(webToken)) {
                                    SocketManager2.invokeShorthandsJoin(SocketManager2.this, webToken, new ValueCallback2<JSONObject>() {
                                        @Override
                                        public void accept(JSONObject jsonObject) {

                                        }
                                    });
                                }
                            }
                        });
                    }
                    // The disconnect listener is built once per socket. The field is null only
                    // until the first connect after releaseSocket, so later reconnects of the same
                    // socket skip this block.
                    if (SocketManager2.getDisconnectListener(SocketManager2.this) == null) {
                        SocketManager2.setDisconnectListener(SocketManager2.this, ListenerWrapper.wrap(new VarargsCallback() {
                            @Override
                            public void call(Object... args) {
                                // Restarting the timer here makes the next "connect" log measure
                                // the whole outage.
                                connectStartTime = System.currentTimeMillis();
                                Logger.debug("disconnect");
                                ToastUtils.postShortToast("服务器连接已断开!");
                                // Releases this socket (which also removes this very listener) and
                                // posts SOCKET_DISCONNECT; the reconnecting flag it sets lets the
                                // next connect announce itself.
                                handleDisconnect();
                                // Reconnects only while the app is in front or the float service
                                // runs; otherwise the app stays offline until something calls
                                // connectWithToken.
                                if (AppSettings.getInstance().isAppForeground() || FloatService.serviceRunning) {
                                    connectWithToken();
                                }
                            }
                        }));
                        // Calling off before on keeps exactly one disconnect listener on this
                        // socket.
                        getSharedSocket().off("disconnect");
                        getSharedSocket().on("disconnect", SocketManager2.getDisconnectListener(SocketManager2.this));
                    }
                }
            }));
            // Set right before connect() so the connect log measures only this connection attempt.
            connectStartTime = System.currentTimeMillis();
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().uploadCrash(e);
        }

    }

    /**
     * 生成RSA加密后的token
     */
    public final String buildEncryptedToken(String token) {
        // The plain payload holds the token, the current time in milliseconds, the certificate
        // SHA-1 from getAppSignatureSha1 and the os tag. The whole JSON text is encrypted by
        // RSAUtil, and any exception returns null.
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("time", System.currentTimeMillis());
            json.put("sign", getAppSignatureSha1());
            json.put("os", "android");
            String encryptText = json.toString();
            return RSAUtil.encryptRSA(encryptText);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 得到本应用签名的SHA1值
     * @return String
     */
    public static String getAppSignatureSha1() {
        // Stays null if any step fails. buildEncryptedToken then puts null, which org.json treats
        // as removing the sign key.
        String strSign = null;
        try {
            android.content.pm.Signature sig;
            // Takes the first signing certificate of the app's own package.
            sig = RenraLioApplication.getAppContext().getPackageManager().getPackageInfo(RenraLioApplication.getAppContext().getPackageName(), 64).signatures[0];
            String signName = "SHA1";
            ByteArrayInputStream cert = new ByteArrayInputStream(sig.toByteArray());
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(cert);
            // The digest covers the full encoded certificate, not only its key; publicKey holds
            // the 20-byte SHA-1 result.
            MessageDigest md = MessageDigest.getInstance(signName);
            byte[] publicKey = md.digest(x509Cert.getEncoded());
            StringBuilder hexString = new StringBuilder(publicKey.length * 2);
            for (int i = 0; i < publicKey.length; i++) {
                // Integer.toHexString sign-extends negative bytes, so the next two steps pad
                // single digits and keep the last two of eight. Example: 10 gives "a" and then
                // "0a"; -85 gives "ffffffab" and then "ab".
                String appendString  = Integer.toHexString(publicKey[i]);
                int length = appendString.length();
                if (length == 1) {
                    appendString  = "0" + appendString  ;
                }
                if (length > 2) {
                    appendString  = appendString .substring(length - 2, length);
                }
                // The result is uppercase pairs joined by colons, such as "0A:AB:…", which is 59
                // characters for a 20-byte digest.
                hexString .append(appendString .toUpperCase());
                if (i < publicKey.length - 1) {
                    hexString .append(':');
                }
            }
            strSign = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSign;
    }

    /**
     * 用内置公钥校验SHA256WithRSA签名
     */
    public static boolean verifySignature(String content, String sign) {
        try {
            // Splitting on the five-dash markers puts the key text at index 2 for a PEM-framed
            // key: "-----BEGIN X-----\nBODY\n-----END X-----" splits into an empty string, the
            // header, the body and the footer.
            String publicKey = RSAUtil.getPublicKey().split("-----")[2];
            Signature signature = Signature.getInstance("SHA256WithRSA");
            // The Base64 body is decoded as an X.509-encoded RSA public key and used to verify.
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey.getBytes(), 0))));
            // The content is hashed as UTF-8 bytes, and sign must be Base64 text of the signature.
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign.getBytes(), 0));
        } catch (Exception e) {
            Log.e("失败失败失败：", e.toString());
            return false;
        }
    }

    /**
     * 请求用户信息
     */
    public final void requestUserInfo() {
        // The ack is built once and reused on later calls until releaseSocket clears it.
        if (infoAck == null) {
            infoAck = new Ack() {
                @Override
                public void call(Object... args) {
                    // Only a true refresh result posts the sticky CONNECTED_AND_UPDATE_SELF_INFO
                    // event and saves the VIP account.
                    AccountService.getInstance().refreshAccountInfo(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            if (aBoolean) {
                                EventBus.getDefault().postSticky(new ChatEvent(BaseEvent.EventType.CONNECTED_AND_UPDATE_SELF_INFO, ""));
                                AccountService.getInstance().saveVipAccount();
                            }
                        }
                    });
                    // The raw ack payload is handed to applyUserData and also read below for the
                    // web token.
                    JSONObject data = (JSONObject) args[0];
                    Logger.debug("info return");
                    AccountService.getInstance().applyUserData(data);

                    // firstConnect picks which log marker goes to CrashReporter; it flips after
                    // the first ack and is never set back here.
                    if (firstConnect) {
                        CrashReporter.getInstance().onLogSent("建立连接");
                        firstConnect =false;
                    } else {
                        CrashReporter.getInstance().onLogSent("断线重连");
                    }

                    // Set here, after the info arrives, not on auth, so isAuthenticated stays
                    // false until this ack.
                    authenticated = true;
                    if (UserSession.getCurrentUser() != null) {
                        // Only a user flagged for web login checks the web token again, through
                        // setWebToken and then shorthandsJoin.
                        if (UserSession.getCurrentUser().getWebLogin()) {
                            //去字幕速记验证WebToken
                            String webToken = null;
                            try {
                                // If data, mainInfo or webToken is missing, the exception is
                                // printed and verifyWebToken still runs with a null token.
                                webToken = data.getJSONObject("data").getJSONObject("mainInfo").getString("webToken");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A false result is only logged; nothing retries.
                            SocketManager2.getInstance().verifyWebToken(webToken, new ValueCallback2<JSONObject>() {
                                @Override
                                public void accept(JSONObject jsonObject) {
                                    try {
                                        if (!jsonObject.getBoolean("result")) {
                                            Logger.error("info事件后登录字幕速记失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    // Runs for every info ack, whether the user is web-logged-in or not.
                    VoiceCallManager.startSession(UserSession.getUid());
                }
            };
        }
        try {
            JSONObject json = new JSONObject();
            json.put("clientTime", System.currentTimeMillis());
            // Sent with an ack rather than a reply event, and the payload carries only the client
            // clock. It is called from the auth handler, where socket is set; the field is used
            // with no null check.
            socket.emit("/renralio/socket/v13/user/info", json, infoAck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The screen the user is on ("toVoiceGame", "toHear"), set by the tab that shows. */
    public String currentPage;

    public void setCurrentPage(String page) {
        currentPage = page;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Forwards each chat payload unparsed as a CHAT_MSG_CHANGED event. Like every bind method, it
     * reuses the cached listener and calls off before on, so binding again leaves one listener.
     */
    public final void bindChatListener() {
        if (chatListener == null) {
            chatListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.CHAT_MSG_CHANGED, args[0]));
                }
            });
        }
        socket.off("chat");
        socket.on("chat", chatListener);
    }

    /**
     * 邀请事件
     */
    public final void bindInviteListener() {
        // The invite listener only logs the payload.
        if (inviteListener == null) {
            inviteListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                }
            });
        }
        socket.off("invite");
        socket.on("invite", inviteListener);
    }

    /**
     * Maps the authVoiceGame reply onto the listener: code 0 calls onClose, code 53008 calls
     * onOpen, and any other code calls onError with the message. Example: code 1 gives onError(1,
     * msg). The data object is not read.
     */
    public static void dispatchVoiceGameResult(ConnectionListener listener, int code, String s, JSONObject jsonObject) {
        if (code == 0) {
            listener.onClose();
        } else if (53008 == code) {
            listener.onOpen();
        } else {
            listener.onError(code, s);
        }
    }

    public void requestVoiceGameAuth(final ConnectionListener connectionListener) {
        // Goes through requestWithCallback, so with no socket the listener never hears back.
        requestWithCallback("authVoiceGame", (code, msg, data) -> dispatchVoiceGameResult(connectionListener, code, msg, data));
    }

    /**
     * Routes a kick by the current user's mode: MASTER goes to MasterRoom.onKicked and any other
     * mode to GuestRoomManager. A current user must be set when a kick arrives.
     */
    public final void bindKickListener() {
        if (kickListener == null) {
            kickListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                    //被踢
                    if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.MASTER) {
                        MasterRoom.getInstance().onKicked((JSONObject) args[0]);
                    } else {
                        GuestRoomManager.getInstance().onGuestKicked((JSONObject) args[0]);
                    }
                }
            });
        }
        socket.off("kick");
        socket.on("kick", kickListener);
    }

    /**
     * Each lock payload goes to ContactDao.onLock as a JSONObject.
     */
    public final void bindLockListener() {
        if (lockListener == null) {
            lockListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                    ContactDao.getInstance().onLock((JSONObject) args[0]);
                }
            });
        }
        socket.off("lock");
        socket.on("lock", lockListener);
    }

    /**
     * Hands each owner payload to ContactDao.onOwner without logging it first.
     */
    public final void bindOwnerListener() {
        if (ownerListener == null) {
            ownerListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    ContactDao.getInstance().onOwner((JSONObject) args[0]);
                }
            });
        }
        socket.off("owner");
        socket.on("owner", ownerListener);
    }

    /**
     * Routes a leave by mode, like kicks: MASTER goes to MasterRoom.onGuestLeft and any other mode
     * to GuestRoomManager.onGuestLeft.
     */
    public final void bindLeaveListener() {
        if (leaveListener == null) {
            leaveListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                    if (UserSession.getCurrentUser().getCurrentMode() == UserEntity.UserModeEnum.MASTER) {
                        MasterRoom.getInstance().onGuestLeft((JSONObject) args[0]);
                    } else {
                        GuestRoomManager.getInstance().onGuestLeft((JSONObject) args[0]);
                    }
                }
            });
        }
        socket.off("leave");
        socket.on("leave", leaveListener);
    }

    /**
     * 绑定设置是否是网页登录状态的监听
     */
    public final void bindWebLoginListener() {
        // A non-zero code returns before any state changes. A parse error leaves isWebLogin false,
        // and that false is still set on the user, posted and saved.
        if (webLoginListener == null) {
            webLoginListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    JSONObject return_data = (JSONObject) args[0];
                    Logger.verbose(return_data.toString());
                    boolean isWebLogin = false;
                    try {
                        int code = return_data.getInt("code");
                        if (code != 0) {
                            Logger.error("code=" + code + " errMsg=");
                            return;
                        }
                        JSONObject dataObj = return_data.getJSONObject("data");
                        isWebLogin = dataObj.getBoolean("isWebLogin");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    UserSession.getCurrentUser().setWebLogin(isWebLogin);
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.IS_WEB_LOGIN, isWebLogin));
                    PrefStore.putInfoBoolean("is_web_login", isWebLogin);
                }
            });
        }
        socket.off("setIsWebLogin");
        socket.on("setIsWebLogin", webLoginListener);
    }

    /**
     * Each change payload goes to ContactDao.onChange.
     */
    public final void bindChangeListener() {
        if (changeListener == null) {
            changeListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                    ContactDao.getInstance().onChange((JSONObject) args[0]);
                }
            });
        }
        socket.off("change");
        socket.on("change", changeListener);
    }

    /**
     * Any offline push posts a sticky OfflineEvent telling the user the account logged in
     * elsewhere; the payload is only logged.
     */
    public final void bindOfflineListener() {
        if (offlineListener == null) {
            offlineListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.debug(args);
                    EventBus.getDefault().postSticky(new OfflineEvent(BaseEvent.EventType.OFFLINE, "您的账号在其他设备登录，您已经被强制下线！"));
                }
            });
        }
        socket.off("offline");
        socket.on("offline", offlineListener);
    }

    /**
     * Acts on data.type from each code-0 informV3 push; types not listed in the switch do nothing.
     */
    public final void bindInformListener() {
        if (informListener == null) {
            informListener = ListenerWrapper.wrap(new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    JSONObject obj = (JSONObject) args[0];
                    Logger.debug(obj);
                    try {
                        if (obj.getInt("code") == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            JSONObject attach = null;
                            // attach is read only when present; the handlers for types 4 and 7
                            // need data to carry it.
                            if (data.has("attach")) {
                                attach = data.getJSONObject("attach");
                            }
                            int type = data.getInt("type");
                            switch (type) {
                                // Type 1 has no break, so it shares type 2's account refresh, and
                                // UPDATE_SELF_INFO is posted whatever the refresh result is.
                                case 1:
                                    //更新自己信息
                                case 2:
                                    AccountService.getInstance().refreshAccountInfo(new ResultCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean aBoolean) {
                                            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.UPDATE_SELF_INFO, ""));
                                        }
                                    });
                                    break;
                                // Types 3 and 6 are ignored.
                                case 3:
                                case 6:
                                    return;
                                // Friend events reopen SignChattingActivity only when it is
                                // already the current activity, and are dropped anywhere else.
                                // Type 4 passes attach.uid with "apply", and type 5 sends
                                // "add_success" with no uid.
                                case 4:
                                    //好友申请消息
                                    if (!(RenraLioApplication.getCurrentActivity() instanceof SignChattingActivity)) {
                                        return;
                                    }
                                    Intent intent = new Intent(RenraLioApplication.getAppContext(), SignChattingActivity.class);
                                    intent.putExtra("is_friend_event", true);
                                    intent.putExtra("type_friend_event", "apply");
                                    intent.putExtra("uid", attach.getString("uid"));
                                    RenraLioApplication.getCurrentActivity().startActivity(intent);
                                    break;
                                case 5:
                                    //同意好友申请消息
                                    if (!(RenraLioApplication.getCurrentActivity() instanceof SignChattingActivity)) {
                                        return;
                                    }
                                    Intent intent1 = new Intent(RenraLioApplication.getAppContext(), SignChattingActivity.class);
                                    intent1.putExtra("is_friend_event", true);
                                    intent1.putExtra("type_friend_event", "add_success");
                                    RenraLioApplication.getCurrentActivity().startActivity(intent1);
                                    break;
                                case 7:
                                    // attach.word and attach.img become the dialog's text and time
                                    // arguments.
                                    String text = attach.getString("word");
                                    String time = attach.getString("img");
                                    ExpiredDialog.showExpiredDialogSafely(text, time);
                                    break;

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        socket.off("informV3");
        socket.on("informV3", informListener);
    }

    public static io.socket.client.Socket getSocket() {
        return socket;
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

    /**
     * 退出字幕速记
     */
    public void requestQuitShorthands(ResponseCallback b) {
        // The reply reaches b through requestWithCallback; with no socket, b is not called.
        requestWithCallback("quitShorthands", b);
    }

    /**
     * 加入字幕速记
     */
    public static void invokeShorthandsJoin(final SocketManager2 socketManager2, String webToken, ValueCallback2<JSONObject> callback) {
        // Static forwarders like this one only call the matching instance method on the given
        // manager.
        socketManager2.joinShorthands(webToken, callback);
    }

    /*
     * 获取Web端登录状态
     * */
    public static void invokeFetchWebLogin(final SocketManager2 socketManager2, ValueCallback2<String> responseCallback) {
        socketManager2.fetchIsWebLogin(responseCallback);
    }

    /*
     * 绑定下线监听
     * */
    public static void invokeBindOffline(final SocketManager2 socketManager2) {
        socketManager2.bindOfflineListener();
    }

    public static void invokeBindInform(SocketManager2 socketManager2) {
        socketManager2.bindInformListener();
    }

    public static void invokeBindInvite(SocketManager2 socketManager2) {
        socketManager2.bindInviteListener();
    }

    public static void invokeBindChat(SocketManager2 socketManager2) {
        socketManager2.bindChatListener();
    }

    public static void invokeRequestUserInfo(SocketManager2 socketManager2) {
        socketManager2.requestUserInfo();
    }

    public static void invokeLoadSensitivities(SocketManager2 socketManager2) {
        socketManager2.loadSensitivities();
    }

    public static void invokeBindKick(SocketManager2 socketManager2) {
        socketManager2.bindKickListener();
    }

    /**
     * Called by scheduleKeepAlive's runnable on each one-minute tick.
     */
    public static void invokeKeepAlive(SocketManager2 socketManager2) {
        socketManager2.sendKeepAlive();
    }

    public static void invokeBindLock(SocketManager2 socketManager2) {
        socketManager2.bindLockListener();
    }

    public static void invokeBindOwner(SocketManager2 socketManager2) {
        socketManager2.bindOwnerListener();
    }

    public static void invokeBindLeave(SocketManager2 socketManager2) {
        socketManager2.bindLeaveListener();
    }

    public static void invokeBindWebLogin(SocketManager2 socketManager2) {
        socketManager2.bindWebLoginListener();
    }

    public static void invokeBindChange(SocketManager2 socketManager2) {
        socketManager2.bindChangeListener();
    }

    /**
     * 抬头项目绑定
     * webToken绑定
     */
    public final void joinShorthands(String wet, final ValueCallback2<JSONObject> callback) {
        // The raw shorthandsJoin reply goes unchanged to callback, where ShorthandsJoinCallback
        // and the connect handler read it. With no socket nothing is sent, and the debug log still
        // runs.
        final JSONObject json = new JSONObject();
        try {
            json.put("webToken", wet);
            requestCallback("shorthandsJoin", json, new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    JSONObject data = (JSONObject) args[0];
                    callback.accept(data);
                }
            });
            Logger.debug("shorthandsJoin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 字幕速记扫码登录
     * webToken绑定
     */
    public final void setWebToken(String wet, final ValueCallback2<JSONObject> callback) {
        // The raw setWebToken reply reaches callback; verifyWebToken passes a WebTokenCallback
        // here.
        final JSONObject json = new JSONObject();
        try {
            json.put("webToken", wet);
            requestCallback("setWebToken", json, new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    JSONObject data = (JSONObject) args[0];
                    callback.accept(data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交问卷
     */
    public void submitQuestionnaire(JSONObject json, final ResultListener<JSONObject, Boolean> listener) {
        // With no socket the questionnaire is dropped and the listener is never called.
        if (socket == null) return;
        socket.once("questionnaire", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());

                try {
                    int code = json.getInt("code");
                    // A non-zero code is only logged. If data is present, onSuccess runs; if it is
                    // absent, onFail(true) runs, whatever the code. Example: code 1 with data
                    // still calls onSuccess.
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                    }
                    if (json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        listener.onSuccess(data);
                    } else {
                        listener.onFail(true);
                    }

                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }));

        Logger.verbose(json.toString());
        socket.emit("questionnaire", json);
    }

    /*
     * 获取应用教程标签
     * */
    public void fetchAppTutorialLabel(ResponseCallback b) {
        requestWithCallback("getAppTutorialLabel", b);
    }

    /*
     * 获取客服联系信息，如qq、微信、公众号、邮箱
     * */
    public void fetchRenralioInfo(final ResponseCallback a) {
        // With no socket, a is not called at all. Otherwise a receives the raw reply after
        // parsing, whether or not the parse succeeds.
        if (socket == null) return;
        requestWithCallback("getRenralioInfo", new ResponseCallback() {
            @Override
            public void call(int code, String errMsg, JSONObject data) {
                if (code == 0) {
                    try {
                        // On code 0 the contact lists are replaced with new ones before filling. A
                        // JSONException part-way leaves them partly filled and skips RENRALIO_INFO.
                        JSONArray jsonArray = data.getJSONArray("qq");
                        ServiceConfig.qqList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceConfig.qqList.add(jsonArray.getString(i));
                        }
                        JSONArray array = data.getJSONArray("wechat");
                        ServiceConfig.wechatIds = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            ServiceConfig.wechatIds.add(array.getString(i));
                        }
                        // wechatAccount and email are stored in the static ServiceConfig, which
                        // other screens read.
                        ServiceConfig.wechatAccount = data.getString("wechatAccount");
                        data.getString("qqGroup");
                        ServiceConfig.email = data.getString("email");
                        data.getString("taobao");
                        EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.RENRALIO_INFO, ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // a runs for every reply, after RENRALIO_INFO has been posted when parsing
                // succeeded.
                if (a != null) a.call(code, errMsg, data);
            }
        });
    }

    /**
     * 获取文章类型内容
     */
    public void findTypeArticle(@NonNull final ValueCallback2<FindTypeContentDataEntityArticle> callback, String modelArticle) {
        // The reply listener is registered before emitting so a fast reply is not missed.
        // findTypeContents uses the same findTypeContent event, so while both are pending the
        // first reply reaches both listeners.
        if (socket == null) return;

        socket.once("findTypeContent", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                Logger.verbose(data.toString());
                try {
                    int code = data.getInt("code");
                    // errMsg is read even on success, so a reply without it throws and skips the
                    // callback; only code 0 reaches callback.
                    String errMsg = data.getString("errMsg");
                    if (code != 0) {
                        Logger.error(errMsg);
                    } else {
                        FindTypeContentDataEntityArticle model = JSON.parseObject(data.getString("data"), FindTypeContentDataEntityArticle.class);
                        callback.accept(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

        JSONObject json = new JSONObject();
        try {
            json.put("module", "article");
            json.put("type", modelArticle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        socket.emit("findTypeContent", json);
    }

    /**
     * 获取类型内容
     */
    public void findTypeContents(@NonNull final ValueCallback2<FindTypeContentDataEntity> callback, String model, String modelTheType) {
        // Here both module and type come from the caller, while findTypeArticle fixes module to
        // article and uses once directly.
        JSONObject json = new JSONObject();
        try {
            json.put("module", model);
            json.put("type", modelTheType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestCallback returns without sending when socket is null, so callback is then never
        // called.
        requestCallback("findTypeContent", json, new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                Logger.verbose(data.toString());
                try {
                    int code = data.getInt("code");
                    String errMsg = data.getString("errMsg");
                    if (code != 0) {
                        Logger.error(errMsg);
                    } else {
                        FindTypeContentDataEntity model = JSON.parseObject(data.getString("data"), FindTypeContentDataEntity.class);
                        callback.accept(model);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取类型列表
     */
    public void findTypes(@NonNull final ValueCallback2<FindTypesDataEntity> callback, String modelWord) {
        JSONObject json = new JSONObject();
        try {
            json.put("module", modelWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only code 0 reaches callback, with data parsed as FindTypesDataEntity; the reply is not
        // logged here.
        requestCallback("findTypes", json, new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                try {
                    int code = data.getInt("code");
                    String errMsg = data.getString("errMsg");
                    if (code != 0) {
                        Logger.error(errMsg);
                    } else {
                        FindTypesDataEntity model = JSON.parseObject(data.getString("data"), FindTypesDataEntity.class);
                        callback.accept(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取关卡内容
     */
    public void findLevelContent(final ValueCallback2 callback, String modelV5, String modelTheType, String modelTheLevel) {
        // The reply's data text is parsed into the entity class chosen by module: sentence, word
        // or article. Any other module returns without a callback.
        if (socket == null) return;
        socket.once("findLevelContent", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                Logger.verbose(data.toString());
                try {
                    int code = data.getInt("code");
                    String errMsg = data.getString("errMsg");
                    if (code != 0) {
                        Logger.error(errMsg);
                    } else {
                        String dataGet = data.getString("data");
                        Object model;
                        switch (modelV5) {
                            case "sentence":
                                model = JSON.parseObject(dataGet, SentenceLevelContentDataEntity.class);
                                break;
                            case "word":
                                model = JSON.parseObject(dataGet, WordLevelContentDataEntity.class);
                                break;
                            case "article":
                                model = JSON.parseObject(dataGet, ArticleLevelContentDataEntity.class);
                                break;
                            default:
                                return;
                        }
                        callback.accept(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

        JSONObject json = new JSONObject();
        try {
            json.put("module", modelV5);
            json.put("type", modelTheType);
            json.put("level", modelTheLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("findLevelContent", json);
    }

    /**
     * 获取文章
     */
    public void findArticle(String type, String level, String key, final ValueCallback2<FindArticleDataEntity> callback) {
        if (socket == null) return;
        // The request is built before the listener is registered, so a JSONException returns
        // without listening or emitting.
        JSONObject json = new JSONObject();
        try {
            json.put("module", "article");
            json.put("type", type);
            json.put("level", level);
            json.put("key", key);
        } catch (JSONException e) {
            Logger.error(e);
            return;
        }
        socket.once("findArticle", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                Logger.debug(data);
                try {
                    int code = data.getInt("code");
                    // A non-zero code is logged, but parsing still runs; if data.article is
                    // missing, the exception is logged and callback is skipped.
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + data.getString("errMsg"));
                    }
                    FindArticleDataEntity model = JSON.parseObject(data.getJSONObject("data").getJSONObject("article").toString(), FindArticleDataEntity.class);
                    callback.accept(model);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        })).emit("findArticle", json);
    }

    /**
     * 获取测试内容中的韵母
     */
    public void findTestFinals(final ValueCallback2<List<SimpleKeyValueEntity>> callback) {
        // findTestInitials listens on the same findTestContent event. With both pending, the first
        // reply reaches both listeners, and each reads its own array, finals or initials.
        if (socket == null) return;
        socket.once("findTestContent", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    // The finals array is written back to text and parsed by fastjson into
                    // key/value entities.
                    List<SimpleKeyValueEntity> list = JSON.parseArray(json.getJSONObject("data").getJSONArray("finals").toString(), SimpleKeyValueEntity.class);
                    callback.accept(list);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }));
        JSONObject json = new JSONObject();
        try {
            json.put("module", "test");
            json.put("key", "finals");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("findTestContent", json);
    }

    /**
     * 获取测试内容中的声母
     */
    public void findTestInitials(final ValueCallback2<List<SimpleKeyValueEntity>> callback) {
        // Mirrors findTestFinals, asking for key initials and reading the initials array.
        if (socket == null) return;
        socket.once("findTestContent", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    List<SimpleKeyValueEntity> list = JSON.parseArray(json.getJSONObject("data").getJSONArray("initials").toString(), SimpleKeyValueEntity.class);
                    callback.accept(list);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }));
        JSONObject json = new JSONObject();
        try {
            json.put("module", "test");
            json.put("key", "initials");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("findTestContent", json);
    }

    /**
     * 删除文章
     */
    public void delete(String[] articleIds, ValueCallback2<JSONObject> callback) {
        // Each id becomes a string element of articleIds, so an empty array sends an empty list.
        // The raw delete reply goes to callback.
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String articleId : articleIds) {
                array.put(articleId);
            }
            json.put("articleIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJsonCallback("delete", json, callback);
    }

    /**
     * 加载敏感词
     */
    public final void loadSensitivities() {
        // On code 0 the words go to RecordService as a list and to the filter as a set, so
        // duplicates collapse only in the filter: ["a","b","a"] saves three words and filters two.
        // Other codes keep the previous words.
        fetchSensitivity(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject jsonObject = (JSONObject) args[0];
                try {
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("sensitivities");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                        RecordService.getInstance().saveWords(list);
                        SensitiveWordFilter.getInstance().updateWords(new HashSet<>(list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取uuid
     * */
    public void fetchUuid(ResponseCallback b) {
        // This helper also checks connected(). Offline callers get code 404 with the disconnect
        // string and an empty object; a null b is skipped.
        if (getSocket() == null || !getSocket().connected()) {
            if (b != null) {
                b.call(404, getStringResource(R.string.disconnect_from_host), new JSONObject());
            }
            return;
        }
        SocketManager2.getInstance().requestWithCallback("getUuid", b);
    }

    public void fetchSignLangVideoLabel(ResponseCallback b) {
        requestWithCallback("getSignLangVideoLabel", b);
    }

    public final String getStringResource(@StringRes int resId) {
        Resources resources = RenraLioApplication.getAppContext().getResources();
        return resources.getString(resId);
    }

    /*
     * 获取任务列表
     * */
    public void fetchTaskList(final ResultCallback<JSONArray> callback) {
        // On code 0, data.list goes to callback. Otherwise the server's errMsg is shown as a toast
        // and callback is not called.
        requestEmptyCallback("getTaskV10", new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject result = (JSONObject) args[0];
                try {
                    if (result.getInt("code") == 0) {
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray("list");
                        callback.onResult(jsonArray);
                    } else {
                        ToastUtils.postShortToast(result.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 修改设置
     * */
    public void changeSetting(String key, String value, final app.socket.ResultCallback<String, String> callback) {
        // The reply text is parsed again. A non-zero code calls onFail(errMsg) and zero calls
        // onSuccess with an empty string; a parse error calls neither.
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value);
            requestCallback("change", json, new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    Logger.verbose(args[0].toString());
                    try {
                        JSONObject jsonObject = new JSONObject(args[0].toString());
                        if (jsonObject.getInt("code") != 0) {
                            callback.onFail(jsonObject.getString("errMsg"));
                        } else {
                            callback.onSuccess("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单一更改手机号码
     */
    public void changePhoneNumber(String phoneNumber, String smsCode, final app.socket.ResultCallback<String, String> callback) {
        // Uses the same "change" event as changeSetting, with key phoneNumber plus smsCode, so a
        // reply arriving while both are pending reaches both listeners.
        JSONObject json = new JSONObject();
        try {
            json.put("key", "phoneNumber");
            json.put("value", phoneNumber);
            json.put("smsCode", smsCode);
            requestCallback("change", json, new VarargsCallback() {
                @Override
                public void call(Object... args) {
                    try {
                        JSONObject jsonObject = new JSONObject(args[0].toString());
                        if (jsonObject.getInt("code") != 0) {
                            callback.onFail(jsonObject.getString("errMsg"));
                        } else {
                            callback.onSuccess("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取排行榜前列
     */
    public void fetchTopRanking(GetRankingEntity entity, final ValueCallback2<RankingDataList> callback) {
        // Only a code-0 reply reaches callback, with data parsed as RankingDataList; error codes
        // are logged.
        if (socket == null) return;
        socket.once("getTopRanking", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    JSONObject dataObj = json.getJSONObject("data");
                    RankingDataList myRankingEntity = JSON.parseObject(dataObj.toString(), RankingDataList.class);
                    callback.accept(myRankingEntity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

        // The entity's module, type, level, count and currentRanking become the request fields.
        String model = entity.getModule();
        String theType = entity.getType();
        String theLevel = entity.getLevel();
        int howMuch = entity.getCount();
        int currentRanking = entity.getCurrentRanking();

        JSONObject json = new JSONObject();
        try {
            json.put("module", model);
            json.put("type", theType);
            json.put("level", theLevel);
            json.put("count", howMuch);
            json.put("currentRanking", currentRanking);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.verbose(json.toString());
        socket.emit("getTopRanking", json);
    }

    /**
     * 获取我附近的排行
     */
    public void fetchMyRanking(GetRankingEntity entity, final ValueCallback2<RankingDataList> callback) {
        // Adds currentUid and direction to the top-ranking fields. fetchMyRankingSummary listens
        // on the same getMyRanking event, so a reply arriving while both are pending reaches both.
        if (socket == null) return;
        socket.once("getMyRanking", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    JSONObject dataObj = json.getJSONObject("data");
                    RankingDataList myRankingEntity = JSON.parseObject(dataObj.toString(), RankingDataList.class);
                    callback.accept(myRankingEntity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

        String model = entity.getModule();
        String theType = entity.getType();
        String theLevel = entity.getLevel();
        int howMuch = entity.getCount();
        int currentRanking = entity.getCurrentRanking();
        String currentUid = entity.getCurrentUid();
        String direction = entity.getDirection();

        JSONObject json = new JSONObject();
        try {
            json.put("module", model);
            json.put("type", theType);
            json.put("level", theLevel);
            json.put("count", howMuch);
            json.put("currentRanking", currentRanking);
            json.put("currentUid", currentUid);
            json.put("direction", direction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.verbose(json.toString());
        socket.emit("getMyRanking", json);
    }

    /*
     * 获取我的排名
     * */
    public void fetchMyRankingSummary(GetRankingEntity entity, final ResultListener<JSONObject, Integer> callback) {
        if (socket == null) return;
        socket.once("getMyRanking", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        // 53003 is the only error passed to onFail; other non-zero codes are just
                        // logged, and the caller gets no callback.
                        if (code == 53003) {
                            callback.onFail(code);
                        } else {
                            Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        }
                        return;
                    }
                    JSONObject dataObj = json.getJSONObject("data");
                    callback.onSuccess(dataObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));

        String model = entity.getModule();
        String theType = entity.getType();
        String theLevel = entity.getLevel();
        int howMuch = entity.getCount();

        JSONObject json = new JSONObject();
        try {
            json.put("module", model);
            json.put("type", theType);
            json.put("level", theLevel);
            json.put("count", howMuch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.verbose(json.toString());
        socket.emit("getMyRanking", json);
    }

    /**
     * 提交关卡得分
     */
    public void submitLevelScore(String dataCT, String orderMax, String orderTwo, int averageScore, JSONObject resultDataJSON, final ResponseCallback c) {
        if (socket == null) return;
        // The setLevelScore reply reaches c through ListenerWrapper.wrapResponse; the scores
        // object is sent nested as given.
        socket.once("setLevelScore", ListenerWrapper.wrapResponse(c));

        JSONObject json = new JSONObject();
        try {
            json.put("module", dataCT);
            json.put("type", orderMax);
            json.put("level", orderTwo);
            json.put("average", averageScore);
            json.put("scores", resultDataJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.verbose(json.toString());
        socket.emit("setLevelScore", json);
    }

    /**
     * 读取关卡分数
     */
    public void fetchLevelScore(String dataCT, String orderMax, String orderTwo, final ValueCallback2<JSONObject> callback) {
        if (socket == null) return;
        socket.once("getLevelScore", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    // Callback receives data.scores, not the whole data object.
                    JSONObject dataO = json.getJSONObject("data");
                    dataO = dataO.getJSONObject("scores");
                    callback.accept(dataO);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }));

        JSONObject json = new JSONObject();
        try {
            json.put("module", dataCT);
            json.put("type", orderMax);
            json.put("level", orderTwo);
        } catch (JSONException e) {
            Logger.error(e);
        }
        socket.emit("getLevelScore", json);
    }

    public void fetchDistanceOverlay(Emitter.Listener listener) {
        emitEmptyWithListener("getDistanceOverlay", listener);
    }

    /**
     * 提交拼音分数
     */
    public void submitPinyinScore(String modelW, Double modelPiont, Emitter.Listener listener) {
        // The score is passed as a Double, so put picks the Object overload, and a null score
        // leaves the key out of the payload.
        try {
            JSONObject json = new JSONObject();
            json.put("model", "pinyin");
            json.put("key", modelW);
            json.put("score", modelPiont);
            emitWithListener("setScore", json, listener);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交语音测试
     */
    public void submitVoiceTest(JSONObject json, final ValueCallback2<JSONObject> callback) {

        // The code check only logs. Callback runs whenever data is present, even with an error
        // code. exitVoiceTest shares the setVoiceTest event.
        if (socket == null) return;
        socket.once("setVoiceTest", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
                try {
                    JSONObject dataO = json.getJSONObject("data");
                    callback.accept(dataO);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
        Logger.debug(json);
        socket.emit("setVoiceTest", json);
    }

    /*
     * 退出语音测试
     * */
    public void exitVoiceTest(final ValueCallback2<Integer> callback) {
        if (socket == null) return;
        // Sends isExit true on setVoiceTest and passes data.remainderNumber to callback, which
        // also happens when the code is non-zero.
        socket.once("setVoiceTest", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
                try {
                    JSONObject dataO = json.getJSONObject("data");
                    int remainNumber = dataO.getInt("remainderNumber");
                    callback.accept(remainNumber);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isExit", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("setVoiceTest", jsonObject);
    }

    /*
     * 获取语音测试
     * */
    public void fetchVoiceTest(int modelD1, final ValueCallback2<GetVoiceTestDataEntity> callback) {
        // pageNumber carries modelD1. Code-0 replies are parsed into GetVoiceTestDataEntity, and
        // other codes are logged without a callback.
        if (socket == null) return;

        JSONObject json = new JSONObject();
        try {
            json.put("pageNumber", modelD1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(json);
        socket.once("getVoiceTest", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                Logger.verbose(data.toString());
                try {
                    int code = data.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + data.getString("errMsg"));
                        return;
                    }
                    GetVoiceTestDataEntity model = JSON.parseObject(data.getJSONObject("data").toString(), GetVoiceTestDataEntity.class);
                    callback.accept(model);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        })).emit("getVoiceTest", json);

    }

    /**
     * 更新练习内容
     */
    public void updatePracticeContent(UpdatePractiseContentEntity updatePracticeContent, @Nullable final ValueCallback2<Object> valueCallback) {
        if (socket == null) return;
        socket.once("setPracticeContent", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                // valueCallback gets null on any reply, whatever its code; a null valueCallback is
                // allowed.
                if (valueCallback != null) {
                    valueCallback.accept(null);
                }
            }
        }));

        JSONObject json = new JSONObject();
        String module = "";
        String type = "";
        String level = "";
        String key = "";
        String fieldName = "";
        Object value = null;
        module = updatePracticeContent.getModule();
        type = updatePracticeContent.getType();
        level = updatePracticeContent.getLevel();
        key = updatePracticeContent.getKey();
        value = updatePracticeContent.getT();
        // The key for value follows its runtime type: an Integer is sent as score and a Boolean as
        // isCollected.
        if (value instanceof Integer) {
            fieldName = "score";
        } else if (value instanceof Boolean) {
            fieldName = "isCollected";
        }
        try {
            json.put("module", module);
            json.put("type", type);
            json.put("level", level);
            json.put("key", key);
            json.put(fieldName, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.verbose(json.toString());
        socket.emit("setPracticeContent", json);
    }

    /**
     * 获取收藏内容
     */
    public void fetchCollectedContent(String modeO, final ValueCallback2 callback) {
        // data.practiceArr is parsed with the ContentsBean class of the requested module; an
        // unknown module returns without a callback.
        if (socket == null) return;
        socket.once("getCollectedContent", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    JSONObject dataO = json.getJSONObject("data");
                    JSONArray modeDataM = dataO.getJSONArray("practiceArr");
                    List<?> modelPractice;
                    switch (modeO) {
                        case "sentence":
                            modelPractice = JSON.parseArray(modeDataM.toString(), SentenceLevelContentDataEntity.ContentsBean.class);
                            break;
                        case "word":
                            modelPractice = JSON.parseArray(modeDataM.toString(), WordLevelContentDataEntity.ContentsBean.class);
                            break;
                        case "article":
                            modelPractice = JSON.parseArray(modeDataM.toString(), ArticleLevelContentDataEntity.ContentsBean.class);
                            break;
                        default:
                            return;
                    }
                    callback.accept(modelPractice);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }));


        JSONObject json = new JSONObject();
        try {
            json.put("module", modeO);
        } catch (JSONException e) {
            Logger.error(e);
        }
        socket.emit("getCollectedContent", json);
    }

    /**
     * 获取各模块收藏数量
     */
    public void fetchModuleCollectNum(final ValueCallback2<JSONObject> callback) {
        // Emits with no payload argument at all, unlike requestEmptyCallback, which sends an empty
        // object. Only code 0 reaches callback.
        if (socket == null) return;
        socket.once("getModuleCollectNum", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    JSONObject dataO = json.getJSONObject("data");
                    callback.accept(dataO);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }));

        socket.emit("getModuleCollectNum");
    }

    /*
     * 获得公告信息
     * */
    public void fetchNotice(String type) {
        // The type string is handed to NoticeCallback as originalUrl, which later goes into
        // NoticeDialog.showNotice.
        Logger.debug(type);
        final JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestCallback("getNoticeV7", json, new NoticeCallback(this, type));
    }

    /**
     * 进入语音游戏
     */
    public void enterVoiceGame(final ValueCallback2<JSONObject> callback) {
        // Emits with no payload; a code-0 reply hands data to callback, and other codes are
        // logged.
        if (socket == null) return;
        socket.once("enterVoiceGame", ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        Logger.error("code=" + code + " errMsg=" + json.getString("errMsg"));
                        return;
                    }
                    JSONObject dataO = json.getJSONObject("data");
                    callback.accept(dataO);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        })).emit("enterVoiceGame");
    }

    /*
     * 获取消费记录
     * */
    public void fetchConsumeList(final int howMany, Emitter.Listener listener) {
        // howMany is sent as pageNumber, and the raw reply goes to listener.
        final JSONObject jsonConsume = new JSONObject();
        try {
            jsonConsume.put("pageNumber", howMany);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emitWithListener("getConsumeList", jsonConsume, listener);
    }

    /*
     * 文章收藏
     * */
    public void keepArticle(String title, String content, String articleId, @Nullable final ValueCallback2<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("title", title);
            json.put("articleId", articleId);
            requestJsonCallback("keep", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fetchConsumeLog(final int howMany, Emitter.Listener listener) {
        // howMany is sent here as id on getConsumeLogV9.
        final JSONObject jsonConsumeLog = new JSONObject();
        try {
            jsonConsumeLog.put("id", howMany);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emitWithListener("getConsumeLogV9", jsonConsumeLog, listener);
    }

    /*
     * 获取distanceOverlay模块的支付信息
     * */
    public void fetchDistanceOverlayModule(Emitter.Listener listener) {
        // Pay info for module distanceOverlay, tagged phone android; fetchDistance sends module
        // distance without the tag.
        JSONObject content = new JSONObject();
        try {
            content.put("module", "distanceOverlay");
            content.put("phone", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fetchPayInfo(content, listener);
    }

    /**
     * 获取用户权限
     */
    public void fetchUserRight(Emitter.Listener listener) {
        emitEmptyWithListener("getUserRightV6", listener);
    }

    /**
     * Static accessors like these read or write the singleton's fields; each setter returns the
     * value it stored.
     */
    public static boolean isAuthRetryable(SocketManager2 socketManager2) {
        return socketManager2.authRetryable;
    }

    public static long getConnectStartTime() {
        return connectStartTime;
    }

    public static long setConnectStartTime(long startTime) {
        return connectStartTime = startTime;
    }

    public static boolean wasReconnecting() {
        return reconnecting;
    }

    public static boolean setAuthRetryable(SocketManager2 socketManager2, boolean retryable) {
        return socketManager2.authRetryable = retryable;
    }

    public static boolean setReconnecting(boolean reconnectingArg) {
        return reconnecting = reconnectingArg;
    }

    public static boolean setAuthenticated(SocketManager2 socketManager2, boolean authenticatedArg) {
        return socketManager2.authenticated = authenticatedArg;
    }

    /**
     * Reduces getIsWebLogin to a string: a non-zero code or isWebLogin false gives an empty
     * string, and otherwise data.webToken. A parse error calls back nothing.
     */
    public final void fetchIsWebLogin(final ValueCallback2<String> callback) {
        requestEmptyCallback("getIsWebLogin", new VarargsCallback() {
            @Override
            public void call(Object... args) {
                JSONObject json = (JSONObject) args[0];
                Logger.verbose(json.toString());
                try {
                    int code = json.getInt("code");
                    if (code != 0) {
                        callback.accept("");
                        return;
                    }
                    JSONObject dataO = json.getJSONObject("data");
                    boolean isWebLogin = dataO.getBoolean("isWebLogin");
                    if (isWebLogin) {
                        String webToken = json.getJSONObject("data").getString("webToken");
                        callback.accept(webToken);
                    } else {
                        callback.accept("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static Emitter.Listener getDisconnectListener(SocketManager2 socketManager2) {
        return socketManager2.disconnectListener;
    }

    public static Emitter.Listener setDisconnectListener(SocketManager2 socketManager2, Emitter.Listener listener) {
        return socketManager2.disconnectListener = listener;
    }

    public static Socket getSharedSocket() {
        return socket;
    }

    public static boolean isFirstConnect(SocketManager2 socketManager2) {
        return socketManager2.firstConnect;
    }

    public static boolean setFirstConnect(SocketManager2 socketManager2, boolean firstConnect) {
        return socketManager2.firstConnect = firstConnect;
    }

    public void updateFirstConnect(boolean firstConnect) {
        this.firstConnect = firstConnect;
    }

    /**
     * 获取distance模块的支付信息
     */
    public void fetchDistance(Emitter.Listener listener) {
        JSONObject content = new JSONObject();
        try {
            content.put("module", "distance");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fetchPayInfo(content, listener);
    }

    /**
     * Looks up by phoneNumber on the "find" event, which findByUid and findByUidCallback share;
     * the log runs after the emit.
     */
    public void findByPhone(String numPhone, Emitter.Listener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNumber", numPhone);
            emitWithListener("find", json, listener);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * numPhone is sent as uid on the same "find" event.
     */
    public void findByUid(String numPhone, Emitter.Listener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", numPhone);
            emitWithListener("find", json, listener);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same uid lookup on "find", but the reply arrives in ResponseCallback form.
     */
    public void findByUidCallback(String uid, ResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            emitWithCallback("find", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The payloads built by fetchDistance and fetchDistanceOverlayModule go out on getPayInfoV11.
     */
    public final void fetchPayInfo(JSONObject json, Emitter.Listener listener) {
        emitWithListener("getPayInfoV11", json, listener);
    }


    public void fetchInviteUrl(Emitter.Listener listener) {
        emitEmptyWithListener("getInviteUrl", listener);
    }

    /**
     * loadSensitivities calls this with a listener that parses the word list.
     */
    public final void fetchSensitivity(Emitter.Listener listener) {
        emitEmptyWithListener("getSensitivity", listener);
    }

    public void addContact(String contactId, Emitter.Listener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("contactId", contactId);
            emitWithListener("add", json, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * markNew is sent as setName for the contact.
     */
    public void markContact(String id, String markNew, Emitter.Listener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("contactId", id);
            json.put("setName", markNew);
            emitWithListener("mark", json, listener);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends without listening for a reply. It needs socket to be non-null, since the field is used
     * directly.
     */
    public void sendTalk(String meet, String talkNew, boolean finish) {
        JSONObject json = new JSONObject();
        try {
            json.put("blockId", meet);
            json.put("content", talkNew);
            json.put("finished", finish);

            socket.emit("talk", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void findAll(final ValueCallback2<JSONObject> callback) {
        requestEmptyJsonCallback("findAll", callback);
    }

    public void findArticleById(String id, ValueCallback2<JSONObject> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("articleId", id);
            requestJsonCallback("findOne", json, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the two-step chain setWebToken and then shorthandsJoin. WebTokenCallback and
     * ShorthandsJoinCallback each write result true or false into this one object before calling
     * callback.
     */
    public void verifyWebToken(String webToken, ValueCallback2<JSONObject> callback) {
        final JSONObject result = new JSONObject();
        setWebToken(webToken, new WebTokenCallback(this, callback, result, webToken));
    }

    public void deleteContact(String id, Emitter.Listener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("contactId", id);
            emitWithListener("del", json, listener);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void listByPhoneNumbers(JSONArray numbers, Emitter.Listener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNumList", numbers);
            emitWithListener("list", json, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first "join" reply goes to JoinCallback, which forwards it to listener and, on code 0,
     * adds a lasting "join" listener that relays later join events to the same listener. The
     * socket is used with no null check.
     */
    public void joinRoom(final String roomId, Emitter.Listener listener) {
        socket.once("join", ListenerWrapper.wrap(new JoinCallback(this, listener)));
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", roomId);
            socket.emit("join", json);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void leaveRoom(String roomId) {
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", roomId);
            // Removing every "join" listener ends the relay that joinRoom added, along with any
            // first reply still pending.
            socket.off("join");
            socket.emit("leave", json);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends without a reply listener; incoming chats come back through bindChatListener.
     */
    public void sendChatMessage(String chatId, JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", chatId);
            json.put("message", data);
            socket.emit("chat", json);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //开启轮询任务
    public void scheduleKeepAlive() {
        // Every 60 s on the main thread it sends a keep-alive and queues the next run, while
        // socket is set and roomDissolved is false. The test runs only when a run is queued, so
        // one already queued still fires, and each call starts a separate chain.
        if (socket != null && !roomDissolved) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeKeepAlive(SocketManager2.this);
                    scheduleKeepAlive();
                }
            }, 60000);
        }
    }

    /**
     * Sends kickedId and roomId with no reply handling here; kick pushes arrive through
     * bindKickListener.
     */
    public void kickUser(String userId, String roomId) {
        try {
            JSONObject json = new JSONObject();
            json.put("kickedId", userId);
            json.put("roomId", roomId);
            socket.emit("kick", json);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends roomId and isRoomLocked; lock pushes arrive through bindLockListener.
     */
    public void setRoomLocked(String id, boolean locked) {
        try {
            JSONObject json = new JSONObject();
            json.put("roomId", id);
            json.put("isRoomLocked", locked);
            socket.emit("lock", json);
            Logger.verbose(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发送RTC聊天消息
    public void startRtcChat(JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        emitWithAck("/renralio/socket/v13/rtc/chat", data, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                // Ack codes 50001 and 50002 post ON_TRTC_ROOM_DISSOLVE. Unlike the keep-alive ack,
                // this does not set roomDissolved, so keep-alive scheduling continues.
                if (code == 50001 || code == 50002) {
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ROOM_DISSOLVE, ""));
                }
            }
        });
    }

    // RTC房间保活
    public final void sendKeepAlive() {
        if (socket == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("isUpdateRoom", updateRoom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emitWithAck("/renralio/socket/v13/rtc/keep-alive", json, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                // Any of these three codes stops the keep-alive chain through roomDissolved and
                // tells subscribers the room is gone.
                if (code == 50001 || code == 50002 || code == 50003) {
                    roomDissolved = true;
                    EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ROOM_DISSOLVE, ""));
                }
            }
        });
    }

    /**
     * The core request pattern: a one-shot listener on api, then an emit under the same name. The
     * listener is added first so a fast reply is not lost; with no socket nothing is sent and b
     * never runs.
     */
    public void requestCallback(String api, JSONObject json, VarargsCallback b) {
        if (socket == null) return;
        socket.once(api, ListenerWrapper.wrap(b)).emit(api, json);
    }

    public void requestEmptyCallback(String api, VarargsCallback callback) {
        requestCallback(api, new JSONObject(), callback);
    }

    public void requestJsonCallback(final String api, JSONObject json, final ValueCallback2<JSONObject> callback) {
        if (socket == null) return;
        socket.once(api, ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                // A null callback is allowed; the reply is then consumed and dropped.
                if (callback != null) {
                    callback.accept((JSONObject) args[0]);
                }
            }
        })).emit(api, json);
    }

    public void requestEmptyJsonCallback(String api, final ValueCallback2<JSONObject> callback) {
        requestJsonCallback(api, new JSONObject(), callback);
    }

    public void requestWithCallback(final String api, ResponseCallback b) {
        emitWithCallback(api, new JSONObject(), b);
    }

    public void fetchAppTutorialByType(String type, ResponseCallback callback) {
        try {
            // put returns the same object, so the payload is built inline.
            emitWithCallback("getAppTutorialByType", new JSONObject().put("type", type), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitWithCallback(final String api, JSONObject json, final ResponseCallback b) {
        // Copies the static field into a local once, so a release on another thread between the
        // null check and the emit cannot turn it null partway.
        final Socket s = socket;
        if (s == null) return;
        Log.d("这里的数据是什么呢","444");
        s.once(api, ListenerWrapper.wrapResponse(b)).emit(api, json);
    }

    public void emitWithListener(final String api, JSONObject json, final Emitter.Listener listener) {
        final Socket s = socket;
        if (s == null) return;
        s.once(api, ListenerWrapper.wrap(new VarargsCallback() {
            @Override
            public void call(Object... args) {
                // The reply args are forwarded unchanged; a null listener just consumes the reply.
                if (listener != null) {
                    listener.call(args);
                }
            }
        })).emit(api, json);
    }

    public void emitEmptyWithListener(final String api, Emitter.Listener listener) {
        emitWithListener(api, new JSONObject(), listener);
    }

    public void emitWithAck(final String api, JSONObject json, final ResponseCallback b) {
        final Socket s = socket;
        if (s == null) return;
        // Uses a Socket.IO ack, so the reply is tied to this emit rather than matched by event
        // name.
        s.emit(api, json, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                try {
                    // Code 20001 first shows errMsg as a toast. Every reply then goes to b with
                    // data or an empty object, but a reply missing code or errMsg throws and b is
                    // not called.
                    if (data.optInt("code") == 20001) {
                        ToastUtils.postShortToast(data.optString("errMsg"));
                    }
                    b.call(data.getInt("code"), data.getString("errMsg"), data.has("data") ? data.getJSONObject("data") : new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
