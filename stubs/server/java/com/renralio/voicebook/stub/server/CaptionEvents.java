/*
 * Stand-in for the captions side of the app's own servers: the minute metering that
 * caption.UsageReporter reports to (pro.example/app/mobile/v11/use/{dialect,distance,near} and
 * useRtc, status start/using/end), the caption rooms of the main socket (join, leave, chat, kick,
 * lock, as app.speech.MasterRoom and GuestRoomManager use them) and the shorthand notes that
 * app.shorthand.ShorthandManager syncs (keep, findAll, findOne, delete, quitShorthands, and the live
 * capture's talk blocks); the ad words of the caption pages (adList); and the
 * cloud TTS of text-to-voice (outer-yinshu-tts-client-gzailab.nie.netease.com: custom_tts takes a WAV
 * sample and gives a voice_token, custom_tts_schedule tells how far its training is, tts speaks a
 * text in a trained voice as base64 WAV: a plain tone whose length follows the text); and the car
 * partner's HTTP side (QR pairing with a car device, device login, match break, common terms; its
 * websocket is CarPartnerEvents).
 * State is kept in memory: minutes granted and used per account and kind, open metering sessions,
 * rooms (owner uid = room id) with their members and lock, and each account's notes.
 */
package com.renralio.voicebook.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

public final class CaptionEvents {
    /** Start or use refused: no membership and no minutes of that kind left. */
    static final int NO_MINUTES = 65001;
    /** "using" or "end" without a started session. */
    static final int NOT_STARTED = 65002;
    static final int ROOM_LOCKED = 50003;
    static final int NOT_OWNER = 50004;
    static final int NO_ARTICLE = 66001;

    /** Minutes granted per account and kind (near, distance, dialect, rtc). */
    private static final Map<String, Map<String, Integer>> granted = new ConcurrentHashMap<>();
    /** Minutes used per account and kind. */
    private static final Map<String, Map<String, Integer>> used = new ConcurrentHashMap<>();
    /** Open metering sessions: uid + ":" + kind. */
    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Rooms by id (the owner's uid). */
    private static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** Notes per account, by articleId. */
    private static final Map<String, Map<String, Note>> notes = new ConcurrentHashMap<>();
    /** Car devices waiting to be paired, by the carPartnerToken their QR code shows. */
    private static final Map<String, CarPairing> pairings = new ConcurrentHashMap<>();
    /** Car sessions: sessionId to the uid that logged the device in. */
    private static final Map<String, String> carSessions = new ConcurrentHashMap<>();
    /** Common terms per account. */
    private static final Map<String, List<Map<String, Object>>> terms = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger nextTermId = new java.util.concurrent.atomic.AtomicInteger(1);
    static final int NO_PAIRING = 67001;
    static final int NO_TERM = 67002;
    static final int NO_SESSION = 67003;

    static final class CarPairing {
        final String deviceCode;
        final String appModel;
        volatile int status;
        volatile String uid;

        CarPairing(String deviceCode, String appModel) {
            this.deviceCode = deviceCode;
            this.appModel = appModel;
        }
    }

    /** A car device shows a QR code with this token (what the car app does before a phone scans it). */
    public static void addCarDevice(String carPartnerToken, String deviceCode, String appModel) {
        pairings.put(carPartnerToken, new CarPairing(deviceCode, appModel));
    }

    /** True while a car session of that id is open. */
    public static boolean carSessionOpen(String sessionId) {
        return carSessions.containsKey(sessionId);
    }

    /** The uid that opened the car session, or null. */
    static String carSessionUid(String sessionId) {
        return sessionId == null ? null : carSessions.get(sessionId);
    }

    /** The user's common term in first place, or "" with none. */
    static String firstTerm(String uid) {
        List<Map<String, Object>> list = uid == null ? null : terms.get(uid);
        return list == null || list.isEmpty() ? "" : String.valueOf(list.get(0).get("content"));
    }

    /** Custom voices: voice_token to the time its sample came in. */
    private static final Map<String, Long> voices = new ConcurrentHashMap<>();
    /** How long a custom voice takes to train. */
    static final long TRAIN_MS = 2000;
    /** Length of speech per character of text. */
    static final int MS_PER_CHAR = 200;

    static final class Room {
        final String ownerUid;
        final Set<String> members = new CopyOnWriteArraySet<>();
        volatile boolean ownerIn;
        volatile boolean locked;

        Room(String ownerUid) {
            this.ownerUid = ownerUid;
        }
    }

    static final class Note {
        final String articleId;
        volatile String title;
        volatile String content;
        volatile long lastEditTime;
        final Map<String, String> blocks = new java.util.LinkedHashMap<>();

        Note(String articleId) {
            this.articleId = articleId;
        }
    }

    private CaptionEvents() {
    }

    /** Gives the user minutes of a kind (what buying a card or a free allowance would give). */
    public static void grantMinutes(String uid, String kind, int minutes) {
        granted.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).merge(kind, minutes, Integer::sum);
    }

    /** Minutes of the kind the user has used so far. */
    public static int usedMinutes(String uid, String kind) {
        return used.getOrDefault(uid, Map.of()).getOrDefault(kind, 0);
    }

    /** The server that runs and its accounts, for the hooks that stand for another phone or the web page. */
    private static volatile StandInServer running;
    private static volatile Accounts runningAccounts;

    static void register(StandInServer server, Accounts accounts) {
        running = server;
        runningAccounts = accounts;
        granted.clear();
        used.clear();
        sessions.clear();
        rooms.clear();
        notes.clear();
        voices.clear();
        pairings.clear();
        carSessions.clear();
        terms.clear();
        tts(server);
        carPartner(server, accounts);
        metering(server, accounts, "/app/mobile/v11/use/dialect", "dialect");
        metering(server, accounts, "/app/mobile/v11/use/distance", "distance");
        metering(server, accounts, "/app/mobile/v11/use/near", "near");
        metering(server, accounts, "/app/mobile/v11/useRtc", "rtc");
        rooms(server, accounts);
        shorthand(server);
        // The ad words of the near and far caption pages, by category (none are placed here).
        server.http("/app/openapi/v16/adList", request -> ok(new ArrayList<>(adsOf(request.field("category")))));
        server.http("/service/openapi/v16/adList", request -> ok(new ArrayList<>(adsOf(request.field("category")))));
    }

    /** Ad words of the caption pages by category. */
    private static final Map<String, List<Map<String, Object>>> ads = new ConcurrentHashMap<>();

    private static List<Map<String, Object>> adsOf(String category) {
        return ads.getOrDefault(String.valueOf(category), List.of());
    }

    private static int left(Accounts.Account account, String kind) {
        return granted.getOrDefault(account.uid, Map.of()).getOrDefault(kind, 0) - usedMinutes(account.uid, kind);
    }

    /** The minutes of a kind as the account's membership (getAccount) tells them to the app. */
    static Map<String, Object> minutes(Accounts.Account account, String kind) {
        int left = Math.max(0, left(account, kind));
        return map("availableTime", left, "displayTime", left,
                "payTime", granted.getOrDefault(account.uid, Map.of()).getOrDefault(kind, 0),
                "remainderTime", left, "totalRemainderTime", left, "usedTime", usedMinutes(account.uid, kind));
    }

    private static boolean allowed(Accounts.Account account, String kind) {
        return account.isMember() || left(account, kind) > 0;
    }

    private static void metering(StandInServer server, Accounts accounts, String path, String kind) {
        server.http(path, request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            String session = account.uid + ":" + kind;
            String status = String.valueOf(request.field("status"));
            switch (status) {
                case "start":
                    if (!allowed(account, kind)) return fail(NO_MINUTES, "可用时长已用完");
                    sessions.add(session);
                    return ok(map("remainderTime", left(account, kind)));
                case "using":
                    if (!sessions.contains(session)) return fail(NOT_STARTED, "计时未开始");
                    if (!allowed(account, kind)) {
                        sessions.remove(session);
                        return fail(NO_MINUTES, "可用时长已用完");
                    }
                    used.computeIfAbsent(account.uid, k -> new ConcurrentHashMap<>()).merge(kind, 1, Integer::sum);
                    return ok(map("usedTime", usedMinutes(account.uid, kind), "remainderTime", Math.max(0, left(account, kind))));
                case "end":
                    if (!sessions.remove(session)) return fail(NOT_STARTED, "计时未开始");
                    return ok(map("usedTime", usedMinutes(account.uid, kind)));
                default:
                    return fail(Replies.BAD_REQUEST, "status错误");
            }
        });
    }

    private static Map<String, Object> chatter(Accounts.Account account) {
        return map("uid", account.uid, "phoneNumber", account.phone, "nickName", account.nickName,
                "avatar", account.avatar);
    }

    /** Sends the event to everyone in the room (owner, if in, and members) but the one left out. */
    private static void toRoom(StandInServer server, Room room, String leaveOut, String event, Object payload) {
        if (room.ownerIn && !room.ownerUid.equals(leaveOut)) server.emit(room.ownerUid, event, payload);
        for (String uid : room.members) {
            if (!uid.equals(leaveOut)) server.emit(uid, event, payload);
        }
    }

    /** Who is in the room now: the owner's uid if in, and the members' uids. */
    public static Set<String> roomMembers(String roomId) {
        Room room = rooms.get(roomId);
        Set<String> in = new java.util.HashSet<>();
        if (room == null) return in;
        if (room.ownerIn) in.add(room.ownerUid);
        in.addAll(room.members);
        return in;
    }

    /** The owner locks or unlocks the room (what the host's member list does from another phone). */
    public static void lockRoom(String roomId, boolean locked) {
        rooms.computeIfAbsent(roomId, Room::new).locked = locked;
    }

    /**
     * Joining: the joiner's reply lists who is in the room (isJoiner true); the others hear of the
     * one who came in (isJoiner false). A locked room takes no new guests.
     */
    private static Map<String, Object> join(StandInServer server, Accounts accounts, Accounts.Account account,
                                            String roomId) {
        if (roomId == null || accounts.byUid(roomId) == null) return fail(Replies.BAD_REQUEST, "房间不存在");
        Room room = rooms.computeIfAbsent(roomId, Room::new);
        String uid = account.uid;
        boolean owner = uid.equals(roomId);
        if (!owner && room.locked && !room.members.contains(uid)) return fail(ROOM_LOCKED, "房间已上锁");
        List<Map<String, Object>> chatters = new ArrayList<>();
        if (!owner && room.ownerIn) chatters.add(chatter(accounts.byUid(roomId)));
        for (String member : room.members) {
            Accounts.Account other = accounts.byUid(member);
            if (other != null && !member.equals(uid)) chatters.add(chatter(other));
        }
        Map<String, Object> joined = chatter(account);
        joined.put("isJoiner", false);
        joined.put("roomId", roomId);
        toRoom(server, room, uid, "join", ok(joined));
        if (owner) {
            room.ownerIn = true;
            for (String member : room.members) {
                server.emit(member, "owner", map("roomId", roomId, "isMasterIn", true));
            }
        } else {
            room.members.add(uid);
        }
        return ok(map("isJoiner", true, "roomId", roomId, "chatters", chatters));
    }

    /** The member leaves the room by the owner's hand: they and everyone in the room hear of it. */
    private static void kick(StandInServer server, Accounts accounts, Room room, String kicked) {
        Accounts.Account account = accounts.byUid(kicked);
        if (account == null || !room.members.remove(kicked)) return;
        Map<String, Object> data = chatter(account);
        data.put("roomId", room.ownerUid);
        server.emit(kicked, "kick", ok(data));
        toRoom(server, room, null, "kick", ok(data));
    }

    /** The user joins the room from their own phone (the owner into their own room, or a guest); false if refused. */
    public static boolean enterRoom(String roomId, String uid) {
        return Integer.valueOf(0).equals(join(running, runningAccounts, runningAccounts.byUid(uid), roomId).get("code"));
    }

    /** The owner, from their own phone, sends the member out of the room. */
    public static void kickFromRoom(String roomId, String uid) {
        Room room = rooms.get(roomId);
        if (room != null) kick(running, runningAccounts, room, uid);
    }

    /** True while the room is locked. */
    public static boolean roomLocked(String roomId) {
        Room room = rooms.get(roomId);
        return room != null && room.locked;
    }

    private static void rooms(StandInServer server, Accounts accounts) {
        server.socket("join", call -> join(server, accounts, call.account, call.field("roomId")));
        server.socket("leave", call -> {
            Room room = rooms.get(String.valueOf(call.field("roomId")));
            if (room == null) return null;
            String uid = call.account.uid;
            if (uid.equals(room.ownerUid)) {
                room.ownerIn = false;
                for (String member : room.members) {
                    server.emit(member, "owner", map("roomId", room.ownerUid, "isMasterIn", false));
                }
                return null;
            }
            if (!room.members.remove(uid)) return null;
            Map<String, Object> left = chatter(call.account);
            left.put("roomId", room.ownerUid);
            toRoom(server, room, uid, "leave", ok(left));
            return null;
        });
        server.socket("chat", call -> {
            Room room = rooms.get(String.valueOf(call.field("roomId")));
            String uid = call.account.uid;
            if (room == null || !(room.members.contains(uid) || (uid.equals(room.ownerUid) && room.ownerIn))) {
                return null;
            }
            toRoom(server, room, uid, "chat", map("speaker", chatter(call.account), "message", call.data.get("message")));
            return null;
        });
        server.socket("kick", call -> {
            Room room = rooms.get(String.valueOf(call.field("roomId")));
            if (room == null || !call.account.uid.equals(room.ownerUid)) return fail(NOT_OWNER, "只有房主可以操作");
            kick(server, accounts, room, call.field("kickedId"));
            return null;
        });
        server.socket("lock", call -> {
            Room room = rooms.get(String.valueOf(call.field("roomId")));
            if (room == null || !call.account.uid.equals(room.ownerUid)) return fail(NOT_OWNER, "只有房主可以操作");
            room.locked = Boolean.parseBoolean(call.field("isRoomLocked"));
            toRoom(server, room, null, "lock", map("roomId", room.ownerUid, "isRoomLocked", room.locked));
            return null;
        });
    }

    private static Map<String, Note> notesOf(Accounts.Account account) {
        return notes.computeIfAbsent(account.uid, k -> new ConcurrentHashMap<>());
    }

    /** A note written on the web side (what the web editor keeps for the account); gives its articleId. */
    public static String addNote(String uid, String title, String content) {
        String articleId = UUID.randomUUID().toString().replace("-", "");
        Note note = notes.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).computeIfAbsent(articleId, Note::new);
        note.title = title;
        note.content = content;
        note.lastEditTime = System.currentTimeMillis();
        return articleId;
    }

    /** The content of the account's note, or null. */
    public static String noteContent(String uid, String articleId) {
        Note note = notes.getOrDefault(uid, Map.of()).get(articleId);
        return note == null ? null : note.content;
    }

    private static void shorthand(StandInServer server) {
        server.socket("keep", call -> {
            String articleId = call.field("articleId");
            if (articleId == null || articleId.isEmpty()) articleId = UUID.randomUUID().toString().replace("-", "");
            Note note = notesOf(call.account).computeIfAbsent(articleId, Note::new);
            note.title = String.valueOf(call.field("title"));
            note.content = String.valueOf(call.field("content"));
            note.lastEditTime = System.currentTimeMillis();
            return ok(map("articleId", articleId));
        });
        // Live capture shown on the web: each block (blockId) of text replaces its earlier version
        // in the account's live note while the web side is logged in.
        server.socket("talk", call -> {
            if (!call.account.webLogin) return null;
            Note note = notesOf(call.account).computeIfAbsent("live-" + call.account.webToken, Note::new);
            synchronized (note) {
                note.blocks.put(String.valueOf(call.field("blockId")), String.valueOf(call.field("content")));
                note.title = note.title == null ? "速记" : note.title;
                note.content = String.join("\n", note.blocks.values());
                note.lastEditTime = System.currentTimeMillis();
            }
            return null;
        });
        server.socket("findAll", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Note note : notesOf(call.account).values()) {
                String content = note.content == null ? "" : note.content;
                list.add(map("articleId", note.articleId, "title", note.title, "lastEditTime", note.lastEditTime,
                        "prefix50words", content.length() > 50 ? content.substring(0, 50) : content));
            }
            return ok(list);
        });
        server.socket("findOne", call -> {
            Note note = notesOf(call.account).get(String.valueOf(call.field("articleId")));
            if (note == null) return fail(NO_ARTICLE, "文章不存在");
            return ok(map("articleId", note.articleId, "title", note.title, "content", note.content,
                    "lastEditTime", note.lastEditTime));
        });
        server.socket("delete", call -> {
            Object ids = call.data.get("articleIds");
            int removed = 0;
            if (ids instanceof List) {
                for (Object id : (List<?>) ids) {
                    if (notesOf(call.account).remove(String.valueOf(id)) != null) removed++;
                }
            }
            return ok(map("deleted", removed));
        });
        server.socket("quitShorthands", call -> {
            call.account.webLogin = false;
            call.account.webToken = "";
            server.emit(call.account.uid, "setIsWebLogin", ok(map("isWebLogin", false)));
            return ok();
        });
    }

    private static void tts(StandInServer server) {
        server.http("/custom_tts", request -> {
            byte[] sample = request.files.get("audio");
            if (sample == null || sample.length <= 44 || sample[0] != 'R' || sample[1] != 'I'
                    || sample[2] != 'F' || sample[3] != 'F') {
                return map("message", "Failed: audio must be a wav file");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            voices.put(token, System.currentTimeMillis());
            return map("message", "Successful", "voice_token", token);
        });
        server.http("/custom_tts_schedule", request -> {
            Long since = voices.get(String.valueOf(request.field("voice_token")));
            if (since == null) return map("message", "Failed: unknown voice_token", "percent", "0");
            double percent = Math.min(1.0, (System.currentTimeMillis() - since) / (double) TRAIN_MS);
            return map("message", "Successful", "percent", percent >= 1.0 ? "1" : String.valueOf(percent));
        });
        server.http("/tts", request -> {
            Long since = voices.get(String.valueOf(request.field("voice_token")));
            if (since == null || System.currentTimeMillis() - since < TRAIN_MS) {
                return map("message", "Failed: voice not trained");
            }
            String text = String.valueOf(request.field("text"));
            return map("message", "Successful", "audio",
                    java.util.Base64.getEncoder().encodeToString(tone(text.length() * MS_PER_CHAR)));
        });
    }

    /** A 16 kHz mono 16-bit WAV of a 440 Hz tone lasting the given milliseconds. */
    static byte[] tone(int millis) {
        int samples = 16000 * millis / 1000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)));
        }
        return wav.array();
    }

    private static void carPartner(StandInServer server, Accounts accounts) {
        // status 1: the phone scanned the code; 2: the user confirmed (the device may log in); 3: cancelled.
        server.http("/app/release/v13/car-partner/qr-code/modify", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            CarPairing pairing = pairings.get(String.valueOf(request.field("carPartnerToken")));
            if (pairing == null) return fail(NO_PAIRING, "二维码已失效");
            int status;
            try {
                status = Integer.parseInt(String.valueOf(request.field("status")));
            } catch (NumberFormatException e) {
                return fail(Replies.BAD_REQUEST, "status错误");
            }
            if (status < 1 || status > 3) return fail(Replies.BAD_REQUEST, "status错误");
            pairing.status = status;
            pairing.uid = account.uid;
            if (status == 2) {
                return ok(map("status", 2, "deviceCode", pairing.deviceCode, "appModel", pairing.appModel));
            }
            return ok(map("status", status));
        });
        server.http("/app/release/v13/car-partner/login", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            String deviceCode = String.valueOf(request.field("deviceCode"));
            for (CarPairing pairing : pairings.values()) {
                if (pairing.deviceCode.equals(deviceCode) && pairing.status == 2 && account.uid.equals(pairing.uid)) {
                    String sessionId = UUID.randomUUID().toString().replace("-", "");
                    carSessions.put(sessionId, account.uid);
                    return ok(map("sessionId", sessionId));
                }
            }
            return fail(NO_PAIRING, "设备未确认配对");
        });
        server.http("/car-partner/match/break", request -> {
            String sessionId = request.headers.get("authorization");
            if (sessionId == null || carSessions.remove(sessionId) == null) return fail(NO_SESSION, "会话不存在");
            return ok();
        });
        server.http("/app/release/v13/car-partner/common-terms/list", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            return ok(map("list", new ArrayList<>(termsOf(account))));
        });
        server.http("/app/release/v13/car-partner/common-terms/add", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            String content = request.field("content");
            if (content == null || content.trim().isEmpty()) return fail(Replies.BAD_REQUEST, "内容为空");
            List<Map<String, Object>> list = termsOf(account);
            synchronized (list) {
                Map<String, Object> term = map("id", nextTermId.getAndIncrement(), "content", content, "sort", list.size() + 1);
                list.add(term);
                return ok(term);
            }
        });
        server.http("/app/release/v13/car-partner/common-terms/update", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            Map<String, Object> term = term(account, request.field("id"));
            if (term == null) return fail(NO_TERM, "常用语不存在");
            term.put("content", request.field("content"));
            return ok(term);
        });
        server.http("/app/release/v13/car-partner/common-terms/delete", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            Map<String, Object> term = term(account, request.field("id"));
            if (term == null) return fail(NO_TERM, "常用语不存在");
            List<Map<String, Object>> list = termsOf(account);
            synchronized (list) {
                list.remove(term);
                renumber(list);
            }
            return ok();
        });
        // Moves the term to the given 1-based place; the others keep their order around it.
        server.http("/app/release/v13/car-partner/common-terms/sort", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            Map<String, Object> term = term(account, request.field("id"));
            if (term == null) return fail(NO_TERM, "常用语不存在");
            int sort;
            try {
                sort = Integer.parseInt(String.valueOf(request.field("sort")));
            } catch (NumberFormatException e) {
                return fail(Replies.BAD_REQUEST, "sort错误");
            }
            List<Map<String, Object>> list = termsOf(account);
            synchronized (list) {
                list.remove(term);
                list.add(Math.max(0, Math.min(list.size(), sort - 1)), term);
                renumber(list);
            }
            return ok(map("list", new ArrayList<>(list)));
        });
    }

    private static List<Map<String, Object>> termsOf(Accounts.Account account) {
        return terms.computeIfAbsent(account.uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static Map<String, Object> term(Accounts.Account account, String id) {
        for (Map<String, Object> term : termsOf(account)) {
            if (String.valueOf(term.get("id")).equals(id)) return term;
        }
        return null;
    }

    private static void renumber(List<Map<String, Object>> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("sort", i + 1);
        }
    }
}
