/*
 * Plain data holder for a membership-detail response. Each of its eleven fields has one getter and
 * one setter that store and return the value unchanged, with no validation, no defaults beyond
 * Java's zero, false and null, and no links between fields. Accessor names do not all match the
 * field names. A JavaBeans-style mapper would reach isApply, isExpire, isBuy and isFree through
 * the isIs-prefixed getters, and would see ifAnyBalance as the property anyBalance.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

/**
 * AI通服-会员详情页返回实体
 */
public class AiCallComboDetailsEntity {

    /**
     * Expiry values are kept as raw strings. Nothing here parses or compares them, so callers must
     * interpret the format.
     */
    private String expire;
    private String freeExpire;
    private int productNumber;
    private boolean isApply;
    private int remainderTime;
    private boolean isExpire;
    private boolean isBuy;
    private boolean isFree;
    private boolean ifAnyBalance;
    private int totalRemainderTime;
    private boolean autoRenew;

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getFreeExpire() {
        return freeExpire;
    }

    public void setFreeExpire(String freeExpire) {
        this.freeExpire = freeExpire;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public boolean isIsApply() {
        return isApply;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public boolean isIsExpire() {
        return isExpire;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public boolean isIsBuy() {
        return isBuy;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * Reads and writes the field ifAnyBalance. Renaming either the field or this accessor pair
     * changes the property name a bean-based mapper uses.
     */
    public boolean isAnyBalance() {
        return ifAnyBalance;
    }

    public void setAnyBalance(boolean ifAnyBalance) {
        this.ifAnyBalance = ifAnyBalance;
    }

    public int getTotalRemainderTime() {
        return totalRemainderTime;
    }

    public void setTotalRemainderTime(int totalRemainderTime) {
        this.totalRemainderTime = totalRemainderTime;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }
}
