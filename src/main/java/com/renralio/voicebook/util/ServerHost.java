package com.renralio.voicebook.util;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one setting that points the app at another server: the system property {@value #PROPERTY}
 * (for example "http://127.0.0.1:8080"). While it is set, every request and socket address of the
 * app goes to that server instead of the host it names, keeping path and query; the host it was
 * meant for travels along in the header {@value #HOST_HEADER}. While it is unset, the app uses its
 * own hosts.
 */
public final class ServerHost {
    public static final String PROPERTY = "voicebook.server";
    public static final String HOST_HEADER = "X-Original-Host";

    /** Sends each request of the OkHttp client that holds it to the server of the setting. */
    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        HttpUrl server = server();
        if (server == null || isServer(request.url(), server)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .url(redirect(request.url(), server))
                .header(HOST_HEADER, request.url().host())
                .build());
    };

    private ServerHost() {
    }

    /** The server of the setting, or null while it is unset. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /**
     * The address to open for url: url itself while the setting is unset, else the same path and
     * query on the server. An empty url (a socket that names no host) gets the server's root.
     */
    public static String url(String url) {
        HttpUrl server = server();
        if (server == null) {
            return url;
        }
        if (url == null || url.isEmpty()) {
            return server.toString();
        }
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null || isServer(parsed, server) ? url : redirect(parsed, server).toString();
    }

    /** A new OkHttp client that follows the setting; otherwise what {@code new OkHttpClient()} gives. */
    public static OkHttpClient newClient() {
        return new OkHttpClient.Builder().addInterceptor(INTERCEPTOR).build();
    }

    private static boolean isServer(HttpUrl url, HttpUrl server) {
        return url.host().equals(server.host()) && url.port() == server.port();
    }

    private static HttpUrl redirect(HttpUrl url, HttpUrl server) {
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
