/*
 * Holds a cursor string, an end flag and a list of topic beans, each with a title, content, image
 * strings, a pin marker, an id, a user count and a list of avatar strings. The topic bean is also
 * reused by PostsEntity for a post's topics and by TopicRankEntity as its list item type.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.io.Serializable;
import java.util.List;

public class HotTopicEntity {

    private String cursor;
    /**
     * The accessor is named isIsEnd, so under JavaBean naming the boolean property is isEnd; it
     * reads false until setIsEnd(true) is called.
     */
    private boolean isEnd;
    private List<HotTopicBean> list;

    public String getCursor() {
        return cursor;
    }

    public List<HotTopicBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setList(List<HotTopicBean> list) {
        this.list = list;
    }

    public static class HotTopicBean implements Serializable {

        private List<String> avatarList;
        private String content;
        private String cover;
        /**
         * An int, not a boolean, with 0 when unset; no range is checked.
         */
        private int isTop;
        private String picture;
        private String title;
        private int topicId;
        /**
         * A stored count, not derived from avatarList, whose size may differ from it.
         */
        private int userCount;

        public List<String> getAvatarList() {
            return avatarList;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public int getIsTop() {
            return isTop;
        }

        public String getPicture() {
            return picture;
        }

        public String getTitle() {
            return title;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setAvatarList(List<String> avatarList) {
            this.avatarList = avatarList;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }
    }
}
