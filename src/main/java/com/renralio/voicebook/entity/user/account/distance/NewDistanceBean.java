/*
 * Holds three ints named as second counts: remaining, unlimited remaining and unlimited used.
 * Unlike the older entities in this package it has no toString, so logging it prints the default
 * class name and hash.
 */
package com.renralio.voicebook.entity.user.account.distance;

public class NewDistanceBean {
    private int remainderSecond;
    private int unlimitedRemainderSecond;
    private int unlimitedUsedSecond;

    public NewDistanceBean() {
    }

    /**
     * Each argument maps onto the matching field. Nothing links the unlimited remainder to the
     * unlimited used count.
     */
    public NewDistanceBean(int remainderSecond, int unlimitedRemainderSecond, int unlimitedUsedSecond) {
        this.remainderSecond = remainderSecond;
        this.unlimitedRemainderSecond = unlimitedRemainderSecond;
        this.unlimitedUsedSecond = unlimitedUsedSecond;
    }

    public int getRemainderSecond() {
        return remainderSecond;
    }

    public int getUnlimitedRemainderSecond() {
        return unlimitedRemainderSecond;
    }

    public int getUnlimitedUsedSecond() {
        return unlimitedUsedSecond;
    }

    public void setRemainderSecond(int remainderSecond) {
        this.remainderSecond = remainderSecond;
    }

    public void setUnlimitedRemainderSecond(int unlimitedRemainderSecond) {
        this.unlimitedRemainderSecond = unlimitedRemainderSecond;
    }

    public void setUnlimitedUsedSecond(int unlimitedUsedSecond) {
        this.unlimitedUsedSecond = unlimitedUsedSecond;
    }
}
