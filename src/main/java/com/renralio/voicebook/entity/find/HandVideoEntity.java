/*
 * Plain data holder for one video item: cover image, duration string, play count, title, label,
 * key and link. It has only the default constructor, so each value is filled in through its
 * setter. Beyond getters and setters, its only logic is a toString that prints all seven fields.
 */
package com.renralio.voicebook.entity.find;

public class HandVideoEntity {
    /**
     * playTime : 000900
     * playNumber : 0
     * title : 认识手语
     * label : Label
     * key : identify_hand_language
     */

    private String img;
    private String playTime;//时间，如：123456，表示12:34:56
    private int playNumber;//阅读次数
    private String title;
    private String label;
    /**
     * The sample in the class comment is a snake_case identifier, kept apart from the readable
     * title.
     */
    private String key;
    private String url;

    public String getImg() {
        return img;
    }

    public String getPlayTime() {
        return playTime;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setPlayNumber(int playNumber) {
        this.playNumber = playNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with the strings quoted and playNumber left
        // unquoted, for logging.
        return "HandVideoEntity{" +
                "img='" + img + '\'' +
                ", playTime='" + playTime + '\'' +
                ", playNumber=" + playNumber +
                ", title='" + title + '\'' +
                ", label='" + label + '\'' +
                ", key='" + key + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
