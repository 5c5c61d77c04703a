/*
 * Stand-in for the app's own servers (api.service.example, app-server.example, pro.service.example,
 * pro.speechapp.example, www.service.example and the other *.example hosts): one small server on
 * loopback, for the tests and the start harness. One port serves both the socket.io server of
 * SocketManager2 (engine.io 3 / socket.io 2, the protocol of the app's client io.socket 1.0.2) and the
 * HTTP JSON endpoints, so the app's one setting (ServerHost, the system property voicebook.server)
 * points every host at it. It keeps its state in memory: accounts, SMS codes, tokens and content.
 */
package com.renralio.voicebook.stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelPipeline;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** The app's setting that points its hosts at this server (read by com.renralio.voicebook.util.ServerHost). */
    public static final String SETTING = "voicebook.server";
    /** The header in which the app names the host that a request was meant for. */
    public static final String HOST_HEADER = "X-Original-Host";
    /** The socket.io namespace of the main socket: the path of https://api.service.example/login. */
    public static final String MAIN_NAMESPACE = "/login";

    private static StandInServer running;

    private final Accounts accounts = new Accounts();
    private final Content content = new Content();
    private final Map<String, HttpFront.Handler> httpRoutes = new ConcurrentHashMap<>();
    private SocketIOServer socketServer;
    private SocketIONamespace main;
    private MainSocket mainSocket;
    private String baseUrl;
    private String previousSetting;

    private StandInServer() {
    }

    /**
     * Starts a server on a free loopback port, sets the app's setting to it and returns it. Only one
     * runs at a time: a running one is stopped first.
     */
    public static synchronized StandInServer start() {
        if (running != null) {
            running.stop();
        }
        StandInServer server = new StandInServer();
        server.open();
        running = server;
        return server;
    }

    /** The server that runs, or null. */
    public static synchronized StandInServer current() {
        return running;
    }

    private void open() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(0);
        config.setMaxHttpContentLength(32 * 1024 * 1024);
        config.getSocketConfig().setReuseAddress(true);
        socketServer = new SocketIOServer(config);
        socketServer.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // Every request outside /socket.io/ is one of the app's HTTP endpoints.
                pipeline.addBefore(AUTHORIZE_HANDLER, "standInHttp", new HttpFront(httpRoutes));
                pipeline.addBefore("standInHttp", "carPartnerWs", new CarPartnerEvents());
            }
        });
        main = socketServer.addNamespace(MAIN_NAMESPACE);
        mainSocket = new MainSocket(main, accounts, content);
        // Each part of the app adds its endpoints and events here.
        AvChatEvents.register(this, accounts);
        AccountEndpoints.register(this, accounts);
        StartEndpoints.register(this, accounts, content);
        AiCallEndpoints.register(this, accounts, socketServer);
        MemberEndpoints.register(this, accounts);
        MallEndpoints.register(this, accounts);
        VoiceTrainEvents.register(this, accounts);
        SessionEvents.register(this, accounts);
        CaptionEvents.register(this, accounts);
        FindEndpoints.register(this, accounts);
        ShellEndpoints.register(this);
        ArticleTaskEvents.register(this);
        QuestionnaireEvents.register(this);

        ChannelFuture bound = (ChannelFuture) socketServer.startAsync();
        bound.syncUninterruptibly();
        int port = ((InetSocketAddress) bound.channel().localAddress()).getPort();
        baseUrl = "http://127.0.0.1:" + port;
        previousSetting = System.getProperty(SETTING);
        System.setProperty(SETTING, baseUrl);
    }

    /**
     * Gives the setting back its earlier value and stops the server. Netty's threads wind down in
     * the background (they wait a quiet period of seconds), so a test does not wait for them.
     */
    public synchronized void stop() {
        if (socketServer == null) {
            return;
        }
        SocketIOServer closing = socketServer;
        Thread stopper = new Thread(closing::stop, "stand-in-stop");
        stopper.start();
        socketServer = null;
        if (previousSetting == null) {
            System.clearProperty(SETTING);
        } else {
            System.setProperty(SETTING, previousSetting);
        }
        synchronized (StandInServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** "http://127.0.0.1:port": the value the setting holds while this server runs. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The accounts, SMS codes and tokens the server keeps. */
    public Accounts accounts() {
        return accounts;
    }

    /** The content the server hands out (launch screen, notices, releases, service contacts, words). */
    public Content content() {
        return content;
    }

    /** The last SMS code the server "sent" to the phone number (plain, as the user typed it), or null. */
    public String lastSmsCode(String phone) {
        return accounts.lastSmsCode(phone);
    }

    /**
     * Pushes a server job to every main-socket connection of the user: the "serverPush" event with
     * {code, errMsg, data{event, eventData}}, as ServerPushManager reads it. Returns how many
     * connections it reached.
     */
    public int push(String uid, String event, Object eventData) {
        return mainSocket.push(uid, event, eventData);
    }

    /** Sends any event with its payload to every main-socket connection of the user. */
    public int emit(String uid, String event, Object payload) {
        return mainSocket.emit(uid, event, payload);
    }

    /** Adds an HTTP endpoint; the path is matched whatever host the app named. */
    public void http(String path, HttpFront.Handler handler) {
        httpRoutes.put(path, handler);
    }

    /** Adds an event of the main socket; see {@link MainSocket#on}. */
    public void socket(String event, MainSocket.Handler handler) {
        mainSocket.on(event, handler);
    }

    /** The main socket's namespace, for parts that need rooms or broadcasts. */
    public SocketIONamespace mainNamespace() {
        return main;
    }
}
