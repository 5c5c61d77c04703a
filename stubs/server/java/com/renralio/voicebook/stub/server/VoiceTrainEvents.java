/*
 * Stand-in for the voice-training events of the app's main socket (api.service.example/login), as
 * app.socket.SocketManager2 sends them for the training screens (app.feature.galrinex): the word,
 * sentence and article catalogue (findTypes, findTypeContent, findLevelContent, findArticle), the
 * practice state (setPracticeContent, getCollectedContent, getModuleCollectNum, setLevelScore,
 * getLevelScore, setScore for pinyin), the rankings (getMyRanking, getTopRanking), the training hub
 * (enterVoiceGame, authVoiceGame) and the pronunciation test, two a week (findTestContent,
 * getVoiceTest, setVoiceTest), and over HTTP the account's speech-training card (getAccount on the
 * training screens' hosts), the pinyin video list and the upload of scored recordings (uploadAudio).
 * Scores, saved items, tests, rankings and uploads are kept in memory between calls. The voice-game
 * card is a paid product: authVoiceGame answers 53008 (no card); the speech-training card is only
 * the one the account holds.
 */
package com.renralio.voicebook.stub.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class VoiceTrainEvents {
    /** Pronunciation tests an account may take in one week. */
    static final int TESTS_PER_WEEK = 2;
    /** The reply code of a ranking request for a level the user has not finished. */
    static final int NO_RANKING = 53003;
    /** The reply code of authVoiceGame for an account without a voice-game card. */
    static final int NO_VOICE_GAME_CARD = 53008;
    /** A syllable scored below this is named in the test report. */
    static final int WEAK_SCORE = 60;

    /** One practice item: a word, a sentence (its characters) or an article (its sentences). */
    static final class Item {
        final String module, type, level, key;
        final String title, author;
        final List<String> value;
        final List<String> pinyin;

        Item(String module, String type, String level, String key, String title, String author,
             List<String> value, List<String> pinyin) {
            this.module = module;
            this.type = type;
            this.level = level;
            this.key = key;
            this.title = title;
            this.author = author;
            this.value = value;
            this.pinyin = pinyin;
        }

        String id() {
            return module + "/" + type + "/" + level + "/" + key;
        }
    }

    static final class Level {
        final String key, name;
        final boolean free;
        final List<Item> items = new ArrayList<>();

        Level(String key, String name, boolean free) {
            this.key = key;
            this.name = name;
            this.free = free;
        }
    }

    static final class Type {
        final String key, name, brief;
        final boolean free;
        final List<Level> levels = new ArrayList<>();

        Type(String key, String name, String brief, boolean free) {
            this.key = key;
            this.name = name;
            this.brief = brief;
            this.free = free;
        }
    }

    /** What one account did: item scores, saved items (in order), level scores, pinyin scores, tests. */
    static final class Progress {
        final Map<String, Double> scores = new HashMap<>();
        final Map<String, Long> scoredAt = new HashMap<>();
        final Map<String, Long> collected = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> levelScores = new HashMap<>();
        final Map<String, Double> pinyinScores = new HashMap<>();
        final List<Map<String, Object>> tests = new ArrayList<>();
        /** Week ("2026-W51") to the tests started in it, whether finished or left. */
        final Map<String, Integer> testsUsed = new HashMap<>();
    }

    private final Accounts accounts;
    private final Map<String, List<Type>> modules = new LinkedHashMap<>();
    private final Map<String, Progress> progress = new HashMap<>();
    private final List<Map<String, Object>> initials = new ArrayList<>();
    private final List<Map<String, Object>> finals = new ArrayList<>();
    /** The uploaded recordings, in the order they came. */
    private final List<byte[]> uploads = new ArrayList<>();

    private VoiceTrainEvents(Accounts accounts) {
        this.accounts = accounts;
        catalogue();
    }

    /** Each server's training state, by its account store, for the login reply (MainSocket user/info). */
    private static final Map<Accounts, VoiceTrainEvents> BY_ACCOUNTS = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The account's pinyin scores as the login reply carries them ({} before any is kept). */
    static Map<String, Object> voiceGame(Accounts accounts, Accounts.Account account) {
        VoiceTrainEvents events = BY_ACCOUNTS.get(accounts);
        if (events == null) return map();
        synchronized (events) {
            Map<String, Double> scores = events.of(account).pinyinScores;
            return scores.isEmpty() ? map() : map("pinyin", map("score", new HashMap<>(scores)));
        }
    }

    static void register(StandInServer server, Accounts accounts) {
        VoiceTrainEvents events = new VoiceTrainEvents(accounts);
        BY_ACCOUNTS.put(accounts, events);
        server.socket("findTypes", events::findTypes);
        server.socket("findTypeContent", events::findTypeContent);
        server.socket("findLevelContent", events::findLevelContent);
        server.socket("findArticle", events::findArticle);
        server.socket("setPracticeContent", events::setPracticeContent);
        server.socket("getCollectedContent", events::getCollectedContent);
        server.socket("getModuleCollectNum", events::getModuleCollectNum);
        server.socket("setLevelScore", events::setLevelScore);
        server.socket("getLevelScore", events::getLevelScore);
        server.socket("setScore", events::setScore);
        server.socket("getMyRanking", events::getMyRanking);
        server.socket("getTopRanking", events::getTopRanking);
        server.socket("enterVoiceGame", events::enterVoiceGame);
        server.socket("authVoiceGame", call -> fail(NO_VOICE_GAME_CARD, "请先购买语音游戏卡"));
        server.socket("findTestContent", events::findTestContent);
        server.socket("getVoiceTest", events::getVoiceTest);
        server.socket("setVoiceTest", events::setVoiceTest);

        // The speech-training card (products 1201 to 1203) that unlocks score details and pinyin
        // videos, on the hosts the training screens ask; an account without one has none.
        HttpFront.Handler account = request -> {
            Accounts.Account a = accounts.byToken(request.field("token"));
            if (a == null) return StartEndpoints.badToken();
            boolean card = a.productNumber >= 1201 && a.productNumber <= 1203;
            return ok(map("account", map("member", StartEndpoints.member(a), "fee", a.fee, "point", a.point,
                    "speechTrainingCardMember", card ? map("productNumber", String.valueOf(a.productNumber),
                            "expire", a.memberExpire, "isExpire", !a.isMember()) : null)));
        };
        server.http("/mobile/v11/getAccount", account);
        server.http("/speechapp/mobile/v11/getAccount", account);
        // The scored recordings of the training screens (multipart "audio"), kept in memory.
        server.http("/app/mobile/v2/uploadAudio", request -> {
            byte[] audio = request.files.get("audio");
            if (audio == null || audio.length == 0) return fail(Replies.BAD_REQUEST, "没有录音");
            synchronized (events) {
                events.uploads.add(audio);
                return ok(map("count", events.uploads.size(), "size", audio.length));
            }
        });
        server.http("/speechapp/openapi/pinyinVideos", request -> {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (String keyword : PINYIN) {
                videos.add(map("keyword", keyword,
                        "url", "https://pro.media.example/files/out/app/PinyinVideo/" + keyword + ".mp4"));
            }
            return ok(map("videos", videos));
        });
    }

    /** The initials and finals of the pinyin screen, each with a teaching video. */
    static final String[] PINYIN = ("b p m f d t n l g k h j q x zh ch sh r z c s y w a o e i u ü ai ei ui ao ou iu "
            + "üe ie er an en in un ün ang eng ing ong").split(" ");

    // ---- catalogue -------------------------------------------------------------------------

    private void catalogue() {
        Type fruit = type("word", "fruit", "水果", "常见水果的名称", true);
        level(fruit, "1", "第一关", true, "word", new String[][]{{"苹果", "píng guǒ"}, {"香蕉", "xiāng jiāo"}});
        level(fruit, "2", "第二关", false, "word", new String[][]{{"西瓜", "xī guā"}, {"葡萄", "pú tao"}});
        Type daily = type("word", "daily", "日常", "日常生活用语", false);
        level(daily, "1", "第一关", false, "word", new String[][]{{"早上", "zǎo shang"}, {"晚安", "wǎn ān"}});

        Type greet = type("sentence", "greet", "问候", "见面时的问候", true);
        level(greet, "1", "第一关", true, "sentence", new String[][]{{"你好吗", "nǐ hǎo ma"}, {"我很好", "wǒ hěn hǎo"}});
        level(greet, "2", "第二关", false, "sentence", new String[][]{{"早上好", "zǎo shang hǎo"}});

        Type poem = type("article", "poem", "古诗", "朗读古诗", true);
        Level poems = new Level("1", "第一关", true);
        poem.levels.add(poems);
        poems.items.add(new Item("article", "poem", "1", "a1", "静夜思", "李白",
                list("床前明月光，", "疑是地上霜。"),
                list("chuáng qián míng yuè guāng", "yí shì dì shàng shuāng")));
        poems.items.add(new Item("article", "poem", "1", "a2", "春晓", "孟浩然",
                list("春眠不觉晓，", "处处闻啼鸟。"),
                list("chūn mián bù jué xiǎo", "chù chù wén tí niǎo")));

        // The test reads every initial and every final, each by a character that carries it.
        String[] initialSounds = "b玻 p坡 m摸 f佛 d得 t特 n讷 l勒 g哥 k科 h喝 j基 q欺 x希 zh知 ch吃 sh诗 r日 z资 c雌 s思 y衣 w乌".split(" ");
        String[] finalSounds = ("a啊 o喔 e鹅 i衣 u乌 ü迂 ai哀 ei欸 ui威 ao熬 ou欧 iu优 üe约 ie耶 er儿 an安 en恩 in因 un温 ün晕 "
                + "ang昂 eng亨 ing英 ong轰").split(" ");
        for (String sound : initialSounds) {
            initials.add(map("key", sound.substring(0, sound.length() - 1), "value", sound.substring(sound.length() - 1)));
        }
        for (String sound : finalSounds) {
            finals.add(map("key", sound.substring(0, sound.length() - 1), "value", sound.substring(sound.length() - 1)));
        }
    }

    private Type type(String module, String key, String name, String brief, boolean free) {
        Type type = new Type(key, name, brief, free);
        modules.computeIfAbsent(module, m -> new ArrayList<>()).add(type);
        return type;
    }

    private static void level(Type type, String key, String name, boolean free, String module, String[][] items) {
        Level level = new Level(key, name, free);
        type.levels.add(level);
        for (int i = 0; i < items.length; i++) {
            List<String> value;
            List<String> pinyin;
            if ("word".equals(module)) {
                value = list(items[i][0]);
                pinyin = list(items[i][1]);
            } else {
                // A sentence is read character by character: one pinyin syllable per character.
                value = new ArrayList<>();
                for (char c : items[i][0].toCharArray()) value.add(String.valueOf(c));
                pinyin = list(items[i][1].split(" "));
            }
            level.items.add(new Item(module, type.key, key, type.key + key + "_" + (i + 1), null, null, value, pinyin));
        }
    }

    private static List<String> list(String... values) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, values);
        return list;
    }

    private Type findType(String module, String type) {
        for (Type t : modules.getOrDefault(module, Collections.emptyList())) {
            if (t.key.equals(type)) return t;
        }
        return null;
    }

    private Level findLevel(String module, String type, String level) {
        Type t = findType(module, type);
        if (t == null) return null;
        for (Level l : t.levels) {
            if (l.key.equals(level)) return l;
        }
        return null;
    }

    private Item findItem(String module, String type, String level, String key) {
        Level l = findLevel(module, type, level);
        if (l == null) return null;
        for (Item item : l.items) {
            if (item.key.equals(key)) return item;
        }
        return null;
    }

    private Item findItem(String id) {
        String[] parts = id.split("/", 4);
        return parts.length == 4 ? findItem(parts[0], parts[1], parts[2], parts[3]) : null;
    }

    // ---- state -----------------------------------------------------------------------------

    private synchronized Progress of(Accounts.Account account) {
        return progress.computeIfAbsent(account.uid, uid -> new Progress());
    }

    /**
     * A level is finished once its timed game sent the level's scores (setLevelScore), or each of its
     * items has a practice score; its average is the game's, else the items', else null.
     */
    private static Double average(Progress p, Level level) {
        Map<String, Object> game = p.levelScores.get(level.items.isEmpty() ? "" : level.items.get(0).module
                + "/" + level.items.get(0).type + "/" + level.key);
        if (game != null) return (Double) game.get("average");
        if (level.items.isEmpty()) return null;
        double sum = 0;
        for (Item item : level.items) {
            Double score = p.scores.get(item.id());
            if (score == null) return null;
            sum += score;
        }
        return sum / level.items.size();
    }

    private static int finishedLevels(Progress p, Type type) {
        int n = 0;
        for (Level level : type.levels) {
            if (average(p, level) != null) n++;
        }
        return n;
    }

    private static String week(long time) {
        LocalDate day = java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        return day.get(IsoFields.WEEK_BASED_YEAR) + "-W" + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    private static int remainder(Progress p) {
        return Math.max(0, TESTS_PER_WEEK - p.testsUsed.getOrDefault(week(System.currentTimeMillis()), 0));
    }

    private static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- catalogue events ------------------------------------------------------------------

    private Object findTypes(MainSocket.Call call) {
        String module = call.field("module");
        if (!modules.containsKey(module)) return fail(Replies.BAD_REQUEST, "模块不存在");
        Progress p = of(call.account);
        List<Map<String, Object>> types = new ArrayList<>();
        synchronized (this) {
            for (Type t : modules.get(module)) {
                types.add(map("key", t.key, "value", t.name, "url", "https://assets.example/galrinex/" + module + "/" + t.key + ".png",
                        "brief", t.brief, "schedule", finishedLevels(p, t) + "/" + t.levels.size(), "isFree", t.free));
            }
        }
        return ok(map("typeArray", types));
    }

    private Object findTypeContent(MainSocket.Call call) {
        Type t = findType(call.field("module"), call.field("type"));
        if (t == null) return fail(Replies.BAD_REQUEST, "类型不存在");
        Progress p = of(call.account);
        List<Map<String, Object>> levels = new ArrayList<>();
        synchronized (this) {
            boolean currentGiven = false;
            for (Level l : t.levels) {
                Double average = average(p, l);
                boolean current = average == null && !currentGiven;
                currentGiven |= current;
                String pinyin = l.items.isEmpty() ? "" : String.join(" ", l.items.get(0).pinyin);
                levels.add(map("key", l.key, "value", l.name, "pinyin", pinyin,
                        "average", average == null ? 0 : (int) Math.round(average),
                        "isFree", l.free, "isCurrent", current, "isFinished", average != null));
            }
        }
        return ok(map("levelArr", levels));
    }

    private Map<String, Object> itemJson(Progress p, Item item) {
        Map<String, Object> json = map("key", item.key, "type", item.type, "level", item.level);
        Long collectTime = p.collected.get(item.id());
        if ("article".equals(item.module)) {
            json.put("title", item.title);
            json.put("author", item.author);
            // An article is free to read when its level is.
            Level level = findLevel(item.module, item.type, item.level);
            json.put("isFree", level != null && level.free);
            return json;
        }
        if ("word".equals(item.module)) {
            json.put("value", item.value.get(0));
            json.put("pinyin", item.pinyin.get(0));
        } else {
            json.put("contentType", 101);
            json.put("value", item.value);
            json.put("pinyin", item.pinyin);
        }
        json.put("score", p.scores.get(item.id()));
        json.put("isCollected", collectTime != null);
        json.put("collectTime", collectTime == null ? 0 : collectTime);
        return json;
    }

    private Object findLevelContent(MainSocket.Call call) {
        String module = call.field("module");
        Level l = findLevel(module, call.field("type"), call.field("level"));
        if (l == null) return fail(Replies.BAD_REQUEST, "关卡不存在");
        Progress p = of(call.account);
        List<Map<String, Object>> contents = new ArrayList<>();
        synchronized (this) {
            for (Item item : l.items) contents.add(itemJson(p, item));
        }
        String pinyin = l.items.isEmpty() ? "" : String.join(" ", l.items.get(0).pinyin);
        return ok(map("key", l.key, "value", l.name, "pinyin", pinyin, "isFree", l.free, "contents", contents));
    }

    private Object findArticle(MainSocket.Call call) {
        Item item = findItem("article", call.field("type"), call.field("level"), call.field("key"));
        if (item == null) return fail(Replies.BAD_REQUEST, "文章不存在");
        Progress p = of(call.account);
        synchronized (this) {
            Double score = p.scores.get(item.id());
            return ok(map("article", map("key", item.key, "type", item.type, "level", item.level,
                    "title", item.title, "author", item.author, "contentType", 101,
                    "value", item.value, "pinyin", item.pinyin, "score", score == null ? 0 : score,
                    "isCollected", p.collected.containsKey(item.id()))));
        }
    }

    // ---- practice state --------------------------------------------------------------------

    /** Keeps an item's score ("score") or whether it is saved in the exercise book ("isCollected"). */
    private Object setPracticeContent(MainSocket.Call call) {
        Item item = findItem(call.field("module"), call.field("type"), call.field("level"), call.field("key"));
        if (item == null) return fail(Replies.BAD_REQUEST, "内容不存在");
        Progress p = of(call.account);
        synchronized (this) {
            if (call.data.containsKey("score")) {
                double score = Math.max(0, Math.min(100, number(call.data.get("score"))));
                p.scores.put(item.id(), score);
                p.scoredAt.put(item.id(), System.currentTimeMillis());
            }
            if (call.data.containsKey("isCollected")) {
                if (Boolean.parseBoolean(call.field("isCollected"))) {
                    p.collected.putIfAbsent(item.id(), System.currentTimeMillis());
                } else {
                    p.collected.remove(item.id());
                }
            }
        }
        return ok();
    }

    private Object getCollectedContent(MainSocket.Call call) {
        String module = call.field("module");
        Progress p = of(call.account);
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (this) {
            for (String id : p.collected.keySet()) {
                Item item = findItem(id);
                if (item != null && item.module.equals(module)) items.add(itemJson(p, item));
            }
        }
        return ok(map("practiceArr", items));
    }

    private Object getModuleCollectNum(MainSocket.Call call) {
        Progress p = of(call.account);
        List<Map<String, Object>> counts = new ArrayList<>();
        synchronized (this) {
            for (String module : new String[]{"word", "sentence", "article"}) {
                int count = 0;
                for (String id : p.collected.keySet()) {
                    if (id.startsWith(module + "/")) count++;
                }
                counts.add(map("module", module, "count", count));
            }
        }
        return ok(map("moduleNumArr", counts));
    }

    private Object setLevelScore(MainSocket.Call call) {
        Level l = findLevel(call.field("module"), call.field("type"), call.field("level"));
        if (l == null) return fail(Replies.BAD_REQUEST, "关卡不存在");
        Object scores = call.data.get("scores");
        synchronized (this) {
            Progress p = of(call.account);
            p.levelScores.put(call.field("module") + "/" + call.field("type") + "/" + l.key,
                    map("average", number(call.data.get("average")), "scores", scores == null ? map() : scores));
            for (Item item : l.items) p.scoredAt.put(item.id(), System.currentTimeMillis());
        }
        return ok();
    }

    private Object getLevelScore(MainSocket.Call call) {
        synchronized (this) {
            Map<String, Object> saved = of(call.account).levelScores.get(
                    call.field("module") + "/" + call.field("type") + "/" + call.field("level"));
            return ok(map("scores", saved == null ? map() : saved.get("scores")));
        }
    }

    private Object setScore(MainSocket.Call call) {
        String key = call.field("key");
        if (key == null || !"pinyin".equals(call.field("model"))) return fail(Replies.BAD_REQUEST, "参数错误");
        synchronized (this) {
            of(call.account).pinyinScores.put(key, number(call.data.get("score")));
        }
        return ok();
    }

    // ---- rankings --------------------------------------------------------------------------

    /** Every account that finished the level, best average first, earlier finish first on a tie. */
    private synchronized List<Map<String, Object>> ranking(Level level) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Progress> e : progress.entrySet()) {
            Double average = average(e.getValue(), level);
            if (average == null) continue;
            Accounts.Account account = accounts.byUid(e.getKey());
            long time = 0;
            for (Item item : level.items) {
                time = Math.max(time, e.getValue().scoredAt.getOrDefault(item.id(), 0L));
            }
            rows.add(map("uid", e.getKey(), "nickName", account == null ? "" : account.nickName,
                    "avatar", account == null ? "" : account.avatar, "average", average, "time", time));
        }
        rows.sort((a, b) -> {
            int byAverage = Double.compare((Double) b.get("average"), (Double) a.get("average"));
            return byAverage != 0 ? byAverage : Long.compare((Long) a.get("time"), (Long) b.get("time"));
        });
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
        return rows;
    }

    private static int count(MainSocket.Call call) {
        int count = (int) number(call.data.get("count"));
        return count <= 0 ? 15 : count;
    }

    /**
     * Without currentUid: the user's place (myIndex, of lastIndex, the share beaten as percent, a tip)
     * and the rows around it. With currentUid and direction: the rows above ("top") or below ("bottom")
     * that row.
     */
    private Object getMyRanking(MainSocket.Call call) {
        Level l = findLevel(call.field("module"), call.field("type"), call.field("level"));
        if (l == null) return fail(Replies.BAD_REQUEST, "关卡不存在");
        List<Map<String, Object>> rows = ranking(l);
        int count = count(call);
        String currentUid = call.field("currentUid");
        if (currentUid != null && call.data.containsKey("direction")) {
            int at = (int) number(call.data.get("currentRanking"));
            for (Map<String, Object> row : rows) {
                if (row.get("uid").equals(currentUid)) at = (Integer) row.get("ranking");
            }
            int from = "top".equals(call.field("direction")) ? Math.max(0, at - 1 - count) : Math.min(rows.size(), at);
            int to = "top".equals(call.field("direction")) ? Math.max(0, at - 1) : Math.min(rows.size(), at + count);
            return ok(map("rankings", new ArrayList<>(rows.subList(from, to))));
        }
        int mine = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("uid").equals(call.account.uid)) mine = i;
        }
        if (mine < 0) return fail(NO_RANKING, "暂无排名");
        int beaten = rows.size() - 1 - mine;
        String percent = rows.size() <= 1 ? "100%" : Math.round(beaten * 100.0 / (rows.size() - 1)) + "%";
        String tip = mine == 0 ? "你是第一名" : "距离上一名还差" + Math.round(
                (Double) rows.get(mine - 1).get("average") - (Double) rows.get(mine).get("average")) + "分";
        int from = mine;
        int to = Math.min(rows.size(), from + count);
        return ok(map("myIndex", mine + 1, "lastIndex", rows.size(), "percent", percent, "tip", tip,
                "rankings", new ArrayList<>(rows.subList(from, to))));
    }

    private Object getTopRanking(MainSocket.Call call) {
        Level l = findLevel(call.field("module"), call.field("type"), call.field("level"));
        if (l == null) return fail(Replies.BAD_REQUEST, "关卡不存在");
        List<Map<String, Object>> rows = ranking(l);
        int from = Math.min(rows.size(), Math.max(0, (int) number(call.data.get("currentRanking"))));
        int to = Math.min(rows.size(), from + count(call));
        return ok(map("rankings", new ArrayList<>(rows.subList(from, to))));
    }

    // ---- training hub ----------------------------------------------------------------------

    private Object enterVoiceGame(MainSocket.Call call) {
        Progress p = of(call.account);
        synchronized (this) {
            Map<String, Object> data = map("isTest", !p.tests.isEmpty(),
                    "lastTest", p.tests.isEmpty() ? 0 : p.tests.get(p.tests.size() - 1).get("average"),
                    "alphabetic", "已练习" + p.pinyinScores.size() + "个拼音");
            for (String module : new String[]{"word", "sentence", "article"}) {
                int done = 0, all = 0;
                for (Type t : modules.get(module)) {
                    done += finishedLevels(p, t);
                    all += t.levels.size();
                }
                data.put(module, "已闯" + done + "/" + all + "关");
            }
            data.put("collectNumber", p.collected.size());
            return ok(data);
        }
    }

    // ---- pronunciation test ----------------------------------------------------------------

    private Object findTestContent(MainSocket.Call call) {
        String key = call.field("key");
        if ("initials".equals(key)) return ok(map("initials", initials));
        if ("finals".equals(key)) return ok(map("finals", finals));
        return fail(Replies.BAD_REQUEST, "参数错误");
    }

    /** The tests left this week and a page of ten past tests, newest first (pageNumber from 1). */
    private Object getVoiceTest(MainSocket.Call call) {
        Progress p = of(call.account);
        int page = Math.max(1, (int) number(call.data.get("pageNumber")));
        synchronized (this) {
            List<Map<String, Object>> newest = new ArrayList<>(p.tests);
            Collections.reverse(newest);
            int from = Math.min(newest.size(), (page - 1) * 10);
            int to = Math.min(newest.size(), from + 10);
            return ok(map("remainderNumber", remainder(p), "contents", new ArrayList<>(newest.subList(from, to))));
        }
    }

    /**
     * A finished test ({average, initialsScores, finalsScores}) is kept with a report naming the weak
     * syllables; a left one (isExit) uses the chance too. Past the weekly limit nothing is kept.
     */
    private Object setVoiceTest(MainSocket.Call call) {
        Progress p = of(call.account);
        long now = System.currentTimeMillis();
        synchronized (this) {
            if (remainder(p) <= 0) {
                return map("code", 53010, "errMsg", "本周测试次数已用完", "data", map("remainderNumber", 0));
            }
            p.testsUsed.merge(week(now), 1, Integer::sum);
            if (Boolean.parseBoolean(call.field("isExit"))) {
                return ok(map("remainderNumber", remainder(p)));
            }
            Set<String> weak = new LinkedHashSet<>();
            List<Object> initialsScores = scoreList(call.data.get("initialsScores"), weak);
            List<Object> finalsScores = scoreList(call.data.get("finalsScores"), weak);
            String report = weak.isEmpty() ? "发音标准，请继续保持。"
                    : "以下发音需要加强练习：" + String.join("、", weak) + "。";
            p.tests.add(map("time", now, "average", number(call.data.get("average")), "report", report,
                    "initialsScores", initialsScores, "finalsScores", finalsScores));
            return ok(map("remainderNumber", remainder(p), "time", now, "report", report));
        }
    }

    private static List<Object> scoreList(Object scores, Set<String> weak) {
        List<Object> list = new ArrayList<>();
        if (!(scores instanceof List)) return list;
        for (Object o : (List<?>) scores) {
            if (!(o instanceof Map)) continue;
            Map<?, ?> score = (Map<?, ?>) o;
            double value = number(score.get("value"));
            list.add(map("key", String.valueOf(score.get("key")), "value", value));
            if (value < WEAK_SCORE) weak.add(String.valueOf(score.get("key")));
        }
        return list;
    }
}
