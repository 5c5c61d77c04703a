/*
 * Serializable holder for six time figures, which MemberEntity reuses for its dialect, distance,
 * near and offline parts. It only stores values and never derives one from another, so the code
 * that sets them must keep relations such as remainder versus used consistent.
 */
package com.renralio.voicebook.entity.user.account.member;

import java.io.Serializable;

/**
 * Implementing Serializable lets a MemberEntity, which holds four of these, pass through Java
 * serialization.
 */
public class DistanceBean implements Serializable {

    private int availableTime;
    private int displayTime;
    private int payTime;
    private int remainderTime;
    private int totalRemainderTime;
    private int usedTime;

    public int getAvailableTime() {
        return availableTime;
    }

    public int getDisplayTime() {
        return displayTime;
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

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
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
