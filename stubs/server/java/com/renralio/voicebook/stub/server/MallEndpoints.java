/*
 * Stand-in for the app's mall server (mall.example/release/mall/..., what
 * com.renralio.voicebook.app.feature.find.utils.OrderApi and the shopping screens call). It keeps, per
 * account and in memory, the delivery addresses, the cart, the orders and their after-sale (refund)
 * requests. Prices are text in yuan, as the app's shopping entities read them. An order is paid only
 * from the wallet (Accounts.Account.fee, in cents); a WeChat Pay or Alipay order gets its payment
 * parameters but stays UNPAID, as nothing pays it here. There is no seller side: a test ships a paid
 * order with ship(...), and the logistics query answers from the shipments kept. Refund pictures
 * uploaded are kept in memory, each answered with its URL.
 */
package com.renralio.voicebook.stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.renralio.voicebook.stub.server.Replies.fail;
import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

public final class MallEndpoints {
    static final String MALL = "/release/mall/";
    static final int NOT_FOUND = 43001;
    static final int BAD_STATE = 43002;
    static final int LOW_BALANCE = 43003;
    static final int NO_STOCK = 43004;

    /** One product of the catalog (one spec each): sku id, name, category, price in cents, stock. */
    static final class Product {
        final String sku;
        final String name;
        final String category;
        final int price;
        final AtomicInteger stock;

        Product(String sku, String name, String category, int price, int stock) {
            this.sku = sku;
            this.name = name;
            this.category = category;
            this.price = price;
            this.stock = new AtomicInteger(stock);
        }
    }

    /** The mall data of one account. */
    static final class Shop {
        final Map<String, Map<String, Object>> receivers = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> cart = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> refunds = new LinkedHashMap<>();
        final Map<String, byte[]> images = new LinkedHashMap<>();
    }

    private static volatile MallEndpoints running;

    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Shop> shops = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    private MallEndpoints() {
        add(new Product("sku-1001", "助听器电池（6粒装）", "c1", 1990, 100));
        add(new Product("sku-1002", "降噪耳机", "c2", 29900, 20));
        add(new Product("sku-1003", "震动提醒手环", "c2", 15900, 0));
    }

    private void add(Product product) {
        products.put(product.sku, product);
    }

    private interface Job {
        Object run(Accounts.Account account, Shop shop, HttpFront.Request request) throws Exception;
    }

    static void register(StandInServer server, Accounts accounts) {
        MallEndpoints mall = new MallEndpoints();
        mall.routes(server, accounts);
        running = mall;
    }

    /**
     * For tests, the seller's side: ships a paid order (WAIT_DELIVER) of the running server with the
     * express company and tracking number, so that it awaits receipt with its logistics. False when
     * no such order awaits delivery.
     */
    public static boolean ship(String orderId, String company, String trackingNo) {
        for (Shop shop : running.shops.values()) {
            synchronized (shop) {
                Map<String, Object> order = shop.orders.get(orderId);
                if (order == null || !"WAIT_DELIVER".equals(order.get("orderStatus"))) continue;
                String time = now();
                Object city = ((Map<?, ?>) order.get("receiver")).get("city");
                List<Map<String, Object>> traces = new ArrayList<>();
                traces.add(trace(time, "【" + company + "】已揽收，运单号" + trackingNo + "，发往" + city, ""));
                order.put("logisticsInfo", map("companyCode", company, "companyName", company, "deliverySn", trackingNo,
                        "isDelivered", false, "status", "SHIPPED", "statusText", "已发货", "traces", traces, "updateTime", time));
                order.put("deliveryCompany", company);
                order.put("deliverySn", trackingNo);
                order.put("deliveryTime", time);
                order.put("orderStatus", "WAIT_RECEIVE");
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> trace(Object time, String context, String location) {
        return map("time", time, "context", context, "location", location);
    }

    private void on(StandInServer server, Accounts accounts, String path, Job job) {
        at(server, accounts, MALL + path, job);
    }

    private void at(StandInServer server, Accounts accounts, String path, Job job) {
        server.http(path, request -> {
            Accounts.Account account = accounts.byToken(request.field("token"));
            if (account == null) return StartEndpoints.badToken();
            Shop shop = shops.computeIfAbsent(account.uid, uid -> new Shop());
            synchronized (shop) {
                return job.run(account, shop, request);
            }
        });
    }

    private void routes(StandInServer server, Accounts accounts) {
        // The region tree of the address form: provinces, their cities, their areas.
        server.http("/app/release/mall/address", request -> {
            if (accounts.byToken(request.field("token")) == null) return StartEndpoints.badToken();
            return ok(List.of(
                    map("province", "北京市", "s", List.of(map("city", "北京市", "s",
                            List.of(map("area", "东城区"), map("area", "海淀区"))))),
                    map("province", "广东省", "s", List.of(
                            map("city", "广州市", "s", List.of(map("area", "天河区"), map("area", "越秀区"))),
                            map("city", "深圳市", "s", List.of(map("area", "南山区"), map("area", "福田区")))))));
        });

        // Products.
        on(server, accounts, "product/list", (account, shop, request) -> {
            String category = request.field("categoryId");
            String keyword = request.field("keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product product : products.values()) {
                if (category != null && !category.isEmpty() && !category.equals(product.category)) continue;
                if (keyword != null && !keyword.isEmpty() && !product.name.contains(keyword)) continue;
                list.add(homeProduct(product));
            }
            int page = Math.max(1, intOf(request.field("pageNumber"), 1));
            int size = Math.max(1, intOf(request.field("pageSize"), 10));
            int from = Math.min(list.size(), (page - 1) * size);
            int to = Math.min(list.size(), from + size);
            return ok(map("hasMore", to < list.size(), "page", page, "pageSize", size, "total", list.size(),
                    "products", list.subList(from, to)));
        });
        on(server, accounts, "product/categories", (account, shop, request) -> ok(List.of(
                map("categoryId", "c1", "categoryName", "助听配件"),
                map("categoryId", "c2", "categoryName", "智能设备"))));
        on(server, accounts, "product/details", (account, shop, request) -> {
            Product product = products.get(request.field("productSkuId"));
            if (product == null) return fail(NOT_FOUND, "商品不存在");
            Map<String, Object> spec = map("originPrice", yuan(product.price), "price", yuan(product.price),
                    "productSkuId", product.sku, "product_discount_price", yuan(product.price),
                    "product_total_sales_count", "0", "specValue", "默认", "stock", String.valueOf(product.stock.get()));
            return ok(map("product", map("product_sku_id", product.sku, "product_sku_name", product.name,
                    "product_sku_abbr", product.name, "product_sku_desc", product.name, "product_sku_sell_point", "",
                    "product_sku_video_url", "",
                    "product_presale", "0", "availableCoupons", new ArrayList<>(), "detailImages", new ArrayList<>(),
                    "giftProducts", new ArrayList<>(), "masterImages", new ArrayList<>(), "productPros", new ArrayList<>(),
                    "productSpecs", map("specId", "spec-" + product.sku, "specName", "规格", "specs", List.of(spec)))));
        });
        on(server, accounts, "coupon/new-user", (account, shop, request) -> ok(map("hasNewUserCoupon", false)));
        on(server, accounts, "coupon/receive", (account, shop, request) -> fail(NOT_FOUND, "暂无可领取的优惠券"));
        on(server, accounts, "coupon/available", (account, shop, request) -> ok(map("hasMore", false,
                "coupons", new ArrayList<>(), "results", new ArrayList<>(), "userCoupons", new ArrayList<>())));
        on(server, accounts, "service/url", (account, shop, request) -> ok(map("url", "https://service.example/mall")));

        // Cart.
        on(server, accounts, "cart/list", (account, shop, request) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> item : shop.cart.values()) {
                Product product = products.get((String) item.get("productSkuId"));
                Map<String, Object> row = new LinkedHashMap<>(item);
                row.put("stock", String.valueOf(product.stock.get()));
                list.add(row);
            }
            return ok(list);
        });
        on(server, accounts, "cart/add", (account, shop, request) -> {
            Product product = products.get(request.field("productSkuId"));
            if (product == null) return fail(NOT_FOUND, "商品不存在");
            int quantity = Math.max(1, intOf(request.field("quantity"), 1));
            for (Map<String, Object> item : shop.cart.values()) {
                if (product.sku.equals(item.get("productSkuId"))) {
                    item.put("quantity", (Integer) item.get("quantity") + quantity);
                    return ok(map("cartId", item.get("cartId")));
                }
            }
            String cartId = "cart-" + ids.getAndIncrement();
            shop.cart.put(cartId, map("cartId", cartId, "productSkuId", product.sku, "productName", product.name,
                    "productImage", "", "price", yuan(product.price), "originPrice", yuan(product.price),
                    "product_discount_price", yuan(product.price), "quantity", quantity, "createTime", now(),
                    "updateTime", now(), "selected", true, "availableCoupons", new ArrayList<>(),
                    "giftProducts", new ArrayList<>(), "sellPoint", ""));
            return ok(map("cartId", cartId));
        });
        on(server, accounts, "cart/select", (account, shop, request) -> {
            boolean selected = Boolean.parseBoolean(request.field("selected"));
            for (Object id : list(request.body.get("cartIds"))) {
                Map<String, Object> item = shop.cart.get(String.valueOf(id));
                if (item != null) item.put("selected", selected);
            }
            return ok();
        });
        on(server, accounts, "cart/quantity", (account, shop, request) -> {
            Map<String, Object> item = shop.cart.get(request.field("cartId"));
            if (item == null) {
                // The confirm screen names the item by its sku.
                for (Map<String, Object> row : shop.cart.values()) {
                    if (row.get("productSkuId").equals(request.field("cartId"))) item = row;
                }
            }
            int quantity = intOf(request.field("quantity"), 0);
            if (quantity < 1) return fail(Replies.BAD_REQUEST, "数量至少为1");
            if (item == null) return ok(map("quantity", quantity));
            Product product = products.get((String) item.get("productSkuId"));
            if (quantity > product.stock.get()) return fail(NO_STOCK, "库存不足");
            item.put("quantity", quantity);
            return ok(map("quantity", quantity));
        });
        on(server, accounts, "cart/delete", (account, shop, request) -> {
            for (Object id : list(request.body.get("cartIds"))) shop.cart.remove(String.valueOf(id));
            return ok();
        });

        // Delivery addresses.
        on(server, accounts, "receiver/list", (account, shop, request) ->
                ok(map("receivers", new ArrayList<>(shop.receivers.values()))));
        on(server, accounts, "receiver/add", (account, shop, request) -> {
            String missing = missingReceiverField(request);
            if (missing != null) return fail(Replies.BAD_REQUEST, missing);
            String id = "r-" + ids.getAndIncrement();
            shop.receivers.put(id, receiver(id, request));
            defaultReceiver(shop, id, request);
            return ok(map("receiverId", id));
        });
        on(server, accounts, "receiver/update", (account, shop, request) -> {
            String id = request.field("receiverId");
            if (id == null || !shop.receivers.containsKey(id)) return fail(NOT_FOUND, "地址不存在");
            String missing = missingReceiverField(request);
            if (missing != null) return fail(Replies.BAD_REQUEST, missing);
            shop.receivers.put(id, receiver(id, request));
            defaultReceiver(shop, id, request);
            return ok(map("receiverId", id));
        });
        on(server, accounts, "receiver/delete", (account, shop, request) ->
                shop.receivers.remove(request.field("receiverId")) == null ? fail(NOT_FOUND, "地址不存在") : ok());

        // Orders.
        on(server, accounts, "order/preview", (account, shop, request) -> {
            int total = 0;
            for (Object raw : list(request.body.get("orderItems"))) {
                Map<?, ?> item = (Map<?, ?>) raw;
                if (item.get("cartId") != null) item = shop.cart.getOrDefault(String.valueOf(item.get("cartId")), Map.of());
                Product product = products.get(String.valueOf(item.get("productSkuId")));
                if (product == null) return fail(NOT_FOUND, "商品不存在");
                total += product.price * intOf(String.valueOf(item.get("quantity")), 1);
            }
            return ok(amounts(total));
        });
        on(server, accounts, "order/submit", (account, shop, request) -> {
            Product product = products.get(request.field("productSkuId"));
            if (product == null) return fail(NOT_FOUND, "商品不存在");
            int quantity = Math.max(1, intOf(request.field("quantity"), 1));
            if (quantity > product.stock.get()) return fail(NO_STOCK, "库存不足");
            return ok(amounts(product.price * quantity));
        });
        on(server, accounts, "order/create", (account, shop, request) -> {
            Product product = products.get(request.field("productSkuId"));
            if (product == null) return fail(NOT_FOUND, "商品不存在");
            List<Object[]> lines = new ArrayList<>();
            lines.add(new Object[]{product, Math.max(1, intOf(request.field("quantity"), 1))});
            return createOrder(shop, lines, request);
        });
        on(server, accounts, "order/create-from-cart", (account, shop, request) -> {
            List<Object[]> lines = new ArrayList<>();
            List<String> cartIds = new ArrayList<>();
            for (Object id : list(request.body.get("cartIds"))) {
                if (id instanceof Map) id = ((Map<?, ?>) id).get("cartId");
                Map<String, Object> item = shop.cart.get(String.valueOf(id));
                if (item == null) return fail(NOT_FOUND, "购物车商品不存在");
                lines.add(new Object[]{products.get((String) item.get("productSkuId")), item.get("quantity")});
                cartIds.add(String.valueOf(id));
            }
            if (lines.isEmpty()) return fail(Replies.BAD_REQUEST, "请选择商品");
            Object reply = createOrder(shop, lines, request);
            if (((Integer) ((Map<?, ?>) reply).get("code")) == 0) cartIds.forEach(shop.cart::remove);
            return reply;
        });
        on(server, accounts, "order/list", (account, shop, request) -> {
            String status = request.field("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : shop.orders.values()) {
                boolean match = status == null || status.isEmpty()
                        || status.equals(order.get("orderStatus"));
                if (match) list.add(0, order);
            }
            return ok(map("nextCursor", "", "total", String.valueOf(list.size()), "list", list));
        });
        on(server, accounts, "order/statistics", (account, shop, request) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> order : shop.orders.values()) counts.merge((String) order.get("orderStatus"), 1, Integer::sum);
            return ok(map("totalOrders", String.valueOf(shop.orders.size()),
                    "unpaidOrders", count(counts, "UNPAID"), "waitDeliverOrders", count(counts, "WAIT_DELIVER"),
                    "waitReceiveOrders", count(counts, "WAIT_RECEIVE"), "finishedOrders", count(counts, "FINISHED"),
                    "canceledOrders", count(counts, "CANCELED"), "closedOrders", count(counts, "CLOSED"),
                    "returnOrders", count(counts, "AFTER_SALE"), "updateTime", now()));
        });
        on(server, accounts, "order/details", (account, shop, request) -> {
            Map<String, Object> order = shop.orders.get(request.field("orderId"));
            return order == null ? fail(NOT_FOUND, "订单不存在") : ok(order);
        });
        on(server, accounts, "order/update", (account, shop, request) -> {
            Map<String, Object> order = shop.orders.get(request.field("orderId"));
            if (order == null) return fail(NOT_FOUND, "订单不存在");
            if (!"UNPAID".equals(order.get("orderStatus")) && !"WAIT_DELIVER".equals(order.get("orderStatus"))) {
                return fail(BAD_STATE, "订单已发货，不能修改");
            }
            Map<String, Object> receiver = shop.receivers.get(request.field("receiverId"));
            if (receiver == null) return fail(NOT_FOUND, "地址不存在");
            order.put("receiver", orderReceiver(receiver));
            order.put("buyerNote", String.valueOf(request.field("notes")));
            return ok();
        });
        on(server, accounts, "order/cancel", (account, shop, request) -> {
            Map<String, Object> order = shop.orders.get(request.field("orderId"));
            if (order == null) return fail(NOT_FOUND, "订单不存在");
            if (!"UNPAID".equals(order.get("orderStatus"))) return fail(BAD_STATE, "只能取消待付款的订单");
            order.put("orderStatus", "CANCELED");
            restock(order);
            return ok();
        });
        on(server, accounts, "order/receipt", (account, shop, request) -> {
            Map<String, Object> order = shop.orders.get(request.field("orderId"));
            if (order == null) return fail(NOT_FOUND, "订单不存在");
            if (!"WAIT_RECEIVE".equals(order.get("orderStatus"))) return fail(BAD_STATE, "订单尚未发货");
            order.put("orderStatus", "FINISHED");
            order.put("receiveTime", now());
            @SuppressWarnings("unchecked")
            Map<String, Object> logistics = (Map<String, Object>) order.get("logisticsInfo");
            if (logistics != null) {
                ((List<Map<String, Object>>) logistics.get("traces")).add(0, trace(now(), "已签收，签收人：本人", ""));
                logistics.putAll(map("isDelivered", true, "status", "SIGNED", "statusText", "已签收", "updateTime", now()));
            }
            return ok();
        });
        on(server, accounts, "order/pay", (account, shop, request) -> {
            Map<String, Object> order = shop.orders.get(request.field("orderId"));
            if (order == null) return fail(NOT_FOUND, "订单不存在");
            if (!"UNPAID".equals(order.get("orderStatus"))) return fail(BAD_STATE, "订单无需支付");
            int cents = cents((String) order.get("payAmount"));
            String method = String.valueOf(request.field("payMethod"));
            String outTradeNo = UUID.randomUUID().toString().replace("-", "");
            switch (method) {
                case "WALLET":
                    if (account.fee < cents) return fail(LOW_BALANCE, "余额不足");
                    account.fee -= cents;
                    order.put("orderStatus", "WAIT_DELIVER");
                    order.put("payStatus", "PAID");
                    order.put("payWay", "WALLET");
                    order.put("payTime", now());
                    return ok(map("outTradeNo", outTradeNo));
                case "WECHAT":
                    String nonce = UUID.randomUUID().toString().replace("-", "");
                    return ok(map("appid", "wxstandin", "partnerid", "standin", "prepayid", "prepay" + outTradeNo,
                            "package", "Sign=WXPay", "noncestr", nonce,
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "sign", nonce.substring(0, 16), "outTradeNo", outTradeNo));
                case "ALIPAY":
                    return ok(map("paramString", "out_trade_no=" + outTradeNo + "&total_amount=" + order.get("payAmount"),
                            "outTradeNo", outTradeNo));
                default:
                    return fail(Replies.BAD_REQUEST, "不支持的支付方式");
            }
        });

        // After-sale.
        on(server, accounts, "refund/apply", (account, shop, request) -> {
            Map<String, Object> order = shop.orders.get(request.field("orderId"));
            if (order == null) return fail(NOT_FOUND, "订单不存在");
            Object status = order.get("orderStatus");
            if (!"WAIT_DELIVER".equals(status) && !"WAIT_RECEIVE".equals(status) && !"FINISHED".equals(status)) {
                return fail(BAD_STATE, "该订单不能申请售后");
            }
            if (order.get("returnOrderId") != null) return fail(BAD_STATE, "该订单已申请售后");
            String id = "rt-" + ids.getAndIncrement();
            Map<String, Object> refund = map("returnOrderId", id, "orderId", order.get("orderId"),
                    "returnOrderCode", "RT" + id, "returnOrderAmount", order.get("payAmount"),
                    "returnAmount", order.get("payAmount"), "returnStatus", "PENDING", "returnApplyTime", now(),
                    "returnCreateTime", now(), "returnUpdateTime", now());
            fillRefund(refund, request);
            shop.refunds.put(id, refund);
            order.put("returnOrderId", id);
            order.put("statusBeforeReturn", status);
            order.put("orderStatus", "AFTER_SALE");
            return ok(refund);
        });
        on(server, accounts, "refund/update", (account, shop, request) -> {
            Map<String, Object> refund = shop.refunds.get(request.field("refundId"));
            if (refund == null) return fail(NOT_FOUND, "售后单不存在");
            Object returnStatus = refund.get("returnStatus");
            if (!"PENDING".equals(returnStatus) && !"REFUSED".equals(returnStatus) && !"REFUSE_REFUND".equals(returnStatus)) {
                return fail(BAD_STATE, "售后单已处理");
            }
            fillRefund(refund, request);
            refund.put("returnStatus", "PENDING");
            refund.put("returnUpdateTime", now());
            return ok(map("returnOrder", refund));
        });
        on(server, accounts, "refund/logistics", (account, shop, request) -> {
            Map<String, Object> refund = shop.refunds.get(request.field("refundId"));
            if (refund == null) return fail(NOT_FOUND, "售后单不存在");
            if (!"WAIT_DELIVER".equals(refund.get("returnStatus"))) return fail(BAD_STATE, "当前无需填写退货物流");
            String company = request.field("deliveryCompany");
            String deliverySn = request.field("deliverySn");
            if (company == null || company.isEmpty() || deliverySn == null || deliverySn.isEmpty()) {
                return fail(Replies.BAD_REQUEST, "请填写物流公司和物流单号");
            }
            refund.put("returnDeliveryCompany", company);
            refund.put("returnDeliverySn", deliverySn);
            refund.put("returnDeliveryTime", now());
            refund.put("returnStatus", "WAIT_RECEIVE");
            refund.put("returnUpdateTime", now());
            return ok(map("returnOrder", refund));
        });
        on(server, accounts, "refund/details", (account, shop, request) -> {
            Map<String, Object> refund = shop.refunds.get(request.field("refundId"));
            if (refund == null) return fail(NOT_FOUND, "售后单不存在");
            return ok(map("returnOrder", refund, "originalOrder", shop.orders.get((String) refund.get("orderId"))));
        });
        // Refund pictures (multipart field "image", the token also in the path): kept, answered with their URL.
        at(server, accounts, "/openapi/v13/refund/upload/image/*", (account, shop, request) -> {
            byte[] image = request.files.get("image");
            if (image == null || image.length == 0) return fail(Replies.BAD_REQUEST, "没有图片");
            String name = "img-" + ids.getAndIncrement() + ".jpg";
            shop.images.put(name, image);
            return ok(map("imageUrl", "https://api.shop.example/openapi/v13/refund/image/" + name));
        });
        // The trace of a shipment kept: an order shipped by the seller or goods returned by the buyer.
        at(server, accounts, "/app/release/mall/logistics/query", (account, shop, request) -> {
            String sn = request.field("delivery_sn");
            String company = request.field("delivery_company");
            for (Map<String, Object> order : shop.orders.values()) {
                Map<?, ?> logistics = (Map<?, ?>) order.get("logisticsInfo");
                if (logistics != null && logistics.get("deliverySn").equals(sn) && logistics.get("companyName").equals(company)) {
                    return ok(logistics.get("traces"));
                }
            }
            for (Map<String, Object> refund : shop.refunds.values()) {
                if (sn != null && sn.equals(refund.get("returnDeliverySn")) && refund.get("returnDeliveryCompany").equals(company)) {
                    return ok(List.of(trace(refund.get("returnDeliveryTime"), "【" + company + "】已揽收，运单号" + sn, "")));
                }
            }
            return fail(NOT_FOUND, "未查到物流信息");
        });
        on(server, accounts, "refund/cancel", (account, shop, request) -> closeRefund(shop, request.field("refundId"), "PENDING"));
        on(server, accounts, "refund/agree-rejection", (account, shop, request) ->
                closeRefund(shop, request.field("refundId"), "REFUSED"));
    }

    private Object createOrder(Shop shop, List<Object[]> lines, HttpFront.Request request) {
        Map<String, Object> receiver = shop.receivers.get(request.field("receiverId"));
        if (receiver == null) return fail(NOT_FOUND, "请选择收货地址");
        for (Object[] line : lines) {
            if ((Integer) line[1] > ((Product) line[0]).stock.get()) return fail(NO_STOCK, ((Product) line[0]).name + "库存不足");
        }
        int total = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object[] line : lines) {
            Product product = (Product) line[0];
            int quantity = (Integer) line[1];
            product.stock.addAndGet(-quantity);
            total += product.price * quantity;
            items.add(map("orderItemId", "oi-" + ids.getAndIncrement(), "productSkuId", product.sku,
                    "productSkuName", product.name, "productSkuType", "NORMAL", "productSkuSpecValue", "默认",
                    "price", yuan(product.price), "quantity", quantity, "giftProducts", new ArrayList<>(),
                    "image", "", "coupons", new ArrayList<>()));
        }
        String orderId = "o-" + ids.getAndIncrement();
        Map<String, Object> order = map("orderId", orderId, "orderCode", "MO" + orderId, "orderStatus", "UNPAID",
                "payStatus", "UNPAID", "totalAmount", yuan(total), "payAmount", yuan(total), "discountAmount", "0.00",
                "orderItems", items, "receiver", orderReceiver(receiver), "buyerNote", String.valueOf(request.field("notes")),
                "createTime", now(), "updateTime", now(), "remainingPayTime", String.valueOf(30 * 60));
        shop.orders.put(orderId, order);
        return ok(map("orderId", orderId, "orderCode", order.get("orderCode"), "totalAmount", yuan(total), "payAmount", yuan(total)));
    }

    private Object closeRefund(Shop shop, String refundId, String fromStatus) {
        Map<String, Object> refund = shop.refunds.get(refundId);
        if (refund == null) return fail(NOT_FOUND, "售后单不存在");
        if (!fromStatus.equals(refund.get("returnStatus"))) return fail(BAD_STATE, "售后单状态已变化");
        refund.put("returnStatus", "CANCELED");
        Map<String, Object> order = shop.orders.get((String) refund.get("orderId"));
        if (order != null) {
            order.put("orderStatus", order.remove("statusBeforeReturn"));
            order.remove("returnOrderId");
        }
        return ok();
    }

    private void restock(Map<String, Object> order) {
        for (Object raw : (List<?>) order.get("orderItems")) {
            Map<?, ?> item = (Map<?, ?>) raw;
            Product product = products.get(String.valueOf(item.get("productSkuId")));
            if (product != null) product.stock.addAndGet((Integer) item.get("quantity"));
        }
    }

    private static void fillRefund(Map<String, Object> refund, HttpFront.Request request) {
        refund.put("returnReason", String.valueOf(request.field("reason")));
        refund.put("returnNote", String.valueOf(request.field("notes")));
        List<String> images = new ArrayList<>();
        for (Object image : list(request.body.get("images"))) images.add(String.valueOf(image));
        refund.put("returnImages", images);
    }

    private static String missingReceiverField(HttpFront.Request request) {
        String[][] required = {{"receiverName", "收货人不能为空"}, {"receiverPhone", "手机号不能为空"},
                {"province", "请选择所在地区"}, {"address", "详细地址不能为空"}};
        for (String[] field : required) {
            String value = request.field(field[0]);
            if (value == null || value.trim().isEmpty()) return field[1];
        }
        return null;
    }

    private static Map<String, Object> receiver(String id, HttpFront.Request request) {
        return map("receiverId", id, "receiverName", request.field("receiverName"),
                "receiverPhone", request.field("receiverPhone"), "province", request.field("province"),
                "city", request.field("city"), "area", request.field("area"), "address", request.field("address"),
                "isDefault", "1".equals(request.field("isDefault")) ? "1" : "0");
    }

    /** A default address makes every other one not default; the only address is always default. */
    private static void defaultReceiver(Shop shop, String id, HttpFront.Request request) {
        if ("1".equals(request.field("isDefault")) || shop.receivers.size() == 1) {
            for (Map<String, Object> other : shop.receivers.values()) other.put("isDefault", "0");
            shop.receivers.get(id).put("isDefault", "1");
        }
    }

    private static Map<String, Object> orderReceiver(Map<String, Object> receiver) {
        return map("receiverId", receiver.get("receiverId"), "name", receiver.get("receiverName"),
                "phone", receiver.get("receiverPhone"), "province", receiver.get("province"),
                "city", receiver.get("city"), "area", receiver.get("area"), "address", receiver.get("address"));
    }

    private static Map<String, Object> homeProduct(Product product) {
        return map("product_sku_id", product.sku, "product_sku_name", product.name, "product_sku_abbr", product.name,
                "product_sku_desc", product.name, "product_sku_price", yuan(product.price),
                "product_sku_origin_price", yuan(product.price), "product_discount_price", yuan(product.price),
                "product_sku_sell_point", "", "product_sku_stock", String.valueOf(product.stock.get()),
                "product_total_sales_count", "0", "availableCoupons", new ArrayList<>(), "masterImages", new ArrayList<>());
    }

    private static Map<String, Object> amounts(int total) {
        return map("totalAmount", yuan(total), "payAmount", yuan(total), "discountAmount", "0.00");
    }

    private static String count(Map<String, Integer> counts, String status) {
        return String.valueOf(counts.getOrDefault(status, 0));
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    static String yuan(int cents) {
        return new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    static int cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).intValue();
    }

    private static int intOf(String value, int otherwise) {
        try {
            return value == null ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
