/*
 * Records the result of a successful order payment: the order identifiers, amount, time, status
 * and pay way, plus a nested record of payment details. Every field is a string stored as given.
 * The only getter that changes its value is getOrderPayAmount, which formats through
 * PayUtils.formatAmount on each read. Both classes are Serializable, so the nested details are
 * serialized along with the outer object.
 */
package com.renralio.voicebook.entity.shopping;

import java.io.Serializable;

import util.PayUtils;

/**
 * 订单支付成功时存储的信息
 */
public class ShoppingPaymentSuccessEntity implements Serializable {
    private String lastUpdateTime;

    private String orderCode;

    private String orderId;

    /**
     * Holds the raw amount string; the formatted form is produced only by getOrderPayAmount.
     */
    private String orderPayAmount;

    private String orderPayTime;

    private PayDetailsInfo payDetails;

    private String payStatus;

    private String payWay;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the formatted amount while the setter keeps the raw text, so a set followed by a get
     * need not return the same string.
     */
    public String getOrderPayAmount() {
        return PayUtils.formatAmount(orderPayAmount);
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public PayDetailsInfo getPayDetails() {
        return payDetails;
    }

    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Returns null when unset, unlike ShoppingOrderDetailsEntity.getPayWay, which returns an empty
     * string in that case.
     */
    public String getPayWay() {
        return payWay;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPayAmount(String orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public void setPayDetails(PayDetailsInfo payDetails) {
        this.payDetails = payDetails;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    // 支付详情嵌套类
    public static class PayDetailsInfo implements Serializable {
        private String createTime;

        private String payAmount;

        private String payTime;

        private String payWay;

        private String transactionId;

        private String updateTime;

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Returns the stored string without formatting, unlike the outer getOrderPayAmount. Two
         * amounts set from the same value may therefore read back differently.
         */
        public String getPayAmount() {
            return payAmount;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getPayWay() {
            return payWay;
        }

        /**
         * A plain string; nothing here checks that it is present or unique.
         */
        public String getTransactionId() {
            return transactionId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
