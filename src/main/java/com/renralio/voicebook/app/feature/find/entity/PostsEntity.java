/*
 * Holds a cursor string and a list of post beans, each describing one post: the author's avatar,
 * nickname, sex, uid and certification code, the text, creation time, location, video and picture
 * lists, like, comment and view counts, status codes and rejection reason, a relation code, an
 * AtUserBean list and the topics attached. The bean reuses HotTopicEntity's topic bean for its
 * topics, so a topic on a post has the same fields as one in a topic list. Values are stored as
 * given, with no validation or derivation, and int fields read 0 until set.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.io.Serializable;
import java.util.List;

public class PostsEntity {

    /**
     * Kept as an opaque string; this class neither parses nor advances it.
     */
    private String cursor;
    private List<PostBean> list;

    public String getCursor() {
        return cursor;
    }

    /**
     * Returns the stored reference, not a copy, so changing the list changes this object; null
     * when never set.
     */
    public List<PostBean> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<PostBean> list) {
        this.list = list;
    }

    /**
     * Serializable, and its topic beans are Serializable too, though list fields serialize only if
     * the List implementations held at runtime are.
     */
    public static class PostBean implements Serializable {

        private String avatar;
        private int certifyType;
        private int comeFromType;
        private int commentCount;
        private String content;
        private String createTime;
        /**
         * An int rather than a boolean, defaulting to 0; likeCount is a separate field and is not
         * adjusted when this changes.
         */
        private int isLike;
        private int likeCount;
        private String location;
        private String nickname;
        private int postId;
        /**
         * postStatus, postType and comeFromType are int codes with no constants or checks here, so
         * any value is accepted.
         */
        private int postStatus;
        private int postType;
        /**
         * A plain string kept beside postStatus; nothing links the two, so it can be set whatever
         * the status.
         */
        private String rejectReason;
        /**
         * Same name and int type as SocialUserEntity's relation field; no meaning is assigned to
         * its values in this class.
         */
        private int relation;
        private String sex;
        private String uid;
        private String video;
        private int views;
        private List<AtUserBean> atList;
        /**
         * pictureList and thumbnailList are independent lists; nothing here keeps them the same
         * length or order, so pairing them by index needs both sizes checked.
         */
        private List<String> pictureList;
        private List<String> thumbnailList;
        /**
         * Items are HotTopicEntity's topic beans, so fields added there also appear on posts.
         */
        private List<HotTopicEntity.HotTopicBean> topicList;

        public List<AtUserBean> getAtList() {
            return atList;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCertifyType() {
            return certifyType;
        }

        public int getComeFromType() {
            return comeFromType;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsLike() {
            return isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getLocation() {
            return location;
        }

        public String getNickname() {
            return nickname;
        }

        public List<String> getPictureList() {
            return pictureList;
        }

        public int getPostId() {
            return postId;
        }

        public int getPostStatus() {
            return postStatus;
        }

        public int getPostType() {
            return postType;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public int getRelation() {
            return relation;
        }

        public String getSex() {
            return sex;
        }

        public List<String> getThumbnailList() {
            return thumbnailList;
        }

        public List<HotTopicEntity.HotTopicBean> getTopicList() {
            return topicList;
        }

        public String getUid() {
            return uid;
        }

        public String getVideo() {
            return video;
        }

        public int getViews() {
            return views;
        }

        public void setAtList(List<AtUserBean> atList) {
            this.atList = atList;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCertifyType(int certifyType) {
            this.certifyType = certifyType;
        }

        public void setComeFromType(int comeFromType) {
            this.comeFromType = comeFromType;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPictureList(List<String> pictureList) {
            this.pictureList = pictureList;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public void setPostStatus(int postStatus) {
            this.postStatus = postStatus;
        }

        public void setPostType(int postType) {
            this.postType = postType;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setThumbnailList(List<String> thumbnailList) {
            this.thumbnailList = thumbnailList;
        }

        public void setTopicList(List<HotTopicEntity.HotTopicBean> topicList) {
            this.topicList = topicList;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }
}
