/*
 * Holds one caption card's display data: a name, an icon value, three time counts and an index,
 * all set once through the constructor and readable or replaceable through plain getters and
 * setters. Nothing ties the three time counts to one another.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import java.io.Serializable;

public class CaptionCardItemDetailEntity implements Serializable {

    /**
     * 剩余时间
     */
    private int remainderTime;

    private int vpIndex;

    /**
     * 拥有总时间
     */
    private int totalRemainderTime;

    /**
     * 已使用时间
     */
    private int usedTime;

    private String name;

    private int icon;

    /**
     * Argument order differs from field order, with name first and vpIndex last. Five int
     * arguments sit side by side, so swapping two of them at a call site still compiles and fills
     * the wrong fields.
     */
    public CaptionCardItemDetailEntity(String name, int remainderTime, int totalRemainderTime, int usedTime, int icon, int vpIndex) {
        this.name = name;
        this.remainderTime = remainderTime;
        this.totalRemainderTime = totalRemainderTime;
        this.usedTime = usedTime;
        this.icon = icon;
        this.vpIndex = vpIndex;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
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

    public int getVpIndex() {
        return vpIndex;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setVpIndex(int vpIndex) {
        this.vpIndex = vpIndex;
    }
}
