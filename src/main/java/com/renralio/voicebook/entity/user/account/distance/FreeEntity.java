/*
 * Holds a remaining time and a total time as plain ints, with no check that the remainder stays
 * within the total.
 */
package com.renralio.voicebook.entity.user.account.distance;

public class FreeEntity {
    private int remainderTime;
    private int totalTime;

    public FreeEntity() {
    }

    /**
     * Takes the remainder first and the total second, which is the reverse of OverlayEntity's
     * constructor order.
     */
    public FreeEntity(int remainderTime, int totalTime) {
        this.remainderTime = remainderTime;
        this.totalTime = totalTime;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "FreeEntity{" +
                "remainderTime=" + remainderTime +
                ", totalTime=" + totalTime +
                '}';
    }
}
