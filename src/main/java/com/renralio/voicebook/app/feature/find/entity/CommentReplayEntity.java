/*
 * Holds a cursor string and a list of reply beans, each giving one reply's author, text, time
 * string, like state and count, the uid and nickname it is addressed to, and an AtUserBean list.
 * CommentEntity's comment bean reuses this reply bean for its heatReplyList, so a change to this
 * type changes both shapes. Like the other holders in this package, it keeps given references as
 * they are and derives nothing.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.io.Serializable;
import java.util.List;

public class CommentReplayEntity {

    private String cursor;
    private List<ReplayBean> list;

    public String getCursor() {
        return cursor;
    }

    /**
     * Returns the stored reference itself; callers that change it change this object.
     */
    public List<ReplayBean> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<ReplayBean> list) {
        this.list = list;
    }

    /**
     * Serializable so a reply can travel inside a serialized comment bean, whose heatReplyList
     * holds these.
     */
    public static class ReplayBean implements Serializable {

        private String avatar;
        private String content;
        private int isLike;
        private int likeCount;
        private String nickname;
        private int replyId;
        private String replyTime;
        /**
         * toNickname and toUid are separate fields with no link enforced here; setting one does
         * not change the other, and both stay null when unset.
         */
        private String toNickname;
        private String toUid;
        private String uid;
        /**
         * Whether the whole bean serializes depends on the List implementation and on AtUserBean,
         * since List itself is not Serializable.
         */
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

        public int getReplyId() {
            return replyId;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getToUid() {
            return toUid;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public void setToNickname(String toNickname) {
            this.toNickname = toNickname;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
