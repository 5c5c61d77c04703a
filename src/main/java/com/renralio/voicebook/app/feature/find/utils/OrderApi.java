package com.renralio.voicebook.app.feature.find.utils;

import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城接口：商品、购物车、收货地址、订单、支付参数、售后与优惠券。每个请求都带上登录 token，
 * 以 JSON 发给商城服务，结果原样交给 ResponseCallback（code 0 为成功）。
 */
public class OrderApi {
    public static final String MALL = "https://mall.example/release/mall/";

    public static void post(String path, JSONObject params, ResponseCallback callback) {
        try {
            params.put("token", UserSession.getToken());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback(MALL + path, params, callback);
    }

    public static JSONObject params(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return params;
    }

    // region 商品与优惠券

    public static void queryProducts(String keyword, String categoryId, int pageNumber, int pageSize, ResponseCallback callback) {
        post("product/list", params("keyword", keyword, "categoryId", categoryId, "pageNumber", pageNumber, "pageSize", pageSize), callback);
    }

    public static void getProductDetails(String productSkuId, ResponseCallback callback) {
        post("product/details", params("productSkuId", productSkuId), callback);
    }

    public static void getNewUserCoupon(ResponseCallback callback) {
        post("coupon/new-user", params(), callback);
    }

    public static void receiveCoupons(JSONArray couponIds, ResponseCallback callback) {
        post("coupon/receive", params("couponIds", couponIds), callback);
    }

    public static void queryCoupons(JSONArray cartIds, ResponseCallback callback) {
        post("coupon/available", params("cartIds", cartIds), callback);
    }

    public static void getServiceUrl(ResponseCallback callback) {
        post("service/url", params(), callback);
    }

    // endregion

    // region 购物车

    public static void addToCart(String productSkuId, int quantity, ResponseCallback callback) {
        post("cart/add", params("productSkuId", productSkuId, "quantity", quantity), callback);
    }

    public static void updateCartSelect(JSONArray cartIds, boolean selected, ResponseCallback callback) {
        post("cart/select", params("cartIds", cartIds, "selected", selected), callback);
    }

    public static void updateCartQuantity(String cartId, int quantity, ResponseCallback callback) {
        post("cart/quantity", params("cartId", cartId, "quantity", quantity), callback);
    }

    public static void deleteCarts(JSONArray cartIds, ResponseCallback callback) {
        post("cart/delete", params("cartIds", cartIds), callback);
    }

    // endregion

    // region 收货地址

    public static void getReceivers(ResponseCallback callback) {
        post("receiver/list", params(), callback);
    }

    public static void addReceiver(AddressListEntity.ReceiversInfo info, ResponseCallback callback) {
        post("receiver/add", receiver(info), callback);
    }

    public static void updateReceiver(AddressListEntity.ReceiversInfo info, ResponseCallback callback) {
        post("receiver/update", receiver(info), callback);
    }

    public static void deleteReceiver(String receiverId, ResponseCallback callback) {
        post("receiver/delete", params("receiverId", receiverId), callback);
    }

    public static JSONObject receiver(AddressListEntity.ReceiversInfo info) {
        return params("receiverId", info.getReceiverId(), "receiverName", info.getReceiverName(),
                "receiverPhone", info.getReceiverPhone(), "province", info.getProvince(), "city", info.getCity(),
                "area", info.getArea(), "address", info.getAddress(), "isDefault", info.getIsDefault());
    }

    // endregion

    // region 订单

    /**
     * 购物车结算：orderItems 为 [{cartId, productSkuId, quantity, coupons}]，返回待确认的订单信息。
     */
    public static void createOrder(JSONArray orderItems, String receiverId, String notes, ResponseCallback callback) {
        post("order/preview", params("orderItems", orderItems, "receiverId", receiverId, "notes", notes), callback);
    }

    /**
     * 单件商品下单。
     */
    public static void createOrder(String productSkuId, int quantity, String receiverId, JSONArray couponIds, String notes, ResponseCallback callback) {
        post("order/create", params("productSkuId", productSkuId, "quantity", quantity, "receiverId", receiverId,
                "couponIds", couponIds, "notes", notes), callback);
    }

    public static void createCartOrder(JSONArray cartIds, String receiverId, String notes, ResponseCallback callback) {
        post("order/create-from-cart", params("cartIds", cartIds, "receiverId", receiverId, "notes", notes), callback);
    }

    /**
     * 商品详情页的立即购买：返回待确认的订单信息。
     */
    public static void submitOrder(String productSkuId, int quantity, String receiverId, JSONArray couponIds, String useRedPacket, ResponseCallback callback) {
        post("order/submit", params("productSkuId", productSkuId, "quantity", quantity, "receiverId", receiverId,
                "couponIds", couponIds, "useRedPacket", useRedPacket), callback);
    }

    /**
     * 订单列表：status 为空时是全部订单，AFTER_SALE 为售后中的订单。
     */
    public static void getOrderList(String status, ResponseCallback callback) {
        post("order/list", params("status", status), callback);
    }

    public static void getOrderStatistics(ResponseCallback callback) {
        post("order/statistics", params(), callback);
    }

    public static void getOrderDetails(String orderId, ResponseCallback callback) {
        post("order/details", params("orderId", orderId), callback);
    }

    public static void updateOrder(String orderId, String receiverId, String notes, ResponseCallback callback) {
        post("order/update", params("orderId", orderId, "receiverId", receiverId, "notes", notes), callback);
    }

    public static void cancelOrder(String orderId, ResponseCallback callback) {
        post("order/cancel", params("orderId", orderId), callback);
    }

    public static void confirmReceipt(String orderId, ResponseCallback callback) {
        post("order/receipt", params("orderId", orderId), callback);
    }

    /**
     * 支付参数：payMethod 为 WECHAT、ALIPAY 或 WALLET。
     */
    public static void payOrder(String orderId, String payMethod, ResponseCallback callback) {
        post("order/pay", params("orderId", orderId, "payMethod", payMethod), callback);
    }

    // endregion

    // region 售后

    public static void applyRefund(String orderId, String reason, String notes, JSONArray images, ResponseCallback callback) {
        post("refund/apply", params("orderId", orderId, "reason", reason, "notes", notes, "images", images), callback);
    }

    public static void updateRefund(String refundId, String reason, String notes, JSONArray images, ResponseCallback callback) {
        post("refund/update", params("refundId", refundId, "reason", reason, "notes", notes, "images", images), callback);
    }

    /**
     * 售后寄回商品的物流：物流公司与单号。
     */
    public static void addRefundLogistics(String refundId, String deliveryCompany, String deliverySn, ResponseCallback callback) {
        post("refund/logistics", params("refundId", refundId, "deliveryCompany", deliveryCompany, "deliverySn", deliverySn), callback);
    }

    public static void getRefundDetails(String refundId, ResponseCallback callback) {
        post("refund/details", params("refundId", refundId), callback);
    }

    public static void cancelRefundApply(String refundId, ResponseCallback callback) {
        post("refund/cancel", params("refundId", refundId), callback);
    }

    public static void agreeRefundRejection(String refundId, ResponseCallback callback) {
        post("refund/agree-rejection", params("refundId", refundId), callback);
    }

    // endregion
}
