/*
 * Holds a total time, a remaining time and a bought flag, with no check that relates the two
 * times.
 */
package com.renralio.voicebook.entity.user.account.distance;

public class OverlayEntity {
    private int totalTime;
    private int remainderTime;
    private boolean isBuy;

    public OverlayEntity() {
    }

    /**
     * Takes the total before the remainder, the opposite order from FreeEntity's constructor.
     * Swapping the two int arguments still compiles without any warning.
     */
    public OverlayEntity(int totalTime, int remainderTime, boolean isBuy) {
        this.totalTime = totalTime;
        this.remainderTime = remainderTime;
        this.isBuy = isBuy;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Because the accessors are isBuy and setBuy, bean tools see this property as buy, not isBuy.
     */
    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "FarOverlayProductEntity{" +
                "totalTime=" + totalTime +
                ", remainderTime=" + remainderTime +
                ", isBuy=" + isBuy +
                '}';
    }
}
