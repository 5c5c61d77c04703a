/*
 * Wraps one OkHttp WebSocket to the car-partner endpoint. connect opens it with an Authorization
 * header. Each send method builds a JSON envelope of the form {"event": path, "data": {...}} and
 * writes it as a text frame. Every send method silently does nothing while socket is null, that
 * is, before connect or after disconnect. Incoming frames and connection state go only to the
 * WebSocketListener given at construction.
 */
package app.speech;

import com.renralio.voicebook.util.ServerHost;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.entity.caption.CarChatMsgBean;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class CarPartnerSocket {
    public WebSocket socket;
    public WebSocketListener listener;

    public CarPartnerSocket(WebSocketListener listener) {
        this.listener = listener;
    }

    /**
     * status is sent exactly as given, with no range check.
     */
    public void setRecordingStatus(int status) {
        if (socket != null) {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            json.put("event", "/car-partner/set-recording-status");
            data.put("recordingStatus", status);
            json.put("data", data);
            socket.send(json.toString());
        }
    }

    public void playAudio(String contentUid) {
        if (socket != null) {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            json.put("event", "/car-partner/chat/play-audio");
            data.put("contentUid", contentUid);
            json.put("data", data);
            socket.send(json.toString());
        }
    }

    public void sendChatReceived(String contentUid) {
        if (socket != null) {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            json.put("event", "/car-partner/chat/received");
            data.put("contentUid", contentUid);
            json.put("data", data);
            socket.send(json.toString());
        }
    }

    /**
     * This is the only message with no data object; it carries just the event path.
     */
    public void resetShortcut() {
        if (socket != null) {
            JSONObject json = new JSONObject();
            json.put("event", "/car-partner/shortcut/reset");
            socket.send(json.toString());
        }
    }

    public void setScreenOpenStatus(int screenOpenStatus) {
        if (socket != null) {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            json.put("event", "/car-partner/screen-open-status/set");
            data.put("screenOpenStatus", screenOpenStatus);
            json.put("data", data);
            socket.send(json.toString());
        }
    }

    /**
     * msgBean is dereferenced only once a socket exists, so a null bean throws only while
     * connected.
     */
    public void sendChatMessage(CarChatMsgBean msgBean) {
        if (socket != null) {
            JSONObject json = new JSONObject();
            json.put("event", "/car-partner/chat");
            JSONObject data = new JSONObject();
            data.put("contentUid", msgBean.getContentUid());
            data.put("content", msgBean.getContent());
            data.put("timestamp", msgBean.getTimestamp());

            json.put("data", data);
            String s = json.toString();
            socket.send(s);
        }
    }

    public void connect(String authorization) {
        // A null or empty token returns early, leaving any existing socket untouched and opening
        // nothing.
        if (TextUtils.isEmpty(authorization)) {
            return;
        }
        socket = null;
        String url = "https://api.car-service.example/car-partner/ws";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", authorization)
                .get()
                .build();

        // A new client is built on every connect. ServerHost.INTERCEPTOR sees the handshake
        // request, and read, write and connect timeouts are each 10 seconds.
        OkHttpClient client = new OkHttpClient
                .Builder()
                .addInterceptor(ServerHost.INTERCEPTOR)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();


        // newWebSocket returns at once and connects asynchronously. OkHttp queues frames sent
        // before the handshake completes.
        socket = client.newWebSocket(request, listener);
    }

    /**
     * OkHttp's close rejects codes outside the valid WebSocket range, so pass something like 1000.
     * Clearing the reference afterwards turns later sends into no-ops.
     */
    public void disconnect(int code) {
        if (socket != null) {
            socket.close(code, "close");
            socket = null;
        }
    }
}
