package com.renralio.voicebook.app.feature.main.data;

/**
 * One short-video creator: the name shown and the link opened.
 */
public class ShortVideoBean {

    private final String name;
    private final String link;

    public ShortVideoBean(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
