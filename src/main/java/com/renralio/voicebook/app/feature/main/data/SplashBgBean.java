package com.renralio.voicebook.app.feature.main.data;

/**
 * Launch-screen data of openapi/v15/launchScreen: the image path (relative to the host), its title and
 * where a click on it leads.
 */
public class SplashBgBean {

    private String url;
    private String title;
    private AttrJsonBean attrJson;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public AttrJsonBean getAttrJson() {
        return attrJson;
    }

    public static class AttrJsonBean {
        private String webUrl;
        private int where;
        private String webTitle;
        private WhereDataBean whereData;

        public String getWebUrl() {
            return webUrl;
        }

        public int getWhere() {
            return where;
        }

        public String getWebTitle() {
            return webTitle;
        }

        public WhereDataBean getWhereData() {
            return whereData;
        }
    }
}
