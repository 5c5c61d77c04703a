/*
 * Mutable holder for one card's level, time figures, expiry value and two flags, with no logic
 * beyond storing, returning and printing them. Nothing checks the values, so a negative time or a
 * remainder above the total passes through unchanged.
 */
package com.renralio.voicebook.entity.user.account.distance;

public class CardEntity {
    private int cardLevel;
    private int remainderTime;
    private long expire;
    private boolean isBuy;
    private boolean isExpire;
    private int totalTime;

    public CardEntity() {
    }

    /**
     * Copies each argument into its field. The no-arg constructor instead leaves the ints at 0,
     * expire at 0L and both flags false.
     */
    public CardEntity(int cardLevel, int remainderTime, long expire, boolean isBuy, boolean isExpire, int totalTime) {
        this.cardLevel = cardLevel;
        this.remainderTime = remainderTime;
        this.expire = expire;
        this.isBuy = isBuy;
        this.isExpire = isExpire;
        this.totalTime = totalTime;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public long getExpire() {
        return expire;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * The isBuy/setBuy pair gives bean tools the property name buy, while isIsExpire/setIsExpire
     * gives isExpire, so the two flags are named differently.
     */
    public boolean isBuy() {
        return isBuy;
    }

    public boolean isIsExpire() {
        return isExpire;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }


    @Override
    public String toString() {
        return "CardEntity{" +
                "cardLevel=" + cardLevel +
                ", remainderTime=" + remainderTime +
                ", expire=" + expire +
                ", isBuy=" + isBuy +
                ", isExpire=" + isExpire +
                ", totalTime=" + totalTime +
                '}';
    }
}
