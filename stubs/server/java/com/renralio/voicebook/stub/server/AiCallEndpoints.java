/*
 * Stand-in for the servers of the AI phone assistant and the hearing aid: the app server's
 * assistant and hearing events on the main socket (eyu*V11, getTelephoneAssitInfo, lyt*), the
 * assistant's HTTP API (api.eyuai.com: authorize/token, call/out, cancel), the app server's wallet
 * payments of a plan and of the unpaid order (buyTelephoneAssist, payNopaidOrder), the assistant's call socket
 * (socket.io root namespace, query token=access token: enter, conversation, hangup, refuse), and
 * the hearing-aid vendor's licence server (getUserInfo), which refuses every key.
 *
 * Per account it keeps the assistant's state in memory: applied or not, the minutes of the plan
 * (a new account has none; minutes come only with a plan bought from the wallet balance; minutes a
 * call runs beyond the plan make the unpaid order, paid from the balance alone), the plan bought from
 * the wallet balance to follow the running one (a change of plan takes effect when the running one ends), the
 * chosen assistant, the forwarding check counter, the calls and their records; and the hearing
 * state: applied or not, the compensation setting and the test results. A call through the
 * assistant needs an applied, unexpired service with minutes left.
 */
package com.renralio.voicebook.stub.server;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

public final class AiCallEndpoints {
    /** The app type the assistant's API gives this app's users. */
    public static final String APP_TYPE = "e_sound";
    /** The assistant's number that calls are forwarded to. */
    public static final String FORWARD_NUMBER = "95013100";
    /** Numbers the assistant never dials (emergency services). */
    public static final List<String> FORBIDDEN = Collections.unmodifiableList(Arrays.asList("110", "119", "120", "122"));

    /** Fen a minute for the minutes a call runs beyond the plan: they stay owed until paid from the balance. */
    static final int OVERRUN_PRICE = 20;
    static final int NOT_APPLIED = 63011;
    static final int ALREADY_APPLIED = 63012;
    static final int NO_MINUTES = 63017;
    static final int HEARING_NOT_APPLIED = 64011;
    static final int HEARING_ALREADY_APPLIED = 64012;

    /** One call through the assistant, and afterwards its record. */
    public static final class CallRecord {
        public final String uuid;
        public final String phone;
        /** 0 while the assistant handled the call alone (the app marks it "(代)"), else the user's part in it. */
        public volatile int isIntervention;
        public volatile int isRead;
        public final long begin = System.currentTimeMillis();
        public volatile long end;
        public volatile boolean ended;
        public volatile boolean refused;
        public final List<Map<String, Object>> content = new CopyOnWriteArrayList<>();

        public CallRecord(String uuid, String phone) {
            this.uuid = uuid;
            this.phone = phone;
        }
    }

    /** The assistant and hearing state of one account. */
    public static final class State {
        public volatile boolean applied;
        /** Minutes of the plan, and minutes used. */
        public volatile int totalMinutes;
        public volatile int usedMinutes;
        public volatile boolean autoRenew;
        /** The order of the plan that follows the running one, or null. */
        public volatile Map<String, Object> preOrder;
        public volatile int assistantType;
        /** Calls that reached the assistant's number: the forwarding check watches it grow. */
        public volatile int totalSum;
        public volatile int ringTime;
        public final List<CallRecord> records = new CopyOnWriteArrayList<>();
        public volatile boolean hearingApplied;
        public volatile int[] left = new int[8];
        public volatile int[] right = new int[8];
        public volatile double volume = 0.5;
        public volatile int noiseReduction;
        public volatile long testTime;
        public final Map<String, Map<String, Object>> tests = new LinkedHashMap<>();
        public volatile String usingTest;

        public int remainderMinutes() {
            return Math.max(0, totalMinutes - usedMinutes);
        }
    }

    /** A plan: its number, name, minutes a month and price (fen). */
    private static final class Plan {
        final int number;
        final String name;
        final int minutes;
        final int price;

        Plan(int number, String name, int minutes, int price) {
            this.number = number;
            this.name = name;
            this.minutes = minutes;
            this.price = price;
        }
    }

    private static final List<Plan> PLANS = Arrays.asList(new Plan(901, "基础套餐", 60, 1990), new Plan(902, "畅享套餐", 200, 4990));

    /** The plan of that number, or null. */
    private static Plan plan(int number) {
        for (Plan plan : PLANS) {
            if (plan.number == number) return plan;
        }
        return null;
    }

    private final Accounts accounts;
    private final StandInServer server;
    private final Map<String, State> states = new ConcurrentHashMap<>();
    /** One-time codes of eyuCodeV11, to their uid. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Access tokens of the assistant's API, to their uid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Tokens of the hearing service, to their uid. */
    private final Map<String, String> hearingTokens = new ConcurrentHashMap<>();
    private static final Map<StandInServer, AiCallEndpoints> RUNNING = new ConcurrentHashMap<>();

    private AiCallEndpoints(StandInServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    /** The assistant and hearing stand-in of a running server. */
    public static AiCallEndpoints of(StandInServer server) {
        return RUNNING.get(server);
    }

    /** The state of the account with this uid (created empty on first use). */
    public State state(String uid) {
        return states.computeIfAbsent(uid, u -> new State());
    }

    /** The eid the assistant's API knows the account by. */
    public static String eid(String uid) {
        return "e" + uid;
    }

    /** The account's telephoneAssist as the app's member card reads it (TelephoneAssistBean). */
    static Map<String, Object> telephoneAssist(Accounts.Account account) {
        AiCallEndpoints running = RUNNING.values().stream().findFirst().orElse(null);
        State state = running == null ? new State() : running.state(account.uid);
        return map("availableTime", state.applied ? state.remainderMinutes() : 0,
                "isApply", state.applied,
                "payTime", 0,
                "remainderTime", state.remainderMinutes(),
                "totalRemainderTime", state.totalMinutes,
                "usedTime", state.usedMinutes);
    }

    static void register(StandInServer server, Accounts accounts, SocketIOServer socketServer) {
        AiCallEndpoints endpoints = new AiCallEndpoints(server, accounts);
        RUNNING.clear();
        RUNNING.put(server, endpoints);
        endpoints.registerMainSocket();
        endpoints.registerHttp();
        endpoints.registerCallSocket(socketServer);
    }

    // ---------------------------------------------------------------- main socket: the assistant

    private void registerMainSocket() {
        server.socket("eyuCodeV11", call -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, call.account.uid);
            return ok(map("code", code, "eid", eid(call.account.uid), "appType", APP_TYPE));
        });
        server.socket("eyuApplyV11", call -> {
            State state = state(call.account.uid);
            if (state.applied) return fail(ALREADY_APPLIED, "用户已开通助理,不可重复开通");
            state.applied = true;
            return ok();
        });
        server.socket("eyuAuthV11", call -> {
            State state = state(call.account.uid);
            if (!state.applied) return fail(NOT_APPLIED, "请先开通电话助理");
            if ("call".equals(call.field("action")) && state.remainderMinutes() <= 0) {
                return fail(NO_MINUTES, "电话助理时长不足，请购买套餐");
            }
            return ok();
        });
        server.socket("eyuTestV11", call -> {
            State state = state(call.account.uid);
            if (!state.applied) return fail(NOT_APPLIED, "请先开通电话助理");
            String uuid = UUID.randomUUID().toString();
            state.totalSum++;
            server.push(call.account.uid, "ringing", map("isTestCall", true, "uuid", uuid, "other", call.account.phone));
            return ok(map("uuid", uuid));
        });
        server.socket("eyuConfirmTestV11", call -> state(call.account.uid).applied ? ok() : fail(NOT_APPLIED, "请先开通电话助理"));
        server.socket("eyuGetSettingV11", call -> ok(settings(call.account)));
        server.socket("eyuSetAiSettingV11", call -> {
            State state = state(call.account.uid);
            if (!state.applied) return fail(NOT_APPLIED, "请先开通电话助理");
            Object type = call.data.get("assistantType");
            if (!(type instanceof Number)) return fail(Replies.BAD_REQUEST, "assistantType");
            state.assistantType = ((Number) type).intValue();
            return ok();
        });
        server.socket("eyuGetForbid", call -> ok(map("list", FORBIDDEN)));
        server.socket("eyuGetPrefix", call -> ok(map("prefix", "")));
        server.socket("eyuCallOutSuccess", call -> ok());
        server.socket("eyuGetRecordListV11", call -> ok(recordList(call)));
        server.socket("eyuGetRecordV11", call -> {
            CallRecord record = record(call.account.uid, call.field("recordId"));
            if (record == null) return ok(map("errcode", "40004", "errmsg", "record not found"));
            record.isRead = 1;
            return ok(recordDetail(record));
        });
        server.socket("eyuDeleteRecordV11", call -> {
            CallRecord record = record(call.account.uid, call.field("uuid"));
            if (record == null) return fail(Replies.BAD_REQUEST, "找不到该通话记录");
            state(call.account.uid).records.remove(record);
            return ok();
        });
        server.socket("getTelephoneAssitInfo", call -> ok(assistInfo(call.account)));

        // Plans: the list, and the orders. A change is paid from the wallet balance; nothing else here pays.
        server.socket("eyuGetComboListV11", call -> {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Plan plan : PLANS) {
                plans.add(map("name", plan.name, "message", "每月" + plan.minutes + "分钟", "price", plan.price, "productNumber", plan.number));
            }
            return ok(map("title", "电话助理套餐", "tip", "<p>按月计费，未用完的分钟不结转</p>", "buyEntities", plans));
        });
        server.socket("eyuGetNopaidOrderV11", call -> {
            State state = state(call.account.uid);
            int owed = state.usedMinutes - state.totalMinutes;
            if (owed <= 0) return fail(Replies.BAD_REQUEST, "暂无欠费订单");
            return ok(map("orderId", nopaidOrderId(call.account.uid), "payTime", owed, "persistTime", state.usedMinutes,
                    "price", OVERRUN_PRICE, "payFee", owed * OVERRUN_PRICE, "message", "电话助理超出套餐" + owed + "分钟",
                    "consumeTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        });
        server.socket("eyuGetPreOrderV11", call -> {
            Map<String, Object> preOrder = state(call.account.uid).preOrder;
            return preOrder == null ? fail(Replies.BAD_REQUEST, "暂无待生效套餐") : ok(preOrder);
        });
        server.socket("eyuCancelPreOrderV11", call -> {
            State state = state(call.account.uid);
            synchronized (state) {
                Map<String, Object> preOrder = state.preOrder;
                if (preOrder == null || !preOrder.get("orderId").equals(intField(call.data.get("orderId"), -1))) {
                    return fail(63025, "并不存在此订单");
                }
                state.preOrder = null;
                call.account.fee += (Integer) preOrder.get("price");
            }
            return ok();
        });
        server.socket("eyuChangeComboV11", call -> {
            State state = state(call.account.uid);
            if (!state.applied || state.totalMinutes == 0) return fail(63015, "当前无可更换的套餐");
            Plan plan = plan(intField(call.data.get("productNumber"), 0));
            if (plan == null) return fail(Replies.BAD_REQUEST, "套餐不存在");
            String origin = state.totalMinutes + "分钟套餐";
            for (Plan p : PLANS) {
                if (p.minutes == state.totalMinutes) origin = p.name;
            }
            String date = java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1).toString();
            String tips = plan.name + "将于" + date + "生效，" + origin + "用到那时";
            synchronized (state) {
                if (state.preOrder != null) return fail(63015, "已有待生效的套餐");
                if (call.account.fee < plan.price) return fail(63016, "钱包余额不足，请先充值");
                call.account.fee -= plan.price;
                state.autoRenew = Boolean.TRUE.equals(call.data.get("autoRenew"));
                state.preOrder = map("orderId", (int) (System.currentTimeMillis() % 1_000_000), "originProduct", origin,
                        "preProduct", plan.name, "date", date, "tips", tips, "price", plan.price);
            }
            return ok(map("type", 0, "result", map("message", "更换为" + plan.name, "originProduct", origin,
                    "preProduct", plan.name, "payFee", String.format("%.2f", plan.price / 100.0), "payType", "余额支付",
                    "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "tips", tips)));
        });
        server.socket("eyuSetAutoRenewV11", call -> {
            State state = state(call.account.uid);
            if (!state.applied || state.totalMinutes == 0) return fail(63015, "当前无套餐");
            state.autoRenew = Boolean.TRUE.equals(call.data.get("autoRenew"));
            return ok();
        });

        // Hearing.
        server.socket("lytApply", call -> {
            State state = state(call.account.uid);
            if (state.hearingApplied) return fail(HEARING_ALREADY_APPLIED, "已开通助听服务");
            state.hearingApplied = true;
            return ok();
        });
        server.socket("lytGetToken", call -> {
            if (!state(call.account.uid).hearingApplied) return fail(HEARING_NOT_APPLIED, "未开通助听服务");
            String token = UUID.randomUUID().toString().replace("-", "");
            hearingTokens.put(token, call.account.uid);
            return ok(map("token", token));
        });
        server.socket("lytGetCalibration", call -> ok(map("android", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0))));
        server.socket("lytGetRecompense", call -> {
            State state = state(call.account.uid);
            return ok(map("left", toList(state.left), "right", toList(state.right), "volume", state.volume,
                    "noiseReduction", state.noiseReduction, "testTime", state.testTime));
        });
        server.socket("lytSetRecompense", call -> {
            int[] left = bands(call.data.get("left"));
            int[] right = bands(call.data.get("right"));
            if (left == null || right == null || !(call.data.get("volume") instanceof Number)) {
                return fail(Replies.BAD_REQUEST, "参数错误");
            }
            State state = state(call.account.uid);
            state.left = left;
            state.right = right;
            state.volume = ((Number) call.data.get("volume")).doubleValue();
            Object noise = call.data.get("noiseReduction");
            state.noiseReduction = noise instanceof Number ? ((Number) noise).intValue() : 0;
            return ok();
        });
        server.socket("lytAddTestResult", call -> {
            String testId = call.field("testId");
            Map<?, ?> left = call.data.get("left") instanceof Map ? (Map<?, ?>) call.data.get("left") : null;
            Map<?, ?> right = call.data.get("right") instanceof Map ? (Map<?, ?>) call.data.get("right") : null;
            if (testId == null || left == null || right == null) return fail(Replies.BAD_REQUEST, "参数错误");
            State state = state(call.account.uid);
            synchronized (state.tests) {
                state.tests.put(testId, map("testId", testId, "testTime", System.currentTimeMillis(),
                        "left", map("average", left.get("average"), "list", left.get("list")),
                        "right", map("average", right.get("average"), "list", right.get("list")),
                        "advice", "", "report", ""));
            }
            return ok();
        });
        server.socket("lytGetTestResult", call -> {
            State state = state(call.account.uid);
            Map<String, Object> test;
            synchronized (state.tests) {
                test = state.tests.get(call.field("testId"));
            }
            if (test == null) return fail(64014, "找不到该测试结果");
            Map<String, Object> copy = new LinkedHashMap<>(test);
            copy.put("isUsing", test.get("testId").equals(state.usingTest));
            return ok(copy);
        });
        server.socket("lytUseTestResult", call -> {
            State state = state(call.account.uid);
            Map<String, Object> test;
            synchronized (state.tests) {
                test = state.tests.get(call.field("testId"));
            }
            if (test == null) return fail(64014, "找不到该测试结果");
            state.usingTest = (String) test.get("testId");
            state.left = bands(((Map<?, ?>) test.get("left")).get("list"));
            state.right = bands(((Map<?, ?>) test.get("right")).get("list"));
            state.testTime = ((Number) test.get("testTime")).longValue();
            return ok();
        });
        server.socket("lytDelTestResult", call -> {
            State state = state(call.account.uid);
            Object ids = call.data.get("testIdList");
            if (!(ids instanceof List)) return fail(Replies.BAD_REQUEST, "参数错误");
            synchronized (state.tests) {
                for (Object id : (List<?>) ids) {
                    state.tests.remove(String.valueOf(id));
                    if (String.valueOf(id).equals(state.usingTest)) state.usingTest = null;
                }
            }
            return ok();
        });
        server.socket("lytGetTestResultList", call -> {
            State state = state(call.account.uid);
            int offset = intField(call.data.get("offset"), 0);
            int limit = intField(call.data.get("limit"), 20);
            List<Map<String, Object>> all = new ArrayList<>();
            synchronized (state.tests) {
                for (Map<String, Object> test : state.tests.values()) {
                    all.add(0, map("testId", test.get("testId"), "testTime", test.get("testTime"),
                            "leftAverage", ((Map<?, ?>) test.get("left")).get("average"),
                            "rightAverage", ((Map<?, ?>) test.get("right")).get("average"),
                            "isUsing", test.get("testId").equals(state.usingTest)));
                }
            }
            int from = Math.min(offset, all.size());
            int to = Math.min(from + limit, all.size());
            return ok(map("list", new ArrayList<>(all.subList(from, to)), "isEnd", to >= all.size()));
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void registerHttp() {
        // The assistant's API answers in its own format: {errcode, errmsg, ...}.
        server.http("/authorize/token/", request -> {
            String uid = codes.remove(String.valueOf(request.field("code")));
            if (uid == null || !eid(uid).equals(request.field("user_id")) || !APP_TYPE.equals(request.field("app_type"))) {
                return map("errcode", 40001, "errmsg", "invalid code");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
            return map("errcode", 0, "access_token", token, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                    "expires_in", 7200);
        });
        server.http("/call/out/", request -> {
            String uid = tokenUid(request);
            if (uid == null || !eid(uid).equals(request.field("user_id"))) return map("errcode", 40001, "errmsg", "invalid token");
            State state = state(uid);
            String phone = request.field("phone_number");
            if (phone == null || phone.isEmpty()) return map("errcode", 40002, "errmsg", "phone_number");
            if (!state.applied) return map("errcode", NOT_APPLIED, "errmsg", "service not applied");
            if (state.remainderMinutes() <= 0) return map("errcode", NO_MINUTES, "errmsg", "no minutes left");
            if (FORBIDDEN.contains(phone)) return map("errcode", 63004, "errmsg", "number not allowed");
            CallRecord record = new CallRecord(UUID.randomUUID().toString(), phone);
            state.records.add(0, record);
            return map("errcode", 0, "errmsg", "ok", "call_id", record.uuid);
        });
        // Called with {eid, isTest} before each forwarding check and code fetch.
        server.http("/app/mobile/v11/eyuUpdateRingTime", request -> {
            String eid = request.field("eid");
            if (eid == null || !eid.startsWith("e") || accounts.byUid(eid.substring(1)) == null) {
                return fail(Replies.BAD_REQUEST, "未连接过亿语");
            }
            State state = state(eid.substring(1));
            state.ringTime = Boolean.parseBoolean(request.field("isTest")) ? 5 : 25;
            return ok();
        });
        registerCancel();
        // Paid from the wallet balance (WalletPayActivity, {token, ...}): a plan for an applied
        // account without one, and the unpaid order of the minutes beyond the plan.
        server.http("/app/mobile/v9/buyTelephoneAssist", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            Plan plan = plan(AccountEndpoints.intField(request, "productNumber", 0));
            if (plan == null) return fail(Replies.BAD_REQUEST, "套餐不存在");
            State state = state(account.uid);
            synchronized (account) {
                if (!state.applied) return fail(NOT_APPLIED, "请先开通电话助理");
                if (state.totalMinutes != 0 || state.usedMinutes != 0) return fail(63015, "已有套餐，请更换套餐");
                if (account.fee < plan.price) return fail(63016, "钱包余额不足，请先充值");
                account.fee -= plan.price;
                MemberEndpoints.consume(account, "购买" + plan.name, plan.price);
                state.totalMinutes = plan.minutes;
                state.autoRenew = Boolean.parseBoolean(request.field("autoRenew"));
            }
            return ok(MemberEndpoints.payResult(3, "购买" + plan.name, plan.price, ""));
        });
        server.http("/app/mobile/v9/payNopaidOrder", request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            State state = state(account.uid);
            synchronized (account) {
                int owed = state.usedMinutes - state.totalMinutes;
                if (owed <= 0 || !String.valueOf(nopaidOrderId(account.uid)).equals(request.field("orderId"))) {
                    return fail(63025, "并不存在此订单");
                }
                if (account.fee < owed * OVERRUN_PRICE) return fail(63016, "钱包余额不足，请先充值");
                account.fee -= owed * OVERRUN_PRICE;
                MemberEndpoints.consume(account, "电话助理超出套餐" + owed + "分钟", owed * OVERRUN_PRICE);
                state.usedMinutes = state.totalMinutes;
            }
            return ok();
        });
        // The hearing-aid vendor's licence server: no key of this app is licensed here.
        server.http("/api/v1/user/getUserInfo", request -> map("code", 40301, "message", "licence refused"));
    }

    /** Cancel, GET /v1/call/{appType}/cancel/{eid}?call_id=: the call of that id, of the token's user, ends. */
    private void registerCancel() {
        server.http("/v1/call/" + APP_TYPE + "/cancel/*", request -> {
            String uid = tokenUid(request);
            if (uid == null || !request.path.endsWith("/" + eid(uid))) return map("errcode", 40001, "errmsg", "invalid token");
            CallRecord record = record(uid, request.field("call_id"));
            if (record == null) return map("errcode", 40004, "errmsg", "call not found");
            endCall(uid, record);
            return map("errcode", 0, "errmsg", "ok");
        });
    }

    /** The id of the account's unpaid order (one at a time). */
    private static int nopaidOrderId(String uid) {
        return Math.abs(uid.hashCode());
    }

    private String tokenUid(HttpFront.Request request) {
        String header = request.headers.get("authorization");
        if (header == null) return null;
        try {
            header = java.net.URLDecoder.decode(header, "UTF-8");
        } catch (Exception e) {
            return null;
        }
        return tokens.get(header);
    }

    // ---------------------------------------------------------------- the call socket

    private void registerCallSocket(SocketIOServer socketServer) {
        socketServer.addConnectListener(client -> {
            String token = client.getHandshakeData().getSingleUrlParam("token");
            String uid = token == null ? null : tokens.get(token);
            if (uid != null) {
                client.set("aicallUid", uid);
            }
        });
        socketServer.addEventListener("enter", Map.class, (client, data, ack) -> {
            CallRecord record = callOf(client, data);
            if (record == null) {
                client.sendEvent("enter", error(data, "call not found"));
                return;
            }
            Map<String, Object> reply = signal(data, "response", "enter");
            reply.put("phone_number", record.phone);
            reply.put("history", new ArrayList<>(record.content));
            client.sendEvent("enter", reply);
        });
        socketServer.addEventListener("conversation", Map.class, (client, data, ack) -> {
            CallRecord record = callOf(client, data);
            Object message = data.get("message");
            if (record == null || record.ended || message == null) {
                client.sendEvent("conversation", error(data, "call not active"));
                return;
            }
            record.content.add(map("content", String.valueOf(message), "timestamp", System.currentTimeMillis(),
                    "saying", "user", "scenario", "", "record", "", "beforeRecord", ""));
            Map<String, Object> reply = signal(data, "message", "conversation");
            reply.put("message", message);
            reply.put("saying", "user");
            reply.put("dubs_url", "");
            client.sendEvent("conversation", reply);
        });
        socketServer.addEventListener("hangup", Map.class, (client, data, ack) -> {
            CallRecord record = callOf(client, data);
            if (record == null) {
                client.sendEvent("hangup", error(data, "call not found"));
                return;
            }
            endCall((String) client.get("aicallUid"), record);
            client.sendEvent("hangup", signal(data, "signal", "hangup"));
        });
        socketServer.addEventListener("refuse", Map.class, (client, data, ack) -> {
            CallRecord record = callOf(client, data);
            if (record == null) {
                client.sendEvent("refuse", error(data, "call not found"));
                return;
            }
            record.refused = true;
            endCall((String) client.get("aicallUid"), record);
            client.sendEvent("refuse", signal(data, "signal", "refuse"));
        });
    }

    /**
     * The call named by the event's uuid, for the user of the connection's token. An incoming call
     * the server pushed is known by its uuid once the user acts on it.
     */
    private CallRecord callOf(SocketIOClient client, Map<?, ?> data) {
        String uid = client.get("aicallUid");
        Object uuid = data.get("uuid");
        if (uid == null || uuid == null) return null;
        CallRecord record = record(uid, String.valueOf(uuid));
        if (record == null && incoming.remove(uid + "/" + uuid) != null) {
            record = new CallRecord(String.valueOf(uuid), String.valueOf(incomingPhones.remove(uid + "/" + uuid)));
            state(uid).records.add(0, record);
        }
        return record;
    }

    private final Map<String, Boolean> incoming = new ConcurrentHashMap<>();
    private final Map<String, String> incomingPhones = new ConcurrentHashMap<>();

    /**
     * A call to the user forwarded to the assistant: pushes "ringing" {isTestCall, uuid, other}
     * to the user's main socket, as the forwarding line does, and returns the call's uuid.
     */
    public String ring(String uid, String fromPhone) {
        String uuid = UUID.randomUUID().toString();
        incoming.put(uid + "/" + uuid, Boolean.TRUE);
        incomingPhones.put(uid + "/" + uuid, fromPhone);
        state(uid).totalSum++;
        server.push(uid, "ringing", map("isTestCall", false, "uuid", uuid, "other", fromPhone));
        return uuid;
    }

    /** Ends the call once and books its minutes (started minutes count whole). */
    private void endCall(String uid, CallRecord record) {
        synchronized (record) {
            if (record.ended) return;
            record.ended = true;
            record.end = System.currentTimeMillis();
        }
        State state = state(uid);
        long seconds = (record.end - record.begin) / 1000;
        state.usedMinutes += (int) ((seconds + 59) / 60);
    }

    private static Map<String, Object> signal(Map<?, ?> data, String msgType, String event) {
        Map<String, Object> reply = map("user_id", data.get("user_id"), "app_type", data.get("app_type"),
                "uuid", data.get("uuid"), "msg_type", msgType, "event", event, "from", "text");
        return reply;
    }

    private static Map<String, Object> error(Map<?, ?> data, String message) {
        Map<String, Object> reply = signal(data, "error", String.valueOf(data.get("event")));
        reply.put("message", message);
        return reply;
    }

    // ---------------------------------------------------------------- answers

    private CallRecord record(String uid, String uuid) {
        if (uuid == null) return null;
        for (CallRecord record : state(uid).records) {
            if (record.uuid.equals(uuid)) return record;
        }
        return null;
    }

    private Map<String, Object> recordList(MainSocket.Call call) {
        State state = state(call.account.uid);
        int offset = intField(call.data.get("offset"), 0);
        int limit = intField(call.data.get("limit"), 10);
        Object filter = call.data.get("isIntervention");
        List<Map<String, Object>> rows = new ArrayList<>();
        int unread = 0;
        for (CallRecord record : state.records) {
            if (record.isRead == 0 && record.isIntervention == 0) unread++;
            if (filter instanceof Number && ((Number) filter).intValue() != record.isIntervention) continue;
            rows.add(map("uuid", record.uuid, "phone_number", record.phone, "name", "", "phone_location", "",
                    "is_intervention", record.isIntervention, "is_read", record.isRead, "mark_type", 0,
                    "last_content", record.content.isEmpty() ? "" : record.content.get(record.content.size() - 1).get("content"),
                    "record_begin", record.begin, "sim_id", "1", "url", ""));
        }
        int from = Math.min(offset, rows.size());
        int to = Math.min(from + limit, rows.size());
        return map("errcode", "0", "errmsg", "ok", "data", new ArrayList<>(rows.subList(from, to)),
                "page", map("offset", offset, "limit", limit, "totals", rows.size(), "totals_ai_unread", unread));
    }

    private static Map<String, Object> recordDetail(CallRecord record) {
        long end = record.ended ? record.end : System.currentTimeMillis();
        return map("errcode", "0", "errmsg", "ok",
                "phone_data", map("phone_number", record.phone, "phone_location", "", "sim_id", "1"),
                "phone_recording", map("call_datetime", record.begin, "record_begin", record.begin, "record_url", ""),
                "record_content", new ArrayList<>(record.content),
                "record_time", (int) ((end - record.begin) / 1000));
    }

    private Map<String, Object> settings(Accounts.Account account) {
        State state = state(account.uid);
        return map("errcode", "0", "errmsg", "ok",
                "setting", Arrays.asList(
                        map("title", "无条件转移", "content", "所有来电转到电话助理", "set_number", "**21*" + FORWARD_NUMBER + "#", "cancel_call", "##21#"),
                        map("title", "无应答转移", "content", "无人接听时转到电话助理", "set_number", "**61*" + FORWARD_NUMBER + "#", "cancel_call", "##61#"),
                        map("title", "遇忙转移", "content", "占线时转到电话助理", "set_number", "**67*" + FORWARD_NUMBER + "#", "cancel_call", "##67#")),
                "userInfo", map("assistant_type", state.assistantType, "is_change", 0, "operator", "",
                        "phone_number", account.phone, "ring_time", state.ringTime, "set_number", FORWARD_NUMBER,
                        "total_sum", state.totalSum, "user_status", state.applied, "validity_datetime", 0),
                "voice", new ArrayList<>());
    }

    private Map<String, Object> assistInfo(Accounts.Account account) {
        State state = state(account.uid);
        return map("isApply", state.applied, "isExpire", state.totalMinutes == 0, "isNopaid", state.usedMinutes > state.totalMinutes, "isPreOrder", state.preOrder != null,
                "expire", "", "autoRenew", state.autoRenew, "totalRemainderTime", state.totalMinutes,
                "remainderTime", state.remainderMinutes(), "usedTime", state.usedMinutes,
                "productNumber", 0, "price", 0, "fee", account.fee,
                "tips", map("title", "", "list", new ArrayList<>()));
    }

    private static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int v : values) list.add(v);
        return list;
    }

    private static int[] bands(Object value) {
        if (!(value instanceof List) || ((List<?>) value).size() != 8) return null;
        int[] bands = new int[8];
        for (int i = 0; i < 8; i++) {
            Object v = ((List<?>) value).get(i);
            if (!(v instanceof Number)) return null;
            bands[i] = ((Number) v).intValue();
        }
        return bands;
    }

    private static int intField(Object value, int otherwise) {
        return value instanceof Number ? ((Number) value).intValue() : otherwise;
    }
}
