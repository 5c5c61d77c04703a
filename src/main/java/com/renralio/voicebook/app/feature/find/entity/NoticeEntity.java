/*
 * Holds a cursor string and a list of announcement beans; each bean has an id, a read marker, time
 * and type strings, and a nested data object carrying text, image, web title and address, report
 * and review codes, a where code with its data string, and a user. Nothing in these classes picks
 * fields by type: every field is kept as set, and the reader decides which ones apply. The nested
 * types implement Serializable, and the data object's user is a SocialUserEntity, which is
 * Serializable too.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeEntity {

    private String cursor;
    private List<AnnounceBean> list;

    public String getCursor() {
        return cursor;
    }

    public List<AnnounceBean> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<AnnounceBean> list) {
        this.list = list;
    }

    public static class AnnounceBean implements Serializable {

        /**
         * Null until set; a bean can exist without its data object, so reading through it needs a
         * null check.
         */
        private AnnounceDataDTO announceData;
        private int id;
        /**
         * An int marker with default 0; this class does not restrict it to 0 or 1.
         */
        private int isRead;
        private String time;
        /**
         * A free string; no set of allowed values is defined or checked here.
         */
        private String type;

        public AnnounceDataDTO getAnnounceData() {
            return announceData;
        }

        public int getId() {
            return id;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public void setAnnounceData(AnnounceDataDTO announceData) {
            this.announceData = announceData;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One shape for every announcement kind, so fields that do not apply to a given notice
         * simply stay null or 0.
         */
        public static class AnnounceDataDTO implements Serializable {

            private String content;
            private String description;
            private String img;
            private int reportType;
            private int reviewBodyType;
            private String title;
            /**
             * SocialUserEntity implements Serializable, so a serialized data object carries the
             * full user record with it, including its checked flag.
             */
            private SocialUserEntity user;
            private String webTitle;
            private String webUrl;
            /**
             * The where code and whereData string travel as a pair; TabNoticeEntity's comment,
             * post and reply objects use the same pair, and nothing here parses whereData.
             */
            private int where;
            private String whereData;

            public String getContent() {
                return content;
            }

            public String getDescription() {
                return description;
            }

            public String getImg() {
                return img;
            }

            public int getReportType() {
                return reportType;
            }

            public int getReviewBodyType() {
                return reviewBodyType;
            }

            public String getTitle() {
                return title;
            }

            public SocialUserEntity getUser() {
                return user;
            }

            public String getWebTitle() {
                return webTitle;
            }

            public String getWebUrl() {
                return webUrl;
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

            public void setDescription(String description) {
                this.description = description;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setReportType(int reportType) {
                this.reportType = reportType;
            }

            public void setReviewBodyType(int reviewBodyType) {
                this.reviewBodyType = reviewBodyType;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUser(SocialUserEntity user) {
                this.user = user;
            }

            public void setWebTitle(String webTitle) {
                this.webTitle = webTitle;
            }

            public void setWebUrl(String webUrl) {
                this.webUrl = webUrl;
            }

            public void setWhere(int where) {
                this.where = where;
            }

            public void setWhereData(String whereData) {
                this.whereData = whereData;
            }
        }

    }
}
