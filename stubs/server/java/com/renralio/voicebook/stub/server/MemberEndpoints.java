/*
 * Stand-in for the member, coupon, wallet and payment side of the app's own servers
 * (api.service.example, api.app.example: what app.socket.MemberApi, analytics.PurchaseManager and
 * SocketManager2's pay-info events call). Each account keeps, in memory, its coupons, its spending
 * records, its pending card change and the third-party orders it opened. Balance payments are checked
 * against the wallet (Accounts.Account.fee, in cents) and change it; WeChat Pay and Alipay orders are
 * opened but never paid here, so every query of one answers "not paid" (421). It also takes the
 * profile changes of the "me" screens (the socket event "change"), sign-out and account cancellation.
 */
package com.renralio.voicebook.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class MemberEndpoints {
    static final int NOT_PAID = 421;
    static final int LOW_BALANCE = 42001;
    static final int BAD_COUPON = 42002;
    static final int NO_PRODUCT = 42003;
    static final int NO_MEMBER = 42004;
    static final int NO_PRE_ORDER = 42005;
    static final long DAY_MS = 24L * 60 * 60 * 1000;
    static final int SIGN_IN_POINTS = 5;

    /** One product for sale: number, module, name, price in cents and days it gives. */
    static final class Product {
        final int number;
        final String module;
        final String name;
        final int price;
        final int days;
        final int level;
        final int minutes;

        Product(int number, String module, String name, int price, int days, int level) {
            this(number, module, name, price, days, level, 0);
        }

        Product(int number, String module, String name, int price, int days, int level, int minutes) {
            this.minutes = minutes;
            this.number = number;
            this.module = module;
            this.name = name;
            this.price = price;
            this.days = days;
            this.level = level;
        }
    }

    /**
     * One item of the coupon shop (what couponshop/list offers and couponshop/buy sells): a discount
     * coupon for a card (couponType 2) or a pack of caption minutes of one kind (couponType 1).
     */
    static final class ShopCoupon {
        final String id;
        final int couponType;
        final String kind;
        final int minutes;
        final int couponKey;
        final int productKey;
        final String name;
        final int fee;
        final int discount;

        ShopCoupon(String id, int couponKey, int productKey, String name, int fee, int discount) {
            this(id, 2, null, 0, couponKey, productKey, name, fee, discount);
        }

        ShopCoupon(String id, int couponType, String kind, int minutes, int couponKey, int productKey, String name,
                   int fee, int discount) {
            this.id = id;
            this.couponType = couponType;
            this.kind = kind;
            this.minutes = minutes;
            this.couponKey = couponKey;
            this.productKey = productKey;
            this.name = name;
            this.fee = fee;
            this.discount = discount;
        }
    }

    /** A coupon an account holds. */
    static final class Coupon {
        final int cid;
        final String name;
        final int couponKey;
        final int discount;
        final int product;
        final long expire;
        volatile boolean used;

        Coupon(int cid, String name, int couponKey, int discount, int product, long expire) {
            this.cid = cid;
            this.name = name;
            this.couponKey = couponKey;
            this.discount = discount;
            this.product = product;
            this.expire = expire;
        }

        String status(long now) {
            return used ? "used" : expire < now ? "expired" : "unused";
        }
    }

    /** What the server keeps of one account besides its Accounts fields: wallet side, contacts' remarks. */
    static final class Wallet {
        final List<Coupon> coupons = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> consumes = new CopyOnWriteArrayList<>();
        final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
        final Map<String, Integer> cardLevels = new ConcurrentHashMap<>();
        final Map<String, Long> cardExpires = new ConcurrentHashMap<>();
        final Map<String, String> remarks = new ConcurrentHashMap<>();
        final List<Map<String, Object>> overlays = new CopyOnWriteArrayList<>();
        final java.util.Set<String> signIns = ConcurrentHashMap.newKeySet();
        volatile Map<String, Object> preOrder;
        volatile boolean recharged;
    }

    static final List<Product> PRODUCTS = List.of(
            new Product(801, "member", "字幕月卡", 1800, 30, 0),
            new Product(803, "member", "字幕季卡", 4800, 90, 0),
            new Product(812, "member", "字幕年卡", 16800, 365, 0),
            new Product(901, "chatbotMember", "AI问答月卡", 1500, 30, 0),
            new Product(1102, "chatbotMember", "AI问答永久卡", 9900, 36500, 0),
            new Product(1001, "speechTrainingCardMember", "语训月卡", 1200, 30, 0),
            new Product(511, "voiceGame", "语训铜卡", 900, 30, 1),
            new Product(521, "voiceGame", "语训银卡", 1900, 30, 2),
            new Product(531, "voiceGame", "语训金卡", 2900, 30, 3),
            new Product(541, "voiceGame", "语训钻卡", 4900, 30, 4),
            new Product(611, "distance", "远场铜卡", 1000, 30, 1),
            new Product(621, "distance", "远场银卡", 2000, 30, 2),
            new Product(631, "distance", "远场金卡", 3000, 30, 3),
            new Product(641, "distance", "远场钻卡", 5000, 30, 4),
            new Product(711, "distanceOverlay", "远场加油包60分钟", 600, 30, 0, 60),
            new Product(712, "distanceOverlay", "远场加油包300分钟", 2500, 30, 0, 300),
            new Product(1, "recharge", "充值10元", 1000, 0, 0),
            new Product(2, "recharge", "充值30元", 3000, 0, 0),
            new Product(3, "recharge", "充值50元", 5000, 0, 0),
            new Product(4, "recharge", "充值100元", 10000, 0, 0));

    static final List<ShopCoupon> SHOP = List.of(
            new ShopCoupon("shop-801-300", 1, 801, "字幕月卡立减3元券", 100, 300),
            new ShopCoupon("shop-803-800", 2, 803, "字幕季卡立减8元券", 200, 800),
            new ShopCoupon("shop-812-3000", 3, 812, "字幕年卡立减30元券", 500, 3000),
            new ShopCoupon("pack-distance-300", 1, "distance", 300, 5, 0, "远距离5小时", 500, 0),
            new ShopCoupon("pack-near-300", 1, "near", 300, 7, 0, "近距离5小时", 500, 0),
            new ShopCoupon("pack-dialect-300", 1, "dialect", 300, 8, 0, "方言5小时", 500, 0),
            new ShopCoupon("pack-offline-300", 1, "offline", 300, 12, 0, "离线5小时", 500, 0));

    /** One tutorial video: its label (tab), the screen type it helps with, title, length and address. */
    static final class Tutorial {
        final String label;
        final String type;
        final String title;
        final String playTime;

        Tutorial(String label, String type, String title, String playTime) {
            this.label = label;
            this.type = type;
            this.title = title;
            this.playTime = playTime;
        }

        Map<String, Object> json() {
            String id = Integer.toHexString((label + title).hashCode());
            return map("title", title, "playTime", playTime, "url", "https://media.example/tutorial/" + id + ".mp4",
                    "cover", "https://media.example/tutorial/" + id + ".jpg");
        }
    }

    static final List<Tutorial> TUTORIALS = List.of(
            new Tutorial("字幕", "caption", "近距离字幕怎么用", "01:20"),
            new Tutorial("字幕", "caption", "远距离拾音", "02:05"),
            new Tutorial("通话", "phoneCall", "字幕通话入门", "01:45"),
            new Tutorial("通话", "phoneCall", "通话中打字回复", "01:10"),
            new Tutorial("视频聊天", "avChat", "发起视频聊天", "01:30"),
            new Tutorial("视频聊天", "chatGame", "手语视频匹配", "00:55"));

    private static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static int nextCid = 1;

    private MemberEndpoints() {
    }

    static Wallet wallet(Accounts.Account account) {
        return WALLETS.computeIfAbsent(account.uid, uid -> new Wallet());
    }

    static Product product(int number) {
        for (Product product : PRODUCTS) {
            if (product.number == number) return product;
        }
        return null;
    }

    static void register(StandInServer server, Accounts accounts) {
        WALLETS.clear();

        // Pay info over the socket: the products of one module, with the account's coupons for each.
        server.socket("getPayInfoV11", call -> ok(payInfo(call.account, call.field("module"))));
        server.socket("getMemberPreOrder", call -> {
            Map<String, Object> preOrder = wallet(call.account).preOrder;
            return preOrder == null ? fail(NO_PRE_ORDER, "暂无待生效的套餐") : ok(preOrder);
        });
        server.socket("getDistanceOverlay", call -> ok(map("overlays", new ArrayList<>(wallet(call.account).overlays))));
        server.socket("getWalletTips", call -> ok(map("tips",
                call.account.fee > 0 ? "" : "余额不足时可先充值")));
        server.socket("memberAuth", call -> memberAuth(call.account, call.field("module")));
        server.socket("/renralio/socket/v13/distance/auth", call -> memberAuth(call.account, "distance"));
        server.socket("getConsumeList", call -> {
            List<Map<String, Object>> list = new ArrayList<>(wallet(call.account).consumes);
            java.util.Collections.reverse(list);
            int page = Math.max(1, intOf(call.field("pageNumber"), 1));
            int from = Math.min(list.size(), (page - 1) * 20);
            return ok(map("consumeList", list.subList(from, Math.min(list.size(), from + 20))));
        });
        server.socket("getConsumeLogV9", call -> {
            int id = intOf(call.field("id"), 0);
            for (Map<String, Object> consume : wallet(call.account).consumes) {
                if (((Integer) consume.get("id")) == id) {
                    List<List<String>> rows = new ArrayList<>();
                    rows.add(List.of("消费项目", String.valueOf(consume.get("message"))));
                    rows.add(List.of("消费金额", String.valueOf(consume.get("consumeFee"))));
                    rows.add(List.of("余额", String.valueOf(consume.get("remainderFee"))));
                    rows.add(List.of("时间", String.valueOf(consume.get("consumeTime"))));
                    List<String> list = new ArrayList<>();
                    for (List<String> row : rows) list.add(HttpFront.JSON.writeValueAsString(row));
                    return ok(map("list", list));
                }
            }
            return fail(Replies.BAD_REQUEST, "没有这条消费记录");
        });

        // Profile: one field a call, kept on the account (what the main socket's user info hands back).
        server.socket("change", call -> {
            String key = call.field("key");
            String value = call.field("value");
            if (key == null || value == null) return fail(Replies.BAD_REQUEST, "参数错误");
            switch (key) {
                case "sex":
                    if (!"男".equals(value) && !"女".equals(value)) return fail(Replies.BAD_REQUEST, "性别只能是男或女");
                    call.account.sex = value;
                    break;
                case "birthday":
                    call.account.birthday = value;
                    break;
                case "job":
                    call.account.job = value;
                    break;
                case "identity":
                    call.account.identity = value;
                    break;
                case "nickName":
                    if (value.trim().isEmpty()) return fail(Replies.BAD_REQUEST, "昵称不能为空");
                    call.account.nickName = value;
                    break;
                case "phoneNumber":
                    // A rebind: the new number's SMS code must check, and the number must be nobody's.
                    if (accounts.byPhone(value) != null) return fail(Replies.BAD_REQUEST, "该手机号已被绑定");
                    if (!accounts.checkSmsCode(value, call.field("smsCode"))) return fail(Replies.BAD_REQUEST, "验证码错误");
                    accounts.useVerified(value);
                    accounts.rebind(call.account, value);
                    break;
                default:
                    return fail(Replies.BAD_REQUEST, "不支持修改" + key);
            }
            return ok(map("key", key, "value", value));
        });
        // A contact's remark name ("mark"): only for a uid among the account's contacts.
        server.socket("mark", call -> {
            String contactId = call.field("contactId");
            String setName = call.field("setName");
            if (contactId == null || !call.account.contacts.contains(contactId)) return fail(Replies.BAD_REQUEST, "对方不是您的联系人");
            if (setName == null || setName.trim().isEmpty()) return fail(Replies.BAD_REQUEST, "备注名不能为空");
            wallet(call.account).remarks.put(contactId, setName);
            return ok(map("contactId", contactId, "setName", setName));
        });
        // Daily sign-in of the "me" tab: once a day, SIGN_IN_POINTS points; a streak runs while no day is missed.
        server.http("/service/release/v13/account/sign-in", request -> withAccount(accounts, request, account -> {
            Wallet wallet = wallet(account);
            String today = day(System.currentTimeMillis());
            if (wallet.signIns.contains(today)) return fail(Replies.BAD_REQUEST, "今天已经签到过了");
            wallet.signIns.add(today);
            account.point += SIGN_IN_POINTS;
            return ok(map("point", SIGN_IN_POINTS));
        }));
        server.http("/service/release/v13/account/sign-in/info", request -> withAccount(accounts, request, account -> {
            Wallet wallet = wallet(account);
            long now = System.currentTimeMillis();
            boolean today = wallet.signIns.contains(day(now));
            int streak = 0;
            for (long t = today ? now : now - DAY_MS; wallet.signIns.contains(day(t)); t -= DAY_MS) streak++;
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= 7; i++) days.add("+" + SIGN_IN_POINTS);
            return ok(map("isCheckIn", today, "todaySignIn", today, "consecutiveDays", streak % 7 == 0 && streak > 0 ? 7 : streak % 7,
                    "date", day(now), "list", days, "point", account.point, "rewardFee", 0));
        }));
        // Video tutorials (VideoHelpActivity/Fragment): the labels, a page of one label, the ones of a screen's type.
        server.socket("getAppTutorialLabel", call -> {
            List<String> labels = new ArrayList<>();
            for (Tutorial tutorial : TUTORIALS) {
                if (!labels.contains(tutorial.label)) labels.add(tutorial.label);
            }
            return ok(map("labels", labels));
        });
        server.socket("getAppTutorialByType", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Tutorial tutorial : TUTORIALS) {
                if (tutorial.type.equals(call.field("type"))) list.add(tutorial.json());
            }
            return ok(map("list", list));
        });
        server.http("/mobile/v10/getAppTutorial", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Tutorial tutorial : TUTORIALS) {
                if (tutorial.label.equals(request.field("label"))) list.add(tutorial.json());
            }
            int offset = Math.min(list.size(), Math.max(0, intOf(request.field("offset"), 0)));
            int end = Math.min(list.size(), offset + Math.max(1, intOf(request.field("limit"), 10)));
            return ok(map("isEnd", end >= list.size(), "list", list.subList(offset, end)));
        });
        // Contacts: add a registered user (not oneself), delete one, and match phone numbers to users.
        server.socket("add", call -> {
            Accounts.Account contact = accounts.byUid(call.field("contactId"));
            if (contact == null || contact == call.account) return fail(Replies.BAD_REQUEST, "用户不存在");
            if (!call.account.contacts.contains(contact.uid)) call.account.contacts.add(contact.uid);
            return ok(map("contactId", contact.uid, "isRoomLocked", false, "isMasterIn", false));
        });
        server.socket("del", call -> {
            String contactId = call.field("contactId");
            if (contactId == null || !call.account.contacts.remove(contactId)) return fail(Replies.BAD_REQUEST, "对方不是您的联系人");
            wallet(call.account).remarks.remove(contactId);
            return ok(map("contactId", contactId));
        });
        server.socket("list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Object numbers = call.data.get("phoneNumList");
            if (numbers instanceof List) {
                for (Object phone : (List<?>) numbers) {
                    Accounts.Account found = accounts.byPhone(String.valueOf(phone));
                    list.add(found == null ? map("isRegister", false, "phoneNumber", String.valueOf(phone))
                            : map("isRegister", true, "phoneNumber", found.phone, "uid", found.uid,
                            "nickName", found.nickName, "avatar", found.avatar));
                }
            }
            return ok(list);
        });
        HttpFront.Handler cancelAccount = request -> withAccount(accounts, request, account -> {
            accounts.remove(account);
            WALLETS.remove(account.uid);
            return ok();
        });
        server.http("/service/mobile/v11/accountLogout", cancelAccount);
        // The settings screen's sign-out: the session ends, the account stays.
        server.http("/api/mobile/v11/accountLogout", request -> withAccount(accounts, request, account -> {
            accounts.signOut(request.field("token"));
            return ok();
        }));

        // Balance payments.
        server.http("/api/mobile/v11/buyMember", request -> withAccount(accounts, request, account ->
                buyMember(account, intOf(request.field("productNumber"), 0), cidOf(request.field("cid")),
                        Boolean.parseBoolean(request.field("autoRenew")))));
        server.http("/api/mobile/v11/buyGameCard", request -> withAccount(accounts, request, account ->
                buyCard(account, intOf(request.field("productNumber"), 0), "voiceGame")));
        server.http("/api/mobile/v12/buySpeechTrainingCardMember", request -> withAccount(accounts, request, account ->
                buyCard(account, intOf(request.field("productNumber"), 0), "speechTrainingCardMember")));
        server.http("/api/mobile/v12/buyChatbotMember", request -> withAccount(accounts, request, account ->
                buyCard(account, intOf(request.field("productNumber"), 0), "chatbotMember")));
        server.http("/api/mobile/v4/useVoiceGame", request -> withAccount(accounts, request, account -> {
            Long expire = wallet(account).cardExpires.get("voiceGame");
            return expire != null && expire > System.currentTimeMillis() ? ok() : fail(NO_MEMBER, "请购买语训卡");
        }));

        // Third-party orders: opened, never paid.
        server.http("/api/mobile/v11/getPrePay", request -> withAccount(accounts, request, account -> {
            Product product = product(intOf(request.field("productNumber"), 0));
            if (product == null) return fail(NO_PRODUCT, "商品不存在");
            return ok(openOrder(account, product.name, product.price, intOf(request.field("payType"), 1001)));
        }));
        server.http("/api/mobile/v11/payResultFromApp", request -> withAccount(accounts, request, account ->
                orderResult(account, request.field("out_trade_no"))));
        server.http("/app/release/v12/thirdpartyPayment/wechatpay", request -> withAccount(accounts, request, account ->
                shopOrder(account, request.field("productId"), 1001)));
        server.http("/app/release/v12/thirdpartyPayment/alipay", request -> withAccount(accounts, request, account ->
                shopOrder(account, request.field("productId"), 2001)));
        server.http("/app/release/v12/thirdpartyPayment/payResultQuery", request -> withAccount(accounts, request, account ->
                orderResult(account, request.field("outTradeNo"))));

        // Coupons.
        server.http("/app/mobile/v11/getCouponList", request -> withAccount(accounts, request, account -> {
            String status = request.field("status");
            long now = System.currentTimeMillis();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Coupon coupon : wallet(account).coupons) {
                if (status == null || status.equals(coupon.status(now))) list.add(couponJson(coupon));
            }
            int offset = Math.min(list.size(), Math.max(0, intOf(request.field("offset"), 0)));
            int limit = Math.max(1, intOf(request.field("limit"), 20));
            int end = Math.min(list.size(), offset + limit);
            return ok(map("isEnd", end >= list.size(), "list", list.subList(offset, end)));
        }));
        server.http("/app/release/v12/couponshop/list", request -> withAccount(accounts, request, account -> {
            int key = intOf(request.field("couponKey"), 0);
            int type = intOf(request.field("couponType"), 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (ShopCoupon item : SHOP) {
                if (key != 0 && item.couponKey != key) continue;
                if (type != 0 && item.couponType != type) continue;
                Map<String, Object> single = map("discount", 1, "price", item.fee, "desc", "");
                list.add(map("_id", item.id, "couponKey", item.couponKey, "productKey", item.productKey,
                        "name", item.name, "tips", item.couponType == 1 ? item.minutes / 60 + "小时" : "立减" + item.discount / 100 + "元", "couponType", item.couponType,
                        "fee", item.fee, "remainderTime", 30,
                        "discountInfo", map("wechat", single, "alibaba", single, "wallet", single)));
            }
            return ok(map("isEnd", true, "list", list, "defaultPayType", map("android", "wechat")));
        }));
        server.http("/app/release/v12/couponshop/buy", request -> withAccount(accounts, request, account -> {
            ShopCoupon item = null;
            for (ShopCoupon shop : SHOP) {
                if (shop.id.equals(request.field("_id"))) item = shop;
            }
            if (item == null) return fail(NO_PRODUCT, "商品不存在");
            if (account.fee < item.fee) return fail(LOW_BALANCE, "余额不足");
            account.fee -= item.fee;
            consume(account, "购买" + item.name, item.fee);
            if (item.couponType == 1) {
                CaptionEvents.grantMinutes(account.uid, item.kind, item.minutes);
                return ok(payResult(0, "购买" + item.name, item.fee, "").get("result"));
            }
            Coupon coupon = addCoupon(account, item.name, item.couponKey, item.discount, item.productKey);
            // The shop's reply is the result itself (BuyCouponFragment reads it as one).
            return ok(payResult(0, "购买" + item.name, item.fee, coupon.name).get("result"));
        }));
        server.http("/app/release/v12/personalcenter/coupon/apply", request -> withAccount(accounts, request, account -> {
            Coupon coupon = unusedCoupon(account, cidOf(request.field("cid")), null);
            if (coupon == null) return fail(BAD_COUPON, "优惠券不可用");
            Product product = product(coupon.product);
            if (product == null) return fail(NO_PRODUCT, "商品不存在");
            coupon.used = true;
            grant(account, product);
            return ok();
        }));

        // Membership changes.
        server.http("/app/mobile/v11/cancelMemberPreOrder", request -> withAccount(accounts, request, account -> {
            Wallet wallet = wallet(account);
            Map<String, Object> preOrder = wallet.preOrder;
            if (preOrder == null) return fail(NO_PRE_ORDER, "暂无待生效的套餐");
            wallet.preOrder = null;
            int refund = (Integer) preOrder.get("price");
            account.fee += refund;
            consume(account, "取消待生效套餐退款", -refund);
            return ok();
        }));
        server.http("/app/mobile/v11/setMemberAutoRenew", request -> withAccount(accounts, request, account -> {
            if (!account.isMember()) return fail(NO_MEMBER, "您还没有字幕卡");
            boolean on = Boolean.parseBoolean(request.field("autoRenew"));
            if (on && request.field("cid") != null
                    && unusedCoupon(account, cidOf(request.field("cid")), account.productNumber) == null) {
                return fail(BAD_COUPON, "优惠券不可用");
            }
            account.autoRenew = on;
            return ok();
        }));
    }

    /** Gives the account a coupon of the shop's kind, valid 30 days; returns it. */
    static Coupon addCoupon(Accounts.Account account, String name, int couponKey, int discount, int product) {
        int cid;
        synchronized (MemberEndpoints.class) {
            cid = nextCid++;
        }
        Coupon coupon = new Coupon(cid, name, couponKey, discount, product, System.currentTimeMillis() + 30 * DAY_MS);
        wallet(account).coupons.add(coupon);
        return coupon;
    }

    private interface AccountJob {
        Object run(Accounts.Account account) throws Exception;
    }

    private static Object withAccount(Accounts accounts, HttpFront.Request request, AccountJob job) throws Exception {
        Accounts.Account account = accounts.byToken(request.field("token"));
        if (account == null) return StartEndpoints.badToken();
        synchronized (account) {
            return job.run(account);
        }
    }

    private static Map<String, Object> payInfo(Accounts.Account account, String module) {
        if ("recharge".equals(module)) {
            List<Map<String, Object>> products = new ArrayList<>();
            for (Product product : PRODUCTS) {
                if (!"recharge".equals(product.module)) continue;
                products.add(map("productNumber", product.number, "price", product.price,
                        "message", product.name, "isFirst", products.isEmpty() && !wallet(account).recharged));
            }
            return map("products", products);
        }
        if ("distanceOverlay".equals(module)) {
            List<Map<String, Object>> products = new ArrayList<>();
            for (Product product : PRODUCTS) {
                if (!module.equals(product.module)) continue;
                products.add(map("productNumber", product.number, "name", product.name, "price", product.price,
                        "remainderTime", product.minutes, "tips", product.days + "天内有效"));
            }
            return map("products", products);
        }
        if ("voiceGame".equals(module) || "distance".equals(module)) {
            Integer held = wallet(account).cardLevels.get(module);
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Product product : PRODUCTS) {
                if (!module.equals(product.module)) continue;
                int status = held == null ? 1 : held == product.level ? 2 : held < product.level ? 3 : 0;
                List<Map<String, Object>> payInfos = new ArrayList<>();
                payInfos.add(map("cardStatus", status, "message", product.name + "1个月", "month", 1,
                        "originPrice", product.price, "price", product.price, "productNumber", product.number, "tips", ""));
                cards.add(map("cardLevel", product.level, "isCurrent", held != null && held == product.level,
                        "name", product.name, "payInfos", payInfos, "remainderTime", 0));
            }
            return map("cards", cards);
        }
        String key = module == null ? "member" : module;
        List<Map<String, Object>> members = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Product product : PRODUCTS) {
            if (!key.equals(product.module)) continue;
            List<Map<String, Object>> couponList = new ArrayList<>();
            for (Coupon coupon : wallet(account).coupons) {
                if (coupon.product == product.number && "unused".equals(coupon.status(now))) {
                    // discountPrice: what the card costs with the coupon (BuyCaptionCardActivity charges it).
                    couponList.add(map("cid", coupon.cid, "couponType", 1, "discountPrice", Math.max(0, product.price - coupon.discount),
                            "expire", date(coupon.expire), "name", coupon.name, "tips", ""));
                }
            }
            members.add(map("name", product.name, "price", product.price, "productNumber", product.number,
                    "couponList", couponList,
                    "remainderTime", map("dialect", 0, "distance", 0, "near", 0, "offline", 0)));
        }
        return map(key, members, "buyType", 0, "tips", "");
    }

    private static Object memberAuth(Accounts.Account account, String module) {
        if (account.isMember()) return ok(map("module", module));
        Long expire = module == null ? null : wallet(account).cardExpires.get(module);
        if (expire != null && expire > System.currentTimeMillis()) return ok(map("module", module));
        return fail(NO_MEMBER, "您的字幕卡已到期，请购买后使用");
    }

    private static Object buyMember(Accounts.Account account, int number, Integer cid, boolean autoRenew) {
        Product product = product(number);
        if (product != null && ("distance".equals(product.module) || "distanceOverlay".equals(product.module))) {
            // The far-field cards and overlay packs of the older card screens are bought here too
            // (PayFlow.confirmPurchaseLegacy).
            if (account.fee < product.price) return fail(LOW_BALANCE, "余额不足");
            account.fee -= product.price;
            consume(account, "购买" + product.name, product.price);
            if ("distanceOverlay".equals(product.module)) {
                CaptionEvents.grantMinutes(account.uid, "distance", product.minutes);
                wallet(account).overlays.add(map("totalTime", product.minutes, "remainderTime", product.minutes,
                        "expire", date(System.currentTimeMillis() + product.days * DAY_MS), "price", product.price));
            } else {
                grant(account, product);
            }
            return ok(payResult(3, "购买" + product.name, product.price, ""));
        }
        if (product == null || !"member".equals(product.module)) return fail(NO_PRODUCT, "商品不存在");
        Coupon coupon = null;
        if (cid != null) {
            coupon = unusedCoupon(account, cid, number);
            if (coupon == null) return fail(BAD_COUPON, "优惠券不可用");
        }
        int price = Math.max(0, product.price - (coupon == null ? 0 : coupon.discount));
        if (account.fee < price) return fail(LOW_BALANCE, "余额不足");
        account.fee -= price;
        if (coupon != null) coupon.used = true;
        consume(account, "购买" + product.name, price);
        String couponName = coupon == null ? "" : coupon.name;
        if (account.isMember() && account.productNumber != number) {
            // Another card is running: the new one waits until it ends.
            Wallet wallet = wallet(account);
            wallet.preOrder = map("orderId", wallet.consumes.size(), "originProduct", product(account.productNumber) == null
                            ? String.valueOf(account.productNumber) : product(account.productNumber).name,
                    "pendingProduct", product.name, "cost", yuan(price), "coupon", couponName, "payType", "余额支付",
                    "description", "当前套餐到期后生效", "price", price);
            return ok(payResult(2, "已预订" + product.name, price, couponName));
        }
        grant(account, product);
        account.autoRenew = autoRenew;
        return ok(payResult(3, "购买" + product.name, price, couponName));
    }

    private static Object buyCard(Accounts.Account account, int number, String module) {
        Product product = product(number);
        if (product == null || !module.equals(product.module)) return fail(NO_PRODUCT, "商品不存在");
        if (account.fee < product.price) return fail(LOW_BALANCE, "余额不足");
        account.fee -= product.price;
        consume(account, "购买" + product.name, product.price);
        grant(account, product);
        return ok(payResult(0, "购买" + product.name, product.price, ""));
    }

    private static void grant(Accounts.Account account, Product product) {
        long now = System.currentTimeMillis();
        if ("member".equals(product.module)) {
            long from = account.isMember() ? account.memberExpire : now;
            account.productNumber = product.number;
            account.memberExpire = from + product.days * DAY_MS;
            return;
        }
        Wallet wallet = wallet(account);
        Long expire = wallet.cardExpires.get(product.module);
        long from = expire != null && expire > now ? expire : now;
        wallet.cardExpires.put(product.module, from + product.days * DAY_MS);
        wallet.cardLevels.put(product.module, product.level);
    }

    private static Coupon unusedCoupon(Accounts.Account account, Integer cid, Integer product) {
        if (cid == null) return null;
        long now = System.currentTimeMillis();
        for (Coupon coupon : wallet(account).coupons) {
            if (coupon.cid == cid && "unused".equals(coupon.status(now))
                    && (product == null || coupon.product == product)) {
                return coupon;
            }
        }
        return null;
    }

    private static Map<String, Object> openOrder(Accounts.Account account, String name, int price, int payType) {
        String outTradeNo = UUID.randomUUID().toString().replace("-", "");
        wallet(account).orders.put(outTradeNo, map("name", name, "price", price, "payType", payType, "paid", false));
        if (payType == 2001) {
            return map("paramString", "out_trade_no=" + outTradeNo + "&total_amount=" + yuan(price) + "&subject=" + name,
                    "outTradeNo", outTradeNo);
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return map("appid", "wxstandin", "partnerid", "standin", "prepayid", "prepay" + outTradeNo,
                "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.substring(0, 16),
                "outTradeNo", outTradeNo);
    }

    private static Object shopOrder(Accounts.Account account, String productId, int payType) {
        for (ShopCoupon item : SHOP) {
            if (item.id.equals(productId)) return ok(openOrder(account, item.name, item.fee, payType));
        }
        return fail(NO_PRODUCT, "商品不存在");
    }

    private static Object orderResult(Accounts.Account account, String outTradeNo) {
        if (outTradeNo == null || !wallet(account).orders.containsKey(outTradeNo)) {
            return fail(NO_PRODUCT, "订单不存在");
        }
        return fail(NOT_PAID, "订单未支付");
    }

    static void consume(Accounts.Account account, String message, int fee) {
        Wallet wallet = wallet(account);
        wallet.consumes.add(map("id", wallet.consumes.size() + 1, "consumeFee", yuan(fee),
                "remainderFee", yuan(account.fee), "message", message, "consumeTime", date(System.currentTimeMillis())));
    }

    static Map<String, Object> payResult(int type, String message, int price, String coupon) {
        return map("type", type, "result", map("message", message, "payType", "余额支付", "payFee", yuan(price),
                "time", date(System.currentTimeMillis()), "coupon", coupon, "cost", yuan(price),
                "isFinished", 1, "description", "", "originProduct", "", "pendingProduct", ""));
    }

    private static Map<String, Object> couponJson(Coupon coupon) {
        return map("cid", coupon.cid, "name", coupon.name, "couponType", 1, "tips", "立减" + coupon.discount / 100 + "元",
                "expire", date(coupon.expire), "couponKey", coupon.couponKey, "fee", coupon.discount,
                "matchProductList", List.of(coupon.product));
    }

    static String yuan(int cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static int intOf(String value, int otherwise) {
        try {
            return value == null ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Integer cidOf(String value) {
        return value == null || value.isEmpty() ? null : intOf(value, -1);
    }
}
