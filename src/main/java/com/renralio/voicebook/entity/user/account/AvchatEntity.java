/*
 * Deprecated plain holder of four int time counters with a no-arg constructor, an all-field
 * constructor, getters, setters and toString. The Javadoc lists the field names with sample zero
 * values.
 */
package com.renralio.voicebook.entity.user.account;

@Deprecated
public class AvchatEntity {

    /**
     * freeTime : 0
     * totalFreeTime : 0
     * availableTime : 0
     * payTime : 0
     */

    private int freeTime;
    private int totalFreeTime;
    private int availableTime;
    private int payTime;

    public AvchatEntity() {

    }

    /**
     * The arguments are assigned in declaration order: free, total free, available, pay. All four
     * are int, so passing two of them in swapped order still compiles.
     */
    public AvchatEntity(int freeTime, int totalFreeTime, int availableTime, int payTime) {
        this.freeTime = freeTime;
        this.totalFreeTime = totalFreeTime;
        this.availableTime = availableTime;
        this.payTime = payTime;
    }

    public int getAvailableTime() {
        return availableTime;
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

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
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
     * Lists all four counters in declaration order.
     */
    @Override
    public String toString() {
        return "AvchatEntity{" +
                "freeTime=" + freeTime +
                ", totalFreeTime=" + totalFreeTime +
                ", availableTime=" + availableTime +
                ", payTime=" + payTime +
                '}';
    }
}
