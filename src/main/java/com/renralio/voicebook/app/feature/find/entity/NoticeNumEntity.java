/*
 * Holds five int counters: announcements, at entries, comments, likes and a total.
 */
package com.renralio.voicebook.app.feature.find.entity;

public class NoticeNumEntity {

    private int announceCount;
    private int atCount;
    private int commentCount;
    private int likeCount;
    /**
     * Stored on its own, not summed from the other four; setting a counter does not update it, so
     * keeping them in step is up to whoever fills the object.
     */
    private int total;

    public int getAnnounceCount() {
        return announceCount;
    }

    public int getAtCount() {
        return atCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getTotal() {
        return total;
    }

    public void setAnnounceCount(int announceCount) {
        this.announceCount = announceCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
