/*
 * Holds a pre-order summary: cost, coupon, description, the product before and after, the pay type
 * and an order id, all as plain get/set fields. It shares every text field with the payment
 * result's nested record. It adds an int order id and has no type, time or finished flag.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import java.io.Serializable;

public class PreComboEntity implements Serializable {

    private String cost;
    private String coupon;
    private String description;
    /**
     * The only numeric field; the rest, including cost, are strings that callers must parse before
     * doing arithmetic.
     */
    private int orderId;
    private String originProduct;
    private String payType;
    private String pendingProduct;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOriginProduct() {
        return originProduct;
    }

    public void setOriginProduct(String originProduct) {
        this.originProduct = originProduct;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPendingProduct() {
        return pendingProduct;
    }

    public void setPendingProduct(String pendingProduct) {
        this.pendingProduct = pendingProduct;
    }
}
