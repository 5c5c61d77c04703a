/*
 * Holds the voice-game card state that VipEntity reads: an integer card level, remaining time,
 * total remaining time, an expiry timestamp, a bought flag and an expired flag. It has a no-arg
 * constructor and an all-field constructor. Its setters include two overloads of setExpire, one
 * per expiry field.
 */
package com.renralio.voicebook.entity.user.account;

public class VoiceGameEntity {

    /**
     * cardLevel : 0
     * remainderTime : 0
     * totalRemainderTime : 0
     * expire : 0
     * isBuy : true
     * isExpire: true
     */

    private int cardLevel;
    /**
     * VipEntity exposes this directly and also reads totalRemainderTime through
     * getVoiGameTotalRemainderTime.
     */
    private int remainderTime;
    private int totalRemainderTime;
    private long expire;
    private boolean isBuy;
    private boolean isExpire;

    public VoiceGameEntity() {
    }

    /**
     * The arguments follow field order. The two trailing booleans are bought and then expired.
     */
    public VoiceGameEntity(int cardLevel, int remainderTime, int totalRemainderTime, long expire, boolean isBuy,
                           boolean isExpire) {
        this.cardLevel = cardLevel;
        this.remainderTime = remainderTime;
        this.totalRemainderTime = totalRemainderTime;
        this.expire = expire;
        this.isBuy = isBuy;
        this.isExpire=isExpire;
    }

    /**
     * VipEntity maps this value with VoiGameCardLevelEnum.valueOf: 1 to 4 give named levels, and
     * anything else gives NONE.
     */
    public int getCardLevel() {
        return cardLevel;
    }

    public long getExpire() {
        return expire;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public int getTotalRemainderTime() {
        return totalRemainderTime;
    }

    public boolean isBuy() {
        return isBuy;
    }

    /**
     * VipEntity.isVoiGameExpire returns this flag directly.
     */
    public boolean isIsExpire() {
        return isExpire;
    }

    /**
     * Named setBuy, so the bean property is buy even though the field is isBuy.
     */
    public void setBuy(boolean buy) {
        isBuy = buy;
    }


    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * This overload sets the expired flag, not the expiry time. A call with a boolean argument
     * such as true selects it, while a long argument selects the overload above.
     */
    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTotalRemainderTime(int totalRemainderTime) {
        this.totalRemainderTime = totalRemainderTime;
    }

    /**
     * Prints all six fields in declaration order.
     */
    @Override
    public String toString() {
        return "VoiceGameEntity{" +
                "cardLevel=" + cardLevel +
                ", remainderTime=" + remainderTime +
                ", totalRemainderTime=" + totalRemainderTime +
                ", expire=" + expire +
                ", isBuy=" + isBuy +
                ", isExpire=" + isExpire +
                '}';
    }
}
