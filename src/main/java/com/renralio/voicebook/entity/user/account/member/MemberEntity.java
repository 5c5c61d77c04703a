/*
 * Serializable snapshot of a membership. It holds renewal, expiry, pre-order and lifelong flags, a
 * price, a product number, a description and usingCid, plus nested beans with time figures for the
 * dialect, distance, near, offline, rtc and telephoneAssist parts. There is no constructor, so
 * every nested bean and string starts null and every number and flag starts at zero or false until
 * a setter runs. Getters return the stored nested objects directly, so editing one edits this
 * member.
 */
package com.renralio.voicebook.entity.user.account.member;

import java.io.Serializable;

/**
 * Java serialization walks every non-transient field. That works here because DistanceBean,
 * RtcBean and TelephoneAssistBean all implement Serializable. A new field of a non-serializable
 * type would make writing fail with NotSerializableException once it holds a value, unless the
 * field is marked transient.
 */
public class MemberEntity implements Serializable {

    private boolean autoRenew;
    private String desc;
    /**
     * The four DistanceBean fields are separate objects only if the caller sets separate ones.
     * Passing the same bean to two setters makes those parts share state.
     */
    private DistanceBean dialect;
    private DistanceBean distance;
    private long expire;
    private boolean isExpire;
    private boolean isOfflineLifelong;
    private boolean isPreOrder;
    private DistanceBean near;
    private DistanceBean offline;
    private int price;
    private int productNumber;
    private RtcBean rtc;
    private TelephoneAssistBean telephoneAssist;
    private String usingCid;

    public String getDesc() {
        return desc;
    }

    public DistanceBean getDialect() {
        return dialect;
    }

    public DistanceBean getDistance() {
        return distance;
    }

    public long getExpire() {
        return expire;
    }

    public DistanceBean getNear() {
        return near;
    }

    public DistanceBean getOffline() {
        return offline;
    }

    public int getPrice() {
        return price;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public RtcBean getRtc() {
        return rtc;
    }

    public TelephoneAssistBean getTelephoneAssist() {
        return telephoneAssist;
    }

    public String getUsingCid() {
        return usingCid;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isIsExpire() {
        return isExpire;
    }

    public boolean isIsPreOrder() {
        return isPreOrder;
    }

    public boolean isOfflineLifelong() {
        return isOfflineLifelong;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDialect(DistanceBean dialect) {
        this.dialect = dialect;
    }

    public void setDistance(DistanceBean distance) {
        this.distance = distance;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public void setIsPreOrder(boolean isPreOrder) {
        this.isPreOrder = isPreOrder;
    }

    public void setNear(DistanceBean near) {
        this.near = near;
    }

    public void setOffline(DistanceBean offline) {
        this.offline = offline;
    }

    public void setOfflineLifelong(boolean offlineLifelong) {
        isOfflineLifelong = offlineLifelong;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setRtc(RtcBean rtc) {
        this.rtc = rtc;
    }

    public void setTelephoneAssist(TelephoneAssistBean telephoneAssist) {
        this.telephoneAssist = telephoneAssist;
    }

    public void setUsingCid(String usingCid) {
        this.usingCid = usingCid;
    }

}
