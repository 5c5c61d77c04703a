/*
 * Stand-in for the content that the app's own servers (app-server.example, pro.speechapp.example,
 * www.service.example, api.service.example) hand out, kept in memory where tests can change it: the
 * launch screen, the latest release, the notices by page, the service contacts and dialog, the mask
 * avatars, the sensitive words and the silence limit of the captions; and the crash logs it received.
 */
package com.renralio.voicebook.stub.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Content {
    /** The launch screen: its image path (relative to the host), title and where a tap leads. */
    public volatile String launchUrl = "/files/out/app/launch/launch.png";
    public volatile String launchTitle = "";
    public volatile String launchWebUrl = "";
    public volatile int launchWhere = 0;
    public volatile String launchWebTitle = "";

    /** The latest release: 0 while none newer than any client exists. */
    public volatile int releaseVersionCode = 0;
    public volatile String releaseVersionName = "";
    public volatile String releaseSize = "";
    public volatile String releaseContent = "";
    /** "apk" (a download) or "browser" (a page), and its address. */
    public volatile String releaseType = "apk";
    public volatile String releaseUrl = "";
    /** The oldest client version still served: an older one that registers is told to update first. */
    public volatile int minVersionCode = 0;

    /**
     * Notices by the page that asks for them ("toMine", "toHear", "toShorthands"...): each a map with
     * imgUrl, where, webUrl, width, height, webTitle, name and whereData, as the app's notice reads.
     */
    public final Map<String, Map<String, Object>> notices = new ConcurrentHashMap<>();

    /** The service contacts of getRenralioInfo (the app reads the first of each: one is set up from the start). */
    public final List<String> serviceQq = new CopyOnWriteArrayList<>(List.of("800000001"));
    public final List<String> serviceWechat = new CopyOnWriteArrayList<>(List.of("voicebook-service"));
    public volatile String serviceWechatAccount = "";
    public volatile String serviceQqGroup = "";
    public volatile String serviceEmail = "";
    public volatile String serviceTaobao = "";

    /** The customer-service dialog (account/refund/popup). */
    public volatile String servicePopupTitle = "";
    public volatile String servicePopupText = "";
    public volatile String servicePopupButton = "";

    /** The addresses of the mask images that chats offer as avatars (cgGetAvatar), served from stubs/server/masks. */
    public final List<String> maskAvatars = new CopyOnWriteArrayList<>(List.of("/masks/1.png", "/masks/2.png", "/masks/3.png"));

    /** The words the app's filter masks. */
    public final List<String> sensitivities = new CopyOnWriteArrayList<>();

    /** Seconds of silence after which the captions stop listening; 0 turns the limit off. */
    public volatile int translateTimeout = 0;

    /** The crash logs the app uploaded, oldest first: each the fields it sent. */
    public final List<Map<String, Object>> crashLogs = new CopyOnWriteArrayList<>();

    /** Whether the client is run by the platform's review (the socket's isAppleTest). */
    public volatile boolean appleTest = false;
}
