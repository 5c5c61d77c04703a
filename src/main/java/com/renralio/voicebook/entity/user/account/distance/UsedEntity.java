/*
 * Holds three used-time counters for the total, the current day and the current month as plain
 * ints. It has no reset or rollover logic of its own, so the code that fills it decides when the
 * day and month figures restart.
 */
package com.renralio.voicebook.entity.user.account.distance;

public class UsedEntity {
    private int total;
    private int currentDay;
    private int currentMonth;

    public UsedEntity() {
    }

    /**
     * Each argument goes into the field of the same name.
     */
    public UsedEntity(int total, int currentDay, int currentMonth) {
        this.total = total;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
