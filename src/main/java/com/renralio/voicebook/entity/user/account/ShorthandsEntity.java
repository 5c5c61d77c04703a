/*
 * Deprecated plain holder of four int time counters, a business flag and a long expiry, with a
 * no-arg constructor, an all-field constructor, getters, setters and toString. Nothing in it
 * computes or validates values.
 */
package com.renralio.voicebook.entity.user.account;

@Deprecated
public class ShorthandsEntity {

    /**
     * freeTime : 0
     * totalFreeTime : 0
     * availableTime : 0
     * payTime : 0
     * isBusiness : true
     * expire : 0
     */

    private int freeTime;
    private int totalFreeTime;
    private int availableTime;
    private int payTime;
    /**
     * The accessors are isBusiness and setBusiness, so under JavaBeans naming the property is
     * called business, not isBusiness.
     */
    private boolean isBusiness;
    /**
     * Held as a long here, whereas TelephoneAssistEntity keeps its expiry as a String.
     */
    private long expire;

    public ShorthandsEntity() {
    }

    /**
     * The four int counters come first and in declaration order, so swapping two of them still
     * compiles.
     */
    public ShorthandsEntity(int freeTime, int totalFreeTime, int availableTime, int payTime, boolean isBusiness, long expire) {
        this.freeTime = freeTime;
        this.totalFreeTime = totalFreeTime;
        this.availableTime = availableTime;
        this.payTime = payTime;
        this.isBusiness = isBusiness;
        this.expire = expire;
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public long getExpire() {
        return expire;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public int getPayTime() {
        return payTime;
    }

    public int getTotalFreeTime() {
        return totalFreeTime;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
    }

    public void setTotalFreeTime(int totalFreeTime) {
        this.totalFreeTime = totalFreeTime;
    }

    /**
     * Includes every field, in declaration order.
     */
    @Override
    public String toString() {
        return "ShorthandsEntity{" +
                "freeTime=" + freeTime +
                ", totalFreeTime=" + totalFreeTime +
                ", availableTime=" + availableTime +
                ", payTime=" + payTime +
                ", isBusiness=" + isBusiness +
                ", expire=" + expire +
                '}';
    }
}
