/*
 * Plain data holder for one entry: location, cover, brief, company, url and a recruitment count.
 * It has only getters and setters, with no validation. The string fields start as null and
 * recruitmentNumber starts at 0 until a setter or a deserializer fills them.
 */
package com.renralio.voicebook.entity.work;

public class EntEntity {
    private String location;
    private String cover;
    private String brief;
    private String company;
    private String url;
    private int recruitmentNumber;

    public String getBrief() {
        return brief;
    }

    public String getCompany() {
        return company;
    }

    public String getCover() {
        return cover;
    }

    public String getLocation() {
        return location;
    }

    public int getRecruitmentNumber() {
        return recruitmentNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRecruitmentNumber(int recruitmentNumber) {
        this.recruitmentNumber = recruitmentNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
