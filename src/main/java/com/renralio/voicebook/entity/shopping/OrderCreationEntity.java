/*
 * Holds an order's id and code plus a total amount and a pay amount. Both amounts are stored raw
 * and passed through PayUtils.formatPrice each time their getters run, while the id and code are
 * returned as stored.
 */
package com.renralio.voicebook.entity.shopping;

import util.PayUtils;

public class OrderCreationEntity {

    private String orderId;
    private String orderCode;
    private String totalAmount;
    private String payAmount;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return PayUtils.formatPrice(payAmount);
    }

    public String getTotalAmount() {
        return PayUtils.formatPrice(totalAmount);
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
