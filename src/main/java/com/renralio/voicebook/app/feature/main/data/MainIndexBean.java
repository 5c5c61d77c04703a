/*
 * Holds the unread message counts for the main screen: a total and separate counts for likes,
 * comments and @-mentions. Which fields are filled depends on the constructor used.
 */
package com.renralio.voicebook.app.feature.main.data;

public class MainIndexBean {

    // 消息总数
    private int allCount;
    // 点赞消息
    private int likeCount;
    // 评论消息
    private int commentCount;
    // @消息
    private int atCount;


    /**
     * Only the total is set here; like, comment and @ counts stay 0.
     */
    public MainIndexBean(int allCount) {
        this.allCount = allCount;
    }

    /**
     * The three per-kind counts are set, but allCount is left at 0 rather than computed as their
     * sum; for example, (2, 3, 1) gives a total of 0, not 6.
     */
    public MainIndexBean(int likeCount, int commentCount, int atCount) {
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.atCount = atCount;
    }


    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
