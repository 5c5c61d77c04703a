/*
 * Holds a cursor string and a list of notice beans, each tying a description, id, read marker,
 * time and target type string to up to four nested objects: a comment, a post, a reply and a user.
 * The comment, post and reply objects share one shape of content, an id, a where code and a
 * whereData string, while the user object carries avatar, nickname, uid and a logout marker.
 * Nothing here chooses which nested objects are present; unset ones are null, so readers must
 * check before dereferencing. None of these classes implements Serializable.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.util.List;

public class TabNoticeEntity {

    /**
     * Held as given; the class does not interpret it.
     */
    private String cursor;
    private List<TabNoticeBean> list;

    public String getCursor() {
        return cursor;
    }

    public List<TabNoticeBean> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<TabNoticeBean> list) {
        this.list = list;
    }

    public static class TabNoticeBean {

        /**
         * comment, post and reply are independent fields; any of them can be null, and none is
         * cleared when another is set.
         */
        private CommentDTO comment;
        private String description;
        private int id;
        /**
         * An int marker defaulting to 0, with no range check.
         */
        private int isRead;
        private PostDTO post;
        private ReplyDTO reply;
        /**
         * A free string with no check, so an unexpected value reaches readers unchanged.
         */
        private String targetType;
        private String time;
        private UserDTO user;

        public CommentDTO getComment() {
            return comment;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getIsRead() {
            return isRead;
        }

        public PostDTO getPost() {
            return post;
        }

        public ReplyDTO getReply() {
            return reply;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getTime() {
            return time;
        }

        public UserDTO getUser() {
            return user;
        }

        public void setComment(CommentDTO comment) {
            this.comment = comment;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setPost(PostDTO post) {
            this.post = post;
        }

        public void setReply(ReplyDTO reply) {
            this.reply = reply;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        /**
         * Carries commentId where PostDTO carries postId and ReplyDTO carries replyId; the rest of
         * the shape is the same in all three.
         */
        public static class CommentDTO {

            private int commentId;
            private String content;
            /**
             * where and whereData form the same pair found in NoticeEntity's announcement data;
             * this class does not parse whereData.
             */
            private int where;
            private String whereData;

            public int getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public int getWhere() {
                return where;
            }

            public String getWhereData() {
                return whereData;
            }

            public void setCommentId(int commentId) {
                this.commentId = commentId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setWhere(int where) {
                this.where = where;
            }

            public void setWhereData(String whereData) {
                this.whereData = whereData;
            }
        }

        /**
         * Not Serializable, unlike PostsEntity's post bean, and holds only content, id and the
         * where pair rather than a full post.
         */
        public static class PostDTO {

            private String content;
            private int postId;
            private int where;
            private String whereData;

            public String getContent() {
                return content;
            }

            public int getPostId() {
                return postId;
            }

            public int getWhere() {
                return where;
            }

            public String getWhereData() {
                return whereData;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPostId(int postId) {
                this.postId = postId;
            }

            public void setWhere(int where) {
                this.where = where;
            }

            public void setWhereData(String whereData) {
                this.whereData = whereData;
            }
        }

        /**
         * Differs from CommentDTO only in its id field.
         */
        public static class ReplyDTO {

            private String content;
            private int replyId;
            private int where;
            private String whereData;

            public String getContent() {
                return content;
            }

            public int getReplyId() {
                return replyId;
            }

            public int getWhere() {
                return where;
            }

            public String getWhereData() {
                return whereData;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setReplyId(int replyId) {
                this.replyId = replyId;
            }

            public void setWhere(int where) {
                this.where = where;
            }

            public void setWhereData(String whereData) {
                this.whereData = whereData;
            }
        }

        /**
         * A reduced user record, separate from SocialUserEntity, with an added logout marker.
         */
        public static class UserDTO {

            private String avatar;
            /**
             * An int marker defaulting to 0; the other user fields are kept whatever its value.
             */
            private int isLogout;
            private String nickname;
            private String uid;

            public String getAvatar() {
                return avatar;
            }

            public int getIsLogout() {
                return isLogout;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setIsLogout(int isLogout) {
                this.isLogout = isLogout;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
