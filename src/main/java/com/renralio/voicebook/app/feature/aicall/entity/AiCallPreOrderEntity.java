/*
 * Holds one pre-order record: an int orderId, originProduct and preProduct strings, a date and
 * tips, all as plain fields with direct getters and setters.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

import java.io.Serializable;

public class AiCallPreOrderEntity implements Serializable {

    private String date;
    /**
     * Held as an int, so it defaults to 0 when never set; AiCallUnpaidEntity also keeps orderId as
     * an int.
     */
    private int orderId;
    private String originProduct;
    private String preProduct;
    private String tips;

    public String getDate() {
        return date;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOriginProduct() {
        return originProduct;
    }

    public String getPreProduct() {
        return preProduct;
    }

    public String getTips() {
        return tips;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOriginProduct(String originProduct) {
        this.originProduct = originProduct;
    }

    public void setPreProduct(String preProduct) {
        this.preProduct = preProduct;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
