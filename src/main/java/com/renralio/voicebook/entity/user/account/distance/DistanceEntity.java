/*
 * Groups a free, card, overlay and used entity with an overall total time and available time into
 * one deprecated summary. Setters replace nested objects, and getters hand out the stored
 * instance, so changes made through a returned entity show up here.
 */
package com.renralio.voicebook.entity.user.account.distance;

@Deprecated
public class DistanceEntity {
    private FreeEntity free;
    private CardEntity card;
    private OverlayEntity overlay;
    private UsedEntity used;
    private int totalTime;
    private int availableTime;

    /**
     * Building empty nested objects here means a fresh instance returns no null from the four
     * nested getters until a setter replaces one. The full constructor stores its references as
     * given, including null.
     */
    public DistanceEntity() {
        this.free = new FreeEntity();
        this.card = new CardEntity();
        this.overlay = new OverlayEntity();
        this.used = new UsedEntity();
    }

    public DistanceEntity(int totalTime, int availableTime, FreeEntity free, CardEntity card, OverlayEntity overlay, UsedEntity used) {
        this.totalTime = totalTime;
        this.availableTime = availableTime;
        this.free = free;
        this.card = card;
        this.overlay = overlay;
        this.used = used;
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public CardEntity getCard() {
        return card;
    }

    public FreeEntity getFree() {
        return free;
    }

    public OverlayEntity getOverlay() {
        return overlay;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public UsedEntity getUsed() {
        return used;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setCard(CardEntity card) {
        this.card = card;
    }

    public void setFree(FreeEntity free) {
        this.free = free;
    }

    public void setOverlay(OverlayEntity overlay) {
        this.overlay = overlay;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUsed(UsedEntity used) {
        this.used = used;
    }


    @Override
    public String toString() {
        // Each nested part prints through its own toString. UsedEntity does not override it, so
        // that part prints as the default class name and hash, and a null part prints as null.
        return "DistanceEntity{" +
                "totalTime=" + totalTime +
                ", availableTime=" + availableTime +
                ", free=" + free +
                ", card=" + card +
                ", overlay=" + overlay +
                ", used=" + used +
                '}';
    }
}
