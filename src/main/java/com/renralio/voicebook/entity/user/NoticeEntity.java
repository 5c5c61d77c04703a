/*
 * Describes one announcement image: its size and name, plus where tapping it leads. The target is
 * given either as a position code with optional extra data or as a web link with a title. All
 * values come in through one of the two constructors or through the setters.
 */
package com.renralio.voicebook.entity.user;

import com.renralio.voicebook.app.feature.main.data.WhereDataBean;

/**
 * <p>公告数据</p>
 */
public class NoticeEntity {
    private String imgUrl; //图片路径
    private int where; //跳转位置
    private String webUrl; //跳转链接如果需要跳转
    /**
     * Width and height are stored as given and never checked, so zero or negative sizes pass
     * through unchanged.
     */
    private int width; //图片宽
    private int height; //图片高
    private String webTitle; //连接需要的标题
    private String name; //公告名
    private WhereDataBean whereData; //跳转位置的附加数据

    /**
     * Leaves whereData null; use the eight-argument constructor or setWhereData when the jump
     * target needs extra data.
     */
    public NoticeEntity(String imgUrl, int where, String webUrl, int width, int height, String webTitle, String name) {
        this.imgUrl = imgUrl;
        this.where = where;
        this.webUrl = webUrl;
        this.width = width;
        this.height = height;
        this.webTitle = webTitle;
        this.name = name;
    }

    public NoticeEntity(String imgUrl, int where, String webUrl, int width, int height, String webTitle, String name, WhereDataBean whereData) {
        this.imgUrl = imgUrl;
        this.where = where;
        this.webUrl = webUrl;
        this.width = width;
        this.height = height;
        this.webTitle = webTitle;
        this.name = name;
        this.whereData = whereData;
    }

    public int getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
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

    /**
     * Null when the seven-argument constructor was used and setWhereData was never called.
     */
    public WhereDataBean getWhereData() {
        return whereData;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setWidth(int width) {
        this.width = width;
    }
}
