/*
 * Holds a cursor string and a list of comment beans, each carrying one comment's author fields,
 * text, time string, like state and counts, a list of reply beans and an AtUserBean list. The
 * class is a plain holder with JavaBean getters and setters: it keeps whatever references it is
 * given and computes nothing, so every field stays null or zero until a setter runs. Only the
 * nested bean implements Serializable; writing the wrapper itself through ObjectOutputStream fails
 * with NotSerializableException.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.io.Serializable;
import java.util.List;

public class CommentEntity {

    /**
     * Stored and returned unchanged; nothing in this class reads or builds it.
     */
    private String cursor;
    private List<CommentsBean> list;

    public String getCursor() {
        return cursor;
    }

    /**
     * Returns the same list reference that was set, not a copy, so adding or removing items
     * through it changes this object; null until setList runs.
     */
    public List<CommentsBean> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<CommentsBean> list) {
        this.list = list;
    }

    /**
     * The Serializable marker covers single comments, but the list fields serialize only if the
     * List implementations put into them are serializable at runtime.
     */
    public static class CommentsBean implements Serializable {

        private String avatar;
        private int commentId;
        private String commentTime;
        private String content;
        /**
         * Held as an int rather than a boolean, so any value can be stored; 0 is its default when
         * never set.
         */
        private int isLike;
        private int likeCount;
        private String nickname;
        private int replyCount;
        private String sex;
        private String uid;
        /**
         * Reuses the reply bean from CommentReplayEntity, so a comment carries replies of the same
         * type that the reply holder lists.
         */
        private List<CommentReplayEntity.ReplayBean> heatReplyList;
        private List<AtUserBean> atList;

        public List<AtUserBean> getAtList() {
            return atList;
        }

        public void setAtList(List<AtUserBean> atList) {
            this.atList = atList;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCommentId() {
            return commentId;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public int getIsLike() {
            return isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public List<CommentReplayEntity.ReplayBean> getHeatReplyList() {
            return heatReplyList;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setHeatReplyList(List<CommentReplayEntity.ReplayBean> heatReplyList) {
            this.heatReplyList = heatReplyList;
        }
    }
}
