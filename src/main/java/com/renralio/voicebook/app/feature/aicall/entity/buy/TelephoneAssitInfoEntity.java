/*
 * Holds the assistant's account status: flags for applied, expired, unpaid and pre-order states,
 * an expiry string, an auto-renew flag, several time and price counters, an untyped
 * preOrderPackage, and a TipsBean holding a title and lines of text. Each field is set separately
 * through its setter with no cross-checks, so flags and counters can disagree with one another.
 * toString joins every field into one line.
 */
package com.renralio.voicebook.app.feature.aicall.entity.buy;

import java.io.Serializable;
import java.util.List;

/**
 * 获取电话助理信息的实体类
 */
public class TelephoneAssitInfoEntity implements Serializable {

    /**
     * Because these field names start with is, their accessors are named isIsApply and setIsApply,
     * so bean tools that derive property names from accessors see isApply, which matches the
     * field.
     */
    private boolean isApply;

    private boolean isExpire;
    private boolean isNopaid;
    private boolean isPreOrder;
    private String expire;
    private boolean autoRenew;
    /**
     * The three time counters are independent ints, and no code here ties remainderTime and
     * usedTime to totalRemainderTime.
     */
    private int totalRemainderTime;
    private int remainderTime;
    private int usedTime;
    private int productNumber;
    private int price;
    private int fee;
    /**
     * Declared as Object, so callers must cast it before use, and serialization throws
     * NotSerializableException if the stored object is not Serializable.
     */
    private Object preOrderPackage;
    private TipsBean tips;

    public String getExpire() {
        return expire;
    }

    public int getFee() {
        return fee;
    }

    public Object getPreOrderPackage() {
        return preOrderPackage;
    }

    public int getPrice() {
        return price;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public TipsBean getTips() {
        return tips;
    }

    public int getTotalRemainderTime() {
        return totalRemainderTime;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isIsApply() {
        return isApply;
    }

    public boolean isIsExpire() {
        return isExpire;
    }

    public boolean isIsNopaid() {
        return isNopaid;
    }

    public boolean isIsPreOrder() {
        return isPreOrder;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public void setIsNopaid(boolean isNopaid) {
        this.isNopaid = isNopaid;
    }

    public void setIsPreOrder(boolean isPreOrder) {
        this.isPreOrder = isPreOrder;
    }

    public void setPreOrderPackage(Object preOrderPackage) {
        this.preOrderPackage = preOrderPackage;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTips(TipsBean tips) {
        this.tips = tips;
    }

    public void setTotalRemainderTime(int totalRemainderTime) {
        this.totalRemainderTime = totalRemainderTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    @Override
    public String toString() {
        // Values are joined with +, so nulls print as the word null; an unset expire, for example,
        // shows as expire='null'. tips prints through Object.toString because TipsBean does not
        // override it, which gives a class name and hash rather than its contents.
        return "TelephoneAssitInfoEntity{" +
                "isApply=" + isApply +
                ", isExpire=" + isExpire +
                ", isNopaid=" + isNopaid +
                ", isPreOrder=" + isPreOrder +
                ", expire='" + expire + '\'' +
                ", autoRenew=" + autoRenew +
                ", totalRemainderTime=" + totalRemainderTime +
                ", remainderTime=" + remainderTime +
                ", usedTime=" + usedTime +
                ", productNumber=" + productNumber +
                ", price=" + price +
                ", fee=" + fee +
                ", preOrderPackage=" + preOrderPackage +
                ", tips=" + tips +
                '}';
    }

    public static class TipsBean implements Serializable {

        private String title;
        /**
         * Each string is one tip line; the list is returned as stored, so callers can change the
         * list this object holds.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
