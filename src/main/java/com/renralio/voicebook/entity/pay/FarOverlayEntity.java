/*
 * Holds a total time, a remaining time, an expiry string and a price. Values come from either
 * constructor or from the setters, and nothing checks that the remaining time stays within the
 * total.
 */
package com.renralio.voicebook.entity.pay;

public class FarOverlayEntity {
    private int totalTime;
    private int remainderTime;
    private String expire;
    private int price;

    /**
     * Leaves both times and the price at 0 and expire null.
     */
    public FarOverlayEntity() {
    }

    public FarOverlayEntity(int totalTime, int remainderTime, String expire, int price) {
        this.totalTime = totalTime;
        this.remainderTime = remainderTime;
        this.expire = expire;
        this.price = price;
    }

    public String getExpire() {
        return expire;
    }

    public int getPrice() {
        return price;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        // The label printed here is FarOverlayProductEntity rather than this class's name. The
        // fields that follow, starting with totalTime, tell the output apart from the product
        // class.
        return "FarOverlayProductEntity{" +
                "totalTime=" + totalTime +
                ", remainderTime=" + remainderTime +
                ", expire='" + expire + '\'' +
                ", price=" + price +
                '}';
    }
}
