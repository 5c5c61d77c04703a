/*
 * Serializable holder for a member's telephoneAssist part: the same five time ints as RtcBean plus
 * an isApply flag. Values are stored as given with no checks. A new instance starts with all ints
 * at 0 and the flag false.
 */
package com.renralio.voicebook.entity.user.account.member;

import java.io.Serializable;

public class TelephoneAssistBean implements Serializable {

    private int availableTime;
    private boolean isApply;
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

    /**
     * The getter is named isIsApply, so bean tools derive the property isApply and pair it with
     * setIsApply. Renaming either method breaks that pairing.
     */
    public boolean isIsApply() {
        return isApply;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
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
