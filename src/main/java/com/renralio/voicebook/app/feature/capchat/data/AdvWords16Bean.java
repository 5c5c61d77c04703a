package com.renralio.voicebook.app.feature.capchat.data;

/**
 * One entry of the openapi/v16/adList answer: the image or text url and what a tap opens (attrJson:
 * the PageRouter code where, a web page, or whereData for the target screen).
 */
public class AdvWords16Bean {

    private String url;
    private AdvAttrBean attrJson;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdvAttrBean getAttrJson() {
        return attrJson;
    }

    public void setAttrJson(AdvAttrBean attrJson) {
        this.attrJson = attrJson;
    }

    public static class AdvAttrBean {

        private int where;
        private String webTitle;
        private String webUrl;
        private WhereDataBean whereData;

        public int getWhere() {
            return where;
        }

        public void setWhere(int where) {
            this.where = where;
        }

        public String getWebTitle() {
            return webTitle;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public WhereDataBean getWhereData() {
            return whereData;
        }

        public void setWhereData(WhereDataBean whereData) {
            this.whereData = whereData;
        }

        public static class WhereDataBean extends com.renralio.voicebook.app.feature.main.data.WhereDataBean {
        }
    }
}
