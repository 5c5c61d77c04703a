/*
 * Carries a check-in status snapshot: whether check-in applies and whether it was done today, the
 * current streak, a date string, a list of strings, and point and reward amounts. There is no
 * constructor with arguments, so every field starts at null, zero or false and changes only
 * through setters.
 */
package com.renralio.voicebook.entity.user;

import java.util.List;

public class CheckInEntity {
    private boolean isCheckIn;
    private boolean todaySignIn;
    private int consecutiveDays;
    private String date;
    /**
     * Stored as passed to setList without a copy; it stays null until that setter runs.
     */
    private List<String> list;
    private int point;
    private int rewardFee;

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public String getDate() {
        return date;
    }

    public List<String> getList() {
        return list;
    }

    public int getPoint() {
        return point;
    }

    public int getRewardFee() {
        return rewardFee;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public boolean isTodaySignIn() {
        return todaySignIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public void setConsecutiveDays(int consecutiveDays) {
        this.consecutiveDays = consecutiveDays;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRewardFee(int rewardFee) {
        this.rewardFee = rewardFee;
    }

    public void setTodaySignIn(boolean todaySignIn) {
        this.todaySignIn = todaySignIn;
    }


}
