/*
 * Serializable holder for five time ints of a member's rtc part. It matches DistanceBean without
 * the display time. No field is derived from another, so the caller must keep the remainder, used
 * and total figures consistent.
 */
package com.renralio.voicebook.entity.user.account.member;

import java.io.Serializable;

/**
 * Serializable is required because MemberEntity keeps an instance in a field that Java
 * serialization writes.
 */
public class RtcBean implements Serializable {

    private int availableTime;
    private int payTime;
    private int remainderTime;
    private int totalRemainderTime;
    private int usedTime;

    public int getAvailableTime() {
        return availableTime;
    }

    public int getPayTime() {
        return payTime;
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

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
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
}
