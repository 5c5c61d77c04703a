/*
 * Wraps one static socket.io client. createSocket builds it with a token, connect opens it and
 * reports once, emitWithCallback sends an event and hands one reply back per request, and
 * addListener subscribes for every occurrence of an event. A reply whose msg_type is "error" is
 * reported as 401, and any other reply as 0. A missing socket or an empty reply also gives 401.
 * createSocket must come before the other calls, and disconnect drops the socket together with the
 * pending requests, so a later createSocket starts fresh.
 */
package app.socket;

import com.renralio.voicebook.util.ServerHost;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.DeviceInfo2;
import com.renralio.voicebook.util.UserSession;

import callback.ResponseCallback;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Read and written only through the synchronized getSocket and setSocket. Those lock the
     * single instance that the holder creates.
     */
    private static io.socket.client.Socket socket = null;

    /** Per event, the requests of emitWithCallback still waiting for their reply, oldest first. */
    private final Map<String, Queue<Emitter.Listener>> waiting = new HashMap<>();

    private SocketManager() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes the single instance without extra locking.
     */
    private static final class SocketHolder {
        private static final SocketManager instance = new SocketManager();

        public static SocketManager getInstance() {
            return instance;
        }
    }

    public static SocketManager getInstance() {
        return SocketHolder.getInstance();
    }

    /**
     * The phone and device are each guarded separately, so a failure leaves out only that key. The
     * JSON is serialized into the "request" entry of a map and sent to MobclickAgent as the
     * "eyuai_socket_log" event.
     */
    private void sendLog(String event, String data, String resData) {
        try {
            JSONObject obj = new JSONObject();
            try {
                obj.put("phone", UserSession.getPhoneNumber());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                obj.put("device", DeviceInfo2.getSourceModel() + " " + DeviceInfo2.getOsVersion());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject eventObj = new JSONObject();
            eventObj.put("event", event);
            eventObj.put("param", data);
            eventObj.put("result", resData);
            obj.put("data", eventObj);
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("request", obj.toString());
            MobclickAgent.onEventObject(RenraLioApplication.getAppContext(), "eyuai_socket_log", eventMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void disconnect() {
        if (getSocket() != null) {
            // off() also removes the per-event reply listeners added by waitForReply. The waiting
            // queues must therefore be cleared too, or a new socket would find a queue and never
            // register its listener.
            getSocket().off();
            getSocket().disconnect();
            setSocket(null);
            synchronized (waiting) {
                waiting.clear();
            }
        }
    }

    public void connect(final ResponseCallback callback) {
        // With no socket the callback gets 401 with null data, not an empty JSONObject.
        if (getSocket() == null) {
            if (callback != null) {
                callback.call(401, "", null);
            }
            return;
        }
        Emitter.Listener onConnect = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Removes itself so that a later reconnect does not call this callback a second
                // time.
                removeListener("connect", this);
                if (callback != null) {
                    callback.call(0, "", new JSONObject());
                }
            }
        };
        getSocket().on("connect", onConnect);
        if (isDisconnected()) {
            // Building the client does not open it, so connect() is what fires the "connect"
            // listener above.
            getSocket().connect();
        } else {
            // Already connected: answered here, so the listener goes before a later reconnect
            // could answer this request again.
            removeListener("connect", onConnect);
            if (callback != null) {
                callback.call(0, "", new JSONObject());
            }
        }
    }

    /**
     * 发送事件并等待一次同名事件的回复；回复的 msg_type 为 error 时回调 401。
     * Replies come in the order of the requests: each goes to the oldest request of that event
     * still waiting, so a second request sent before the first reply gets the second reply.
     */
    public void emitWithCallback(final String event, final JSONObject data, final ResponseCallback callback) {
        // A null callback means nothing is emitted at all.
        if (callback == null) {
            return;
        }
        if (getSocket() == null) {
            callback.call(401, "", new JSONObject());
        } else {
            waitForReply(event, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // An empty reply gives 401 and is logged to analytics together with the
                    // request data.
                    if(args == null || args.length <= 0) {
                        callback.call(401, "", new JSONObject());
                        sendLog(event, data == null ? "" : data.toString(), "");
                    } else {
                        JSONObject resObj = new JSONObject();
                        try {
                            // The raw reply is wrapped under "data", so callbacks read it as
                            // resObj.getJSONObject("data").
                            resObj.put("data", args[0]);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            JSONObject resObjData = resObj.getJSONObject("data");
                            String type = resObjData.getString("msg_type");
                            boolean isError = type.equals("error");
                            callback.call(isError ? 401 : 0, "", resObj);
                        } catch (JSONException ex) {
                            // If the reply is not a JSONObject or has no msg_type, it still counts
                            // as success. For example, {"msg_type":"error"} gives 401 while
                            // {"ok":1} gives 0.
                            callback.call(0, "", resObj);
                        }
                    }
                }
            }).emit(event, data);
        }
    }

    /**
     * Queues the request's reply listener; the first request of an event on this socket adds the
     * one listener that hands each reply to the oldest request waiting.
     */
    private io.socket.client.Socket waitForReply(final String event, Emitter.Listener reply) {
        synchronized (waiting) {
            Queue<Emitter.Listener> queue = waiting.get(event);
            if (queue == null) {
                final Queue<Emitter.Listener> requests = queue = new ArrayDeque<>();
                waiting.put(event, queue);
                getSocket().on(event, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Emitter.Listener oldest;
                        synchronized (waiting) {
                            // Only the poll holds the lock, and the callback runs after it is
                            // released, so other threads can queue requests while a callback
                            // works.
                            oldest = requests.poll();
                        }
                        // A reply that arrives with no request waiting is dropped.
                        if (oldest != null) {
                            oldest.call(args);
                        }
                    }
                });
            }
            queue.add(reply);
        }
        return getSocket();
    }

    public void removeListener(String eventName, Emitter.Listener listener) {
        if (getSocket() != null) {
            getSocket().off(eventName, listener);
        }
    }

    /**
     * Unlike emitWithCallback, the listener stays for every event until the returned listener is
     * passed to removeListener. A null callback or a missing socket returns null and registers
     * nothing, and a missing socket also reports 401.
     */
    public Emitter.Listener addListener(final String event, final ResponseCallback callback) {
        if (callback == null) {
            return null;
        }
        if (getSocket() == null) {
            callback.call(401, "", new JSONObject());
            return null;
        }
        Emitter.Listener listener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if(args == null || args.length <= 0) {
                    callback.call(401, "", new JSONObject());
                    sendLog(event, "", "");
                } else {
                    JSONObject resObj = new JSONObject();
                    try {
                        resObj.put("data", args[0]);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        JSONObject resObjData = resObj.getJSONObject("data");
                        String type = resObjData.getString("msg_type");
                        boolean isError = type.equals("error");
                        callback.call(isError ? 401 : 0, "", resObj);
                    } catch (JSONException ex) {
                        callback.call(0, "", resObj);
                    }
                }
            }
        };
        getSocket().on(event, listener);
        return listener;
    }

    public synchronized io.socket.client.Socket getSocket() {
        return SocketManager.socket;
    }

    private synchronized void setSocket(io.socket.client.Socket value) {
        SocketManager.socket = value;
    }

    public io.socket.client.Socket createSocket(String TOKEN) {
        // An existing socket is returned as is, even if TOKEN differs from the token it was built
        // with.
        if (getSocket() != null) {
            return getSocket();
        }
        try {
            IO.Options opts = new IO.Options();
            // Reconnect attempts start after 500 ms and back off to at most 3000 ms.
            opts.reconnectionDelay = 500;
            opts.reconnectionDelayMax = 3000;
            opts.callFactory = HttpUtils.getClient();
            opts.webSocketFactory = HttpUtils.getClient();
            opts.query = "token=" + TOKEN;
            // Websocket only, so the connection skips the HTTP long-polling transport.
            opts.transports = new String[]{"websocket"};
            // Its own connection, so the token query is never that of another socket to the host.
            opts.forceNew = true;
            setSocket(IO.socket(ServerHost.url(""), opts));
            // The error, connect and disconnect listeners only write to the log.
            getSocket().on("error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String msg = (args.length) > 0 ? "" + args.length + "===" + args[0].toString() : "";
                    Log.d("", msg);
                }
            });
            getSocket().on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String msg = (args.length > 0) ? "-连接成功->长度：" + args.length + "===" + args[0].toString() : "";
                    Log.d("", msg);
                }
            });
            getSocket().on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String msg = (args.length > 0) ? "断开连接->长度：" + args.length + "===" + args[0].toString() : "";
                    Log.e("", msg);
                }
            });
            return getSocket();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while building, such as a malformed URL, leaves no socket and returns
            // null.
            setSocket(null);
        }
        return null;
    }

    public boolean isDisconnected() {
        // Having no socket counts as disconnected.
        if (getSocket() != null) {
            return !getSocket().connected();
        }
        return true;
    }

}
