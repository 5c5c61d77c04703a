/*
 * Stand-in for the car-partner websocket of the app's servers (api.car-service.example/car-partner/ws, as
 * app.speech.CarPartnerSocket uses it): the driver's phone opens it with its car session id (from
 * car-partner/login) in the Authorization header; each message is a JSON object {event, data}. The server
 * keeps per session the lines the phone sent (by contentUid), the lines of the car that the phone has read,
 * and the recording and screen states; it answers each event from that state, and ends the talk
 * (data.code 10001) once the session is broken. A car device has no client here: a test speaks for it with
 * carSays, and the car plays a line for as long as the stand-in TTS would speak it.
 */
package com.renralio.voicebook.stub.server;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.util.ReferenceCountUtil;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import static com.renralio.voicebook.stub.server.Replies.map;

public final class CarPartnerEvents extends ChannelInboundHandlerAdapter {
    static final String PATH = "/car-partner/ws";
    /** The talk has ended: the car session is no longer open. */
    static final int MATCH_ENDED = 10001;

    static final class Session {
        /** Lines the phone sent: contentUid to text. */
        final Map<String, String> sent = new ConcurrentHashMap<>();
        /** Lines of the car that the phone acknowledged. */
        final Set<String> read = ConcurrentHashMap.newKeySet();
        volatile int recordingStatus;
        volatile int screenOpenStatus;
        volatile Channel phone;
    }

    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private WebSocketServerHandshaker handshaker;
    private String sessionId;

    /** The session's state (created on first use). */
    public static Session session(String sessionId) {
        return sessions.computeIfAbsent(sessionId, k -> new Session());
    }

    /** The text the phone sent under the session, by contentUid. */
    public static Map<String, String> sentLines(String sessionId) {
        return session(sessionId).sent;
    }

    /** True once the phone has acknowledged the car's line. */
    public static boolean readByPhone(String sessionId, String contentUid) {
        return session(sessionId).read.contains(contentUid);
    }

    /** The car says a line: it goes to the phone of the session; returns its contentUid, or null with no phone. */
    public static String carSays(String sessionId, String content) {
        Channel phone = session(sessionId).phone;
        if (phone == null || !phone.isActive()) return null;
        String contentUid = UUID.randomUUID().toString().replace("-", "");
        send(phone, "/car-partner/chat", map("contentUid", contentUid, "content", content,
                "timestamp", System.currentTimeMillis()));
        return contentUid;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof FullHttpRequest && PATH.equals(new QueryStringDecoder(((FullHttpRequest) msg).uri()).path())) {
            FullHttpRequest http = (FullHttpRequest) msg;
            try {
                open(ctx, http);
            } finally {
                http.release();
            }
        } else if (msg instanceof WebSocketFrame && handshaker != null) {
            try {
                frame(ctx, (WebSocketFrame) msg);
            } finally {
                ReferenceCountUtil.release(msg);
            }
        } else {
            ctx.fireChannelRead(msg);
        }
    }

    private void open(ChannelHandlerContext ctx, FullHttpRequest http) {
        String authorization = http.headers().get("Authorization");
        if (authorization == null || !CaptionEvents.carSessionOpen(authorization)) {
            ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.UNAUTHORIZED,
                    Unpooled.EMPTY_BUFFER)).addListener(ChannelFutureListener.CLOSE);
            return;
        }
        handshaker = new WebSocketServerHandshakerFactory("ws://" + http.headers().get("Host") + PATH, null, true)
                .newHandshaker(http);
        if (handshaker == null) {
            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
            return;
        }
        sessionId = authorization;
        Session session = session(sessionId);
        session.phone = ctx.channel();
        handshaker.handshake(ctx.channel(), http).addListener(f -> {
            // The car of an open session is logged in: it shows as online.
            if (f.isSuccess()) send(ctx.channel(), "/car-partner/matched-client/status", map("isOnline", true));
        });
    }

    private void frame(ChannelHandlerContext ctx, WebSocketFrame frame) throws Exception {
        if (frame instanceof CloseWebSocketFrame) {
            handshaker.close(ctx.channel(), ((CloseWebSocketFrame) frame).retain());
            return;
        }
        if (frame instanceof PingWebSocketFrame) {
            ctx.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
            return;
        }
        if (!(frame instanceof TextWebSocketFrame)) return;
        @SuppressWarnings("unchecked")
        Map<String, Object> pack = HttpFront.JSON.readValue(((TextWebSocketFrame) frame).text(), Map.class);
        String event = String.valueOf(pack.get("event"));
        @SuppressWarnings("unchecked")
        Map<String, Object> data = pack.get("data") instanceof Map ? (Map<String, Object>) pack.get("data") : Map.of();
        Channel channel = ctx.channel();
        if (!CaptionEvents.carSessionOpen(sessionId)) {
            send(channel, event, map("code", MATCH_ENDED));
            return;
        }
        Session session = session(sessionId);
        String contentUid = data.get("contentUid") == null ? null : String.valueOf(data.get("contentUid"));
        switch (event) {
            case "/car-partner/chat":
                if (contentUid == null) return;
                session.sent.put(contentUid, String.valueOf(data.get("content")));
                send(channel, "/car-partner/chat/received", map("contentUid", contentUid));
                break;
            case "/car-partner/chat/received":
                if (contentUid != null) session.read.add(contentUid);
                break;
            case "/car-partner/chat/play-audio": {
                String text = contentUid == null ? null : session.sent.get(contentUid);
                send(channel, "/car-partner/chat/play-audio/received",
                        map("contentUid", contentUid, "isExist", text != null));
                if (text != null) {
                    channel.eventLoop().schedule(() -> send(channel, "/car-partner/chat/play-audio/finished",
                            map("contentUid", contentUid)), (long) text.length() * CaptionEvents.MS_PER_CHAR,
                            TimeUnit.MILLISECONDS);
                }
                break;
            }
            case "/car-partner/set-recording-status":
                session.recordingStatus = number(data.get("recordingStatus"));
                break;
            case "/car-partner/screen-open-status/set":
                session.screenOpenStatus = number(data.get("screenOpenStatus"));
                break;
            case "/car-partner/shortcut/reset":
                // The talk starts again from the user's first common term.
                session.sent.clear();
                session.read.clear();
                send(channel, "/car-partner/shortcut/reset/received",
                        map("message", CaptionEvents.firstTerm(CaptionEvents.carSessionUid(sessionId))));
                break;
            default:
                break;
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (sessionId != null && session(sessionId).phone == ctx.channel()) session(sessionId).phone = null;
        super.channelInactive(ctx);
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private static void send(Channel channel, String event, Object data) {
        try {
            channel.writeAndFlush(new TextWebSocketFrame(HttpFront.JSON.writeValueAsString(map("event", event, "data", data))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
