/*
 * Deprecated data holder for twelve fields, carrying a fastjson annotation so one field can use a
 * JSON key that is not a legal Java name. It has only the implicit no-arg constructor, plus
 * getters, setters and toString. It performs no calculation.
 */
package com.renralio.voicebook.entity.user.account;

import com.alibaba.fastjson.annotation.JSONField;

@Deprecated
public class TelephoneAssistEntity {


    /**
     * isApply : true
     * isExpire : true
     * isNopaid : false
     * expire : 0
     * remainderTime : 0
     * totalRemainderTime : 0
     * availableTime : 0
     * productNumber : 0
     * package : string
     * packagePrice : 0
     * usedTime : 0
     * autoRenew : false
     */

    private boolean isApply;
    private boolean isExpire;
    private boolean isNopaid;
    /**
     * Unlike the other entities, this expiry is a String rather than a long timestamp.
     */
    private String expire;
    private int remainderTime;
    private int totalRemainderTime;
    private int availableTime;
    private int productNumber;
    /**
     * The field cannot be named package because that is a Java keyword, so fastjson maps the JSON
     * key "package" onto packageX.
     */
    @JSONField(name = "package")
    private String packageX;
    private int packagePrice;
    private int usedTime;
    private boolean autoRenew;



    public int getAvailableTime() {
        return availableTime;
    }

    public String getExpire() {
        return expire;
    }

    public int getPackagePrice() {
        return packagePrice;
    }

    public String getPackageX() {
        return packageX;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public int getRemainderTime() {
        return remainderTime;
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

    /**
     * The isIsApply and setIsApply pair, like the isIsExpire and isIsNopaid pairs, describes a
     * bean property whose name keeps the is prefix, matching the keys listed in the Javadoc.
     */
    public boolean isIsApply() {
        return isApply;
    }

    public boolean isIsExpire() {
        return isExpire;
    }

    public boolean isIsNopaid() {
        return isNopaid;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setExpire(String expire) {
        this.expire = expire;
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

    public void setPackagePrice(int packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTotalRemainderTime(int totalRemainderTime) {
        this.totalRemainderTime = totalRemainderTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }


    /**
     * String fields are wrapped in single quotes, so a null prints as null without quotes.
     */
    @Override
    public String toString() {
        return "TelephoneAssistEntity{" +
                "isApply=" + isApply +
                ", isExpire=" + isExpire +
                ", isNopaid=" + isNopaid +
                ", expire='" + expire + '\'' +
                ", remainderTime=" + remainderTime +
                ", totalRemainderTime=" + totalRemainderTime +
                ", availableTime=" + availableTime +
                ", productNumber=" + productNumber +
                ", packageX='" + packageX + '\'' +
                ", packagePrice=" + packagePrice +
                ", usedTime=" + usedTime +
                ", autoRenew=" + autoRenew +
                '}';
    }
}
