package com.renralio.voicebook.entity.find;

/**
 * One banner of v13/find/banner/list: the image path (relative to the host) and where a click leads.
 */
public class BannerEntity {

    private String url;
    private int where;
    private String webTitle;
    private String webUrl;
    private Object whereData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public Object getWhereData() {
        return whereData;
    }

    public void setWhereData(Object whereData) {
        this.whereData = whereData;
    }
}
