/*
 * Stand-in for the main socket's (api.service.example/login) video-call, sign-language and work-area
 * requests, as the app's RtcApi, ChatterSocketApi, SignLangApi and CityApi send them:
 * - RTC rooms (acknowledged "/renralio/socket/v13/rtc/..." events): a user invites a contact into a
 *   new room (the contact gets the "/rtc/invite" push), the contact answers ("/rtc/response" push to
 *   the caller), either side dismisses ("/rtc/dismiss" push), keeps the room alive, sends caption
 *   text ("/rtc/chat" push) and asks for its TRTC signature or its current room. A peer appears in
 *   the TRTC room of the connected client (the TRTC stand-in's remoteUserEntered) once the call is
 *   accepted and that client is in the room (it answered, or it keeps the room alive), and leaves
 *   it when it dismisses.
 * - Sign-video matching ("cg*" events and the mask pictures under /masks/): labels, a matching pool
 *   that pairs two waiting users into a new sign room, friend requests (the other side gets an
 *   "informV3" push: type 4 for a request, type 5 when it is accepted), names, blacklist and reports
 *   (three reports freeze an account).
 * - Sign-language videos, training videos and the interpreter reservation cities; the work area's
 *   cities, company recruitment pages and pre-job articles (paged by PAGE_SIZE).
 * The state is kept in memory and cleared when a server starts.
 */
package com.renralio.voicebook.stub.server;

import com.tencent.trtc.TRTCCloud;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

public final class AvChatEvents {
    /** Codes of the RTC requests, as RtcApi, VoiceCallManager and SocketManager2 read them. */
    public static final int ROOM_GONE = 50001;
    public static final int NOT_IN_ROOM = 50002;
    public static final int NOT_FRIEND = 50003;
    public static final int BUSY = 50004;
    public static final int ANSWERED = 59012;
    /** Codes of the matching requests, as ChatterSocketApi reads them. */
    public static final int ALREADY_FRIENDS = 57015;
    public static final int BLOCKED = 57014;
    public static final int FROZEN = 57016;
    /** Reports that freeze an account for sign-video matching, and for how long. */
    public static final int FREEZE_REPORTS = 3;
    public static final long FREEZE_MS = 7L * 24 * 3600 * 1000;
    public static final int PAGE_SIZE = 10;
    /** Room type of a match made by the sign-video pool. */
    public static final int SIGN_MATCH_ROOM = 4;
    /** How long an invite rings before the caller gives up (seconds). */
    public static final int RING_SECONDS = 30;
    /** How long after its answer an accepting client is taken to have entered the room (ms). */
    static final long ENTER_DELAY_MS = 300;

    /** One RTC room: its caller, the contact invited and whether the contact has accepted. */
    public static final class Room {
        public final int id;
        public final String caller;
        public final String callee;
        public final int type;
        public volatile boolean accepted;
        public volatile boolean dismissed;
        /** The caption messages sent in the room, in order. */
        public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

        Room(int id, String caller, String callee, int type) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
        }

        String other(String uid) {
            return caller.equals(uid) ? callee : caller;
        }
    }

    /** A user's sign-video matching label and the relations it set towards others. */
    static final class Chatter {
        boolean labelSet;
        String sex = "";
        int minAge;
        int maxAge;
        String avatar = "default";
        int reports;
        long freezeUntil;
        /** Other uid to relation: 1 friend, 2 blacklisted; and the names given to them. */
        final Map<String, Integer> relations = new ConcurrentHashMap<>();
        final Map<String, String> names = new ConcurrentHashMap<>();
        final List<String> applications = new CopyOnWriteArrayList<>();
    }

    private static final AtomicInteger nextRoom = new AtomicInteger(1000);
    private static final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private static final Map<String, Chatter> chatters = new ConcurrentHashMap<>();
    private static final Deque<String> pool = new ConcurrentLinkedDeque<>();
    private static final Map<String, String> userSigs = new ConcurrentHashMap<>();
    private static final Map<String, Integer> videoViews = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> articleViews = new ConcurrentHashMap<>();
    private static StandInServer server;
    private static Accounts accounts;

    /** Sign-language videos by label; training videos by label; reservation cities. */
    public static final Map<String, List<Map<String, Object>>> handVideos = new LinkedHashMap<>();
    public static final Map<String, List<Map<String, Object>>> trainVideos = new LinkedHashMap<>();
    public static final List<Map<String, Object>> reservationCities = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> companies = new CopyOnWriteArrayList<>();
    public static final Map<String, List<Map<String, Object>>> jobArticles = new LinkedHashMap<>();

    private AvChatEvents() {
    }

    static void register(StandInServer standIn, Accounts accountStore) {
        server = standIn;
        accounts = accountStore;
        rooms.clear();
        chatters.clear();
        pool.clear();
        userSigs.clear();
        videoViews.clear();
        articleViews.clear();
        seedContent();

        String rtc = "/renralio/socket/v13/rtc/";
        server.socket(rtc + "user-sig", call -> ok(map("userSig",
                userSigs.computeIfAbsent(call.account.uid, uid -> UUID.randomUUID().toString()))));
        server.socket(rtc + "invite", call -> {
            String callee = call.field("uid");
            int type = intField(call.data, "roomType", 1);
            Accounts.Account peer = callee == null ? null : accounts.byUid(callee);
            if (peer == null || !call.account.contacts.contains(callee)) return fail(NOT_FRIEND, "你们不是好友");
            if (roomOf(callee) != null || roomOf(call.account.uid) != null) return fail(BUSY, "对方正在通话中");
            Room room = open(call.account.uid, callee, type);
            return ok(map("roomId", room.id, "timeout", RING_SECONDS));
        });
        server.socket(rtc + "response", call -> {
            Room room = rooms.get(intField(call.data, "roomId", -1));
            if (room == null || room.dismissed) return fail(ROOM_GONE, "房间已解散");
            if (!room.callee.equals(call.account.uid) || room.accepted) return fail(ANSWERED, "邀请已失效");
            return answer(room, Boolean.TRUE.equals(call.data.get("isAccept")));
        });
        server.socket(rtc + "dismiss", call -> {
            Room room = rooms.get(intField(call.data, "roomId", -1));
            if (room == null || room.dismissed) return fail(ROOM_GONE, "房间已解散");
            if (!room.caller.equals(call.account.uid) && !room.callee.equals(call.account.uid)) {
                return fail(NOT_IN_ROOM, "不在房间中");
            }
            dismiss(room, call.account.uid);
            return ok();
        });
        // A keep-alive comes from a client that is in the room: an accepted peer is in it too.
        server.socket(rtc + "keep-alive", call -> {
            Room room = roomOf(call.account.uid);
            if (room == null) return fail(ROOM_GONE, "房间已解散");
            if (room.accepted) TRTCCloud.sharedInstance(null).remoteUserEntered(room.other(call.account.uid));
            return ok();
        });
        server.socket(rtc + "info", call -> {
            Room room = roomOf(call.account.uid);
            if (room == null) return fail(NOT_IN_ROOM, "不在房间中");
            Accounts.Account match = accounts.byUid(room.other(call.account.uid));
            return ok(map("isInRoom", room.accepted,
                    "userType", room.callee.equals(call.account.uid) ? 2 : 1,
                    "roomId", room.id, "roomType", room.type,
                    "matchUid", match.uid, "matchNickname", match.nickName, "matchAvatar", match.avatar));
        });
        server.socket(rtc + "chat", call -> {
            Room room = roomOf(call.account.uid);
            if (room == null) return fail(ROOM_GONE, "房间已解散");
            room.messages.add(new LinkedHashMap<>(call.data));
            server.push(room.other(call.account.uid), "/rtc/chat", call.data);
            return ok();
        });

        registerMatching();
        registerContent();
    }

    // ---- RTC rooms, also driven by tests that play the other side ----

    /** uid invites contact into a new room of the type; the contact gets the invite push. */
    public static Room open(String caller, String callee, int type) {
        Room room = new Room(nextRoom.incrementAndGet(), caller, callee, type);
        rooms.put(room.id, room);
        Accounts.Account from = accounts.byUid(caller);
        server.push(callee, "/rtc/invite", map("matchUid", caller, "roomId", room.id, "roomType", type,
                "matchNickname", from.nickName, "matchAvatar", from.avatar));
        return room;
    }

    /** The contact answers: the caller gets the answer; an accepted contact joins the caller's room. */
    public static Map<String, Object> answer(Room room, boolean accept) {
        if (accept) {
            room.accepted = true;
        } else {
            room.dismissed = true;
        }
        server.push(room.caller, "/rtc/response", map("roomId", room.id, "isAccept", accept));
        if (accept) {
            // The caller entered the room when its invite went out: the contact shows up there
            // now. A connected contact enters the room once it has this answer, and then finds
            // the caller in it.
            if (connected(room.caller)) {
                TRTCCloud.sharedInstance(null).remoteUserEntered(room.callee);
            }
            if (connected(room.callee)) {
                enterLater(room.caller);
            }
        }
        return ok(map("roomId", room.id));
    }

    /** The peer shows up in the connected client's TRTC room once that client has entered it. */
    private static void enterLater(String peer) {
        Thread join = new Thread(() -> {
            try {
                Thread.sleep(ENTER_DELAY_MS);
            } catch (InterruptedException e) {
                return;
            }
            TRTCCloud.sharedInstance(null).remoteUserEntered(peer);
        }, "stand-in-rtc-join");
        join.setDaemon(true);
        join.start();
    }

    private static boolean connected(String uid) {
        return !server.mainNamespace().getRoomOperations(MainSocket.room(uid)).getClients().isEmpty();
    }

    /** uid ends the room: the other side gets the dismiss push and leaves the TRTC room. */
    public static void dismiss(Room room, String uid) {
        room.dismissed = true;
        String other = room.other(uid);
        server.push(other, "/rtc/dismiss", map("roomId", room.id));
        TRTCCloud.sharedInstance(null).remoteUserLeft(uid, 0);
    }

    /** The open room the user is in (invited, calling or talking), or null. */
    public static Room roomOf(String uid) {
        for (Room room : rooms.values()) {
            if (!room.dismissed && (room.caller.equals(uid) || room.callee.equals(uid))) return room;
        }
        return null;
    }

    public static Room room(int id) {
        return rooms.get(id);
    }

    // ---- sign-video matching ----

    private static void registerMatching() {
        // The mask pictures (plain shapes) that cgGetAvatar names, read from stubs/server/masks.
        server.http("/masks/*", request -> Files.readAllBytes(Path.of("stubs/server/masks", Path.of(request.path).getFileName().toString())));
        server.socket("cgGetLabel", call -> {
            Chatter me = chatter(call.account.uid);
            boolean frozen = me.freezeUntil > System.currentTimeMillis();
            return ok(map("label", map("isInit", me.labelSet, "avatar", me.avatar, "sex", me.sex,
                            "minAge", me.minAge, "maxAge", me.maxAge),
                    "report", map("number", me.reports, "isFreeze", frozen, "freezeTime", me.freezeUntil),
                    "rule", map("isPermit", !frozen, "message", frozen ? "账号已被封" : "",
                            "list", List.of("文明聊天，禁止不雅行为", "被多次举报将被封号"))));
        });
        server.socket("cgSetLabel", call -> {
            Chatter me = chatter(call.account.uid);
            me.sex = String.valueOf(call.field("sex"));
            me.minAge = intField(call.data, "minAge", 0);
            me.maxAge = intField(call.data, "maxAge", 0);
            if (call.field("avatar") != null) me.avatar = call.field("avatar");
            me.labelSet = true;
            return ok();
        });
        server.socket("cgEnterRoomV8", call -> {
            if (chatter(call.account.uid).freezeUntil > System.currentTimeMillis()) return fail(FROZEN, "账号已被封");
            return ok();
        });
        server.socket("cgLeaveRoomV8", call -> {
            pool.remove(call.account.uid);
            return ok();
        });
        server.socket("cgMatchV8", call -> pair(call.account.uid));
        server.socket("cgApplyChatter", call -> apply(call.account.uid, call.field("chatterUid")));
        server.socket("cgAcceptChatter", call -> accept(call.account.uid, call.field("chatterUid")));
        server.socket("cgDeleteChatter", call -> {
            chatter(call.account.uid).relations.remove(call.field("chatterUid"));
            return ok();
        });
        server.socket("cgSetName", call -> {
            String other = call.field("chatterUid");
            if (relation(call.account.uid, other) == 0) return fail(Replies.BAD_REQUEST, "不是好友");
            chatter(call.account.uid).names.put(other, String.valueOf(call.field("setName")));
            return ok();
        });
        server.socket("cgUpdateChatter", call -> {
            String other = call.field("chatterUid");
            if (relation(call.account.uid, other) == 0) return fail(Replies.BAD_REQUEST, "不是好友");
            chatter(call.account.uid).relations.put(other, intField(call.data, "relation", 1));
            return ok();
        });
        server.socket("cgGetChatter", call -> {
            List<Map<String, Object>> friends = new ArrayList<>();
            List<Map<String, Object>> blockers = new ArrayList<>();
            Chatter me = chatter(call.account.uid);
            for (Map.Entry<String, Integer> e : me.relations.entrySet()) {
                Accounts.Account other = accounts.byUid(e.getKey());
                if (other == null) continue;
                Map<String, Object> item = map("uid", other.uid, "nickName", other.nickName, "avatar", other.avatar,
                        "relation", e.getValue(), "asRelation", relation(other.uid, call.account.uid),
                        "setName", me.names.getOrDefault(other.uid, ""));
                (e.getValue() == 2 ? blockers : friends).add(item);
            }
            return ok(map("chatters", friends, "blockers", blockers));
        });
        server.socket("cgReport", call -> {
            Chatter reported = chatter(call.field("reportedUid"));
            reported.reports++;
            if (reported.reports >= FREEZE_REPORTS) reported.freezeUntil = System.currentTimeMillis() + FREEZE_MS;
            return ok(map("toast", "举报成功，我们将尽快处理"));
        });
    }

    /** uid asks other to be friends: other is told by an "informV3" push of type 4 naming uid in attach. */
    public static Map<String, Object> apply(String uid, String other) {
        if (accounts.byUid(other) == null) return fail(Replies.BAD_REQUEST, "用户不存在");
        if (relation(uid, other) == 1 && relation(other, uid) == 1) return fail(ALREADY_FRIENDS, "你们已经是好友啦");
        if (blocked(uid, other)) return fail(BLOCKED, "对方已将你拉黑");
        chatter(other).applications.add(uid);
        server.emit(other, "informV3", ok(map("type", 4, "attach", map("uid", uid))));
        return ok();
    }

    /** uid accepts applicant's request: both are friends, and the applicant is told by an "informV3" push of type 5. */
    public static Map<String, Object> accept(String uid, String applicant) {
        if (!chatter(uid).applications.remove(applicant)) return fail(Replies.BAD_REQUEST, "没有该好友请求");
        chatter(uid).relations.put(applicant, 1);
        chatter(applicant).relations.put(uid, 1);
        server.emit(applicant, "informV3", ok(map("type", 5, "attach", map("uid", uid))));
        return ok();
    }

    /**
     * A user asks for a match: a waiting user who has not blacklisted it (nor been blacklisted) is
     * paired with it in a new sign room, and that user is told through its own cgMatchV8 event;
     * otherwise the user waits, and the answer (returned here, null while waiting) comes when
     * someone else asks.
     */
    static Map<String, Object> pair(String me) {
        for (String other : pool) {
            if (!other.equals(me) && !blocked(me, other) && pool.remove(other)) {
                Room room = new Room(nextRoom.incrementAndGet(), other, me, SIGN_MATCH_ROOM);
                room.accepted = true;
                rooms.put(room.id, room);
                server.emit(other, "cgMatchV8", ok(map("matchUser", me, "roomId", room.id)));
                return ok(map("matchUser", other, "roomId", room.id));
            }
        }
        if (!pool.contains(me)) pool.add(me);
        return null;
    }

    /** Another user asks for a match, as its own app would. */
    public static void waitForMatch(String uid) {
        pair(uid);
    }

    /** a sets its relation to b (1 friend, 2 blacklisted), as a's own app would. */
    public static void relate(String a, String b, int relation) {
        chatter(a).relations.put(b, relation);
    }

    private static Chatter chatter(String uid) {
        return chatters.computeIfAbsent(String.valueOf(uid), k -> new Chatter());
    }

    private static int relation(String uid, String other) {
        return chatter(uid).relations.getOrDefault(other, 0);
    }

    private static boolean blocked(String a, String b) {
        return relation(a, b) == 2 || relation(b, a) == 2;
    }

    // ---- sign-language videos, reservation, work area ----

    private static void registerContent() {
        server.socket("getHandVideoLabel", call -> ok(map("labels", new ArrayList<>(handVideos.keySet()))));
        server.socket("getHandVideoList", call -> page(handVideos.get(call.field("label")), intField(call.data, "page", 1)));
        server.socket("searchHandVideo", call -> searched(handVideos, call.data));
        server.socket("addHandVideoNumber", call -> {
            Map<String, Object> video = find(handVideos, call.field("key"));
            if (video == null) video = find(trainVideos, call.field("key"));
            if (video == null) return fail(Replies.BAD_REQUEST, "视频不存在");
            video.put("playNumber", videoViews.merge(call.field("key"), 1, Integer::sum));
            return ok();
        });
        server.socket("getSignLangTrainLabel", call -> ok(map("labels", new ArrayList<>(trainVideos.keySet()))));
        server.socket("getSignLangTrainList", call -> {
            // A video asked for by key is being played (the sign-video library asks so on a click).
            if (call.data.containsKey("key")) {
                Map<String, Object> video = find(trainVideos, call.field("key"));
                if (video == null) video = find(handVideos, call.field("key"));
                if (video == null) return fail(Replies.BAD_REQUEST, "视频不存在");
                video.put("playNumber", videoViews.merge(call.field("key"), 1, Integer::sum));
                return ok(map("list", List.of(video), "page", 1, "isEnd", true));
            }
            return page(trainVideos.get(call.field("label")), intField(call.data, "page", 1));
        });
        server.socket("searchSignLangTrain", call -> searched(trainVideos, call.data));
        server.socket("getSignLangReservationInfo", call -> ok(map("cityList", reservationCities,
                "tips", "请选择所在城市，预约线下手语翻译服务")));

        server.socket("getCityList", call -> ok(map("list", reservationCities, "hot", reservationCities.subList(0, 1))));
        server.socket("getEntList", call -> page(companies, intField(call.data, "page", 1)));
        server.socket("getJobKnowledgeLabel", call -> ok(map("labels", new ArrayList<>(jobArticles.keySet()))));
        server.socket("getJobKnowledgeList", call -> page(jobArticles.get(call.field("label")), intField(call.data, "page", 1)));
        server.socket("addJobKnowledgeNumber", call -> {
            int id = intField(call.data, "id", -1);
            for (List<Map<String, Object>> list : jobArticles.values()) {
                for (Map<String, Object> article : list) {
                    if (Integer.valueOf(id).equals(article.get("id"))) {
                        article.put("watchNumber", articleViews.merge(id, 1, Integer::sum));
                        return ok();
                    }
                }
            }
            return fail(Replies.BAD_REQUEST, "文章不存在");
        });
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page) {
        if (all == null) return fail(Replies.BAD_REQUEST, "没有该分类");
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        List<Map<String, Object>> items = from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
        return ok(map("list", items, "page", page, "isEnd", to >= all.size()));
    }

    /** A page of the search, with the request's "time" so the app can drop answers to older queries. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> searched(Map<String, List<Map<String, Object>>> byLabel, Map<String, Object> data) {
        Object words = data.get("keyWords");
        Map<String, Object> reply = page(search(byLabel, words == null ? null : String.valueOf(words)), intField(data, "page", 1));
        Object body = reply.get("data");
        if (body instanceof Map) ((Map<String, Object>) body).put("time", data.get("time"));
        return reply;
    }

    private static List<Map<String, Object>> search(Map<String, List<Map<String, Object>>> byLabel, String words) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (List<Map<String, Object>> list : byLabel.values()) {
            for (Map<String, Object> video : list) {
                if (words != null && !words.isEmpty() && String.valueOf(video.get("title")).contains(words)) found.add(video);
            }
        }
        return found;
    }

    private static Map<String, Object> find(Map<String, List<Map<String, Object>>> byLabel, String key) {
        for (List<Map<String, Object>> list : byLabel.values()) {
            for (Map<String, Object> video : list) {
                if (video.get("key").equals(key)) return video;
            }
        }
        return null;
    }

    private static void seedContent() {
        handVideos.clear();
        trainVideos.clear();
        reservationCities.clear();
        companies.clear();
        jobArticles.clear();
        String[][] hand = {{"日常用语", "你好", "谢谢", "再见"}, {"数字", "一到十", "年月日"}};
        for (String[] group : hand) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i < group.length; i++) list.add(video("hv", group[0], group[i], list.size()));
            handVideos.put(group[0], list);
        }
        String[][] train = {{"入门", "手语字母", "手语数字"}, {"进阶", "医院就诊", "银行办事"}};
        for (String[] group : train) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i < group.length; i++) list.add(video("st", group[0], group[i], list.size()));
            trainVideos.put(group[0], list);
        }
        reservationCities.add(map("city", "北京", "url", "https://pro.service.example/sign-reservation/#/beijing", "pinyin", "BEIJING"));
        reservationCities.add(map("city", "上海", "url", "https://pro.service.example/sign-reservation/#/shanghai", "pinyin", "SHANGHAI"));
        reservationCities.add(map("city", "成都", "url", "", "pinyin", "CHENGDU"));
        for (int i = 1; i <= 12; i++) {
            companies.add(map("company", "示例企业" + i, "location", i % 2 == 0 ? "北京" : "上海",
                    "brief", "招聘听障员工", "cover", "/ent/cover" + i + ".png", "url", "/ent/#/detail/" + i,
                    "recruitmentNumber", i));
        }
        int id = 1;
        for (String label : new String[]{"求职准备", "职场权益"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(map("id", id, "title", label + "第" + i + "篇", "cover", "", "url",
                        "https://pro.service.example/job-knowledge/#/" + id, "publishTime", 1_700_000_000_000L + id,
                        "watchNumber", 0));
                id++;
            }
            jobArticles.put(label, list);
        }
    }

    private static Map<String, Object> video(String prefix, String label, String title, int index) {
        String key = prefix + "-" + label.hashCode() + "-" + index;
        return map("key", key, "title", title, "label", label, "img", "", "playTime", "000130", "playNumber", 0,
                "url", "https://pro.service.example/hand-video/#/" + key);
    }

    private static int intField(Map<String, Object> data, String name, int otherwise) {
        Object value = data.get(name);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? otherwise : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
