package com.renralio.voicebook.app.feature.main.data;

import java.util.List;

/**
 * Holds one page of a welfare list: the page number, the total count and the items on that page.
 * Each WelfareLiftListBean item carries display data (title, category, cover and web URLs, a
 * creation time string, an is_show flag) along with an int where and a WhereDataBean with the
 * destination parameters. toString prints every item field, which helps with logging.
 */
public class WelfareLifeBean {

    private int pageNum;
    private int total;
    /**
     * Null until set, so callers should check it before iterating; total is a separate number and
     * is not derived from the list size.
     */
    private List<WelfareLiftListBean> list;

    public List<WelfareLiftListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<WelfareLiftListBean> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static, so the detail screen can parse one item on its own.
     */
    public static class WelfareLiftListBean {

        /**
         * category is numeric, while categoryName carries its display text separately.
         */
        private int category;
        private String categoryName;
        /**
         * The creation time is kept as an unparsed String.
         */
        private String gmt_create;
        private int id;
        /**
         * An int flag rather than a boolean, and the getter returns the raw value.
         */
        private int is_show;
        private String title;
        private int type;
        private String url;
        private String videoCoverUrl;
        /**
         * The where code is paired with whereData, which holds the parameters for that
         * destination.
         */
        private int where;
        private WhereDataBean whereData;
        private String webTitle;
        private String webUrl;

        @Override
        public String toString() {
            // Null strings print as 'null'. Because WhereDataBean does not override toString,
            // whereData prints as its class name and hash code, not as its field values.
            return "WelfareLiftListBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", category=" + category +
                    ", url='" + url + '\'' +
                    ", type=" + type +
                    ", is_show=" + is_show +
                    ", gmt_create='" + gmt_create + '\'' +
                    ", where=" + where +
                    ", whereData=" + whereData +
                    ", webUrl='" + webUrl + '\'' +
                    ", webTitle='" + webTitle + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", videoCoverUrl='" + videoCoverUrl + '\'' +
                    '}';
        }

        public int getCategory() {
            return category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getGmt_create() {
            return gmt_create;
        }

        public int getId() {
            return id;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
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

        public WhereDataBean getWhereData() {
            return whereData;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setGmt_create(String gmt_create) {
            this.gmt_create = gmt_create;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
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

        public void setWhereData(WhereDataBean whereData) {
            this.whereData = whereData;
        }

    }
}
