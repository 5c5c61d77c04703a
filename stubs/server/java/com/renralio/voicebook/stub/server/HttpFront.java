/*
 * Stand-in for the HTTP side of the app's own servers (the *.example hosts), on loopback: it takes
 * every request of the stand-in's port that is not socket.io's, finds the endpoint by its path (the
 * host the app meant comes in the header X-Original-Host and does not change the answer) and writes
 * the endpoint's JSON (or the bytes of a file it answers with). Bodies are read as JSON objects, forms or multipart forms.
 */
package com.renralio.voicebook.stub.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HttpFront extends ChannelInboundHandlerAdapter {
    static final ObjectMapper JSON = new ObjectMapper();

    /** One endpoint: answers a request with a JSON value (usually a {code, errMsg, data} map). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request as an endpoint sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The host the app meant (for example "api.service.example"), or "" when it named none. */
        public final String host;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** The JSON object, form fields or multipart text fields of the body. */
        public final Map<String, Object> body = new LinkedHashMap<>();
        /** Multipart file parts: field name to bytes. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        /** A text field of the body, else of the query, else null. */
        public String field(String name) {
            Object value = body.containsKey(name) ? body.get(name) : query.get(name);
            return value == null ? null : String.valueOf(value);
        }
    }

    private final Map<String, Handler> routes;

    HttpFront(Map<String, Handler> routes) {
        this.routes = routes;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (!(msg instanceof FullHttpRequest)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest http = (FullHttpRequest) msg;
        QueryStringDecoder uri = new QueryStringDecoder(http.uri());
        if (uri.path().startsWith("/socket.io/")) {
            ctx.fireChannelRead(msg);
            return;
        }
        try {
            String host = http.headers().get(StandInServer.HOST_HEADER, "");
            Request request = new Request(http.method().name(), uri.path(), host);
            for (Map.Entry<String, List<String>> e : uri.parameters().entrySet()) {
                request.query.put(e.getKey(), e.getValue().get(0));
            }
            for (Map.Entry<String, String> e : http.headers()) {
                request.headers.put(e.getKey().toLowerCase(), e.getValue());
            }
            readBody(http, request);
            Handler handler = routes.get(request.path);
            // A route ending in "/*" takes every path under it (for example a token in the path).
            if (handler == null) {
                int slash = request.path.lastIndexOf('/');
                handler = slash < 0 ? null : routes.get(request.path.substring(0, slash) + "/*");
            }
            Object answer;
            HttpResponseStatus status = HttpResponseStatus.OK;
            if (handler == null) {
                System.err.println("[stand-in] no endpoint for " + request.method + " " + host + request.path);
                status = HttpResponseStatus.NOT_FOUND;
                answer = Replies.fail(404, "no such endpoint: " + request.path);
            } else {
                try {
                    answer = handler.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = HttpResponseStatus.INTERNAL_SERVER_ERROR;
                    answer = Replies.fail(500, String.valueOf(e));
                }
            }
            // An endpoint that answers bytes (a file) has them sent as they are.
            boolean raw = answer instanceof byte[];
            write(ctx, http, status, raw ? (byte[]) answer : JSON.writeValueAsBytes(answer),
                    raw ? "application/octet-stream" : "application/json;charset=utf-8");
        } finally {
            http.release();
        }
    }

    private static void readBody(FullHttpRequest http, Request request) throws Exception {
        if (http.content().readableBytes() == 0) {
            return;
        }
        String type = http.headers().get(HttpHeaderNames.CONTENT_TYPE, "").toLowerCase();
        if (type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded")) {
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), http);
            try {
                for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                    if (data instanceof FileUpload) {
                        request.files.put(data.getName(), ((FileUpload) data).get());
                    } else if (data instanceof Attribute) {
                        request.body.put(data.getName(), ((Attribute) data).getValue());
                    }
                }
            } finally {
                decoder.destroy();
            }
            return;
        }
        String text = http.content().toString(StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> json = JSON.readValue(text, Map.class);
            request.body.putAll(json);
        }
    }

    private static void write(ChannelHandlerContext ctx, FullHttpRequest http, HttpResponseStatus status, byte[] body, String type) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
        boolean keepAlive = HttpUtil.isKeepAlive(http);
        if (keepAlive) {
            response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(response);
        } else {
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
