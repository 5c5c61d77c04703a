/*
 * Carries the data of one unpaid order: a message and consumeTime as strings, and orderId, payFee,
 * payTime, persistTime and price as ints, with plain accessors and no checks.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

import java.io.Serializable;

public class AiCallUnpaidEntity implements Serializable {

    private String consumeTime;
    private String message;
    private int orderId;
    /**
     * The money and time fields are ints, so they default to 0 when unset, and an order with a
     * real zero value looks the same as one where the value is missing.
     */
    private int payFee;
    private int payTime;
    private int persistTime;
    private int price;

    public String getConsumeTime() {
        return consumeTime;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPayFee() {
        return payFee;
    }

    public int getPayTime() {
        return payTime;
    }

    public int getPersistTime() {
        return persistTime;
    }

    public int getPrice() {
        return price;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayFee(int payFee) {
        this.payFee = payFee;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
    }

    public void setPersistTime(int persistTime) {
        this.persistTime = persistTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
