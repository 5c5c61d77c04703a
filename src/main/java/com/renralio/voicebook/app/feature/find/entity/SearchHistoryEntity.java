package com.renralio.voicebook.app.feature.find.entity;

/**
 * 搜索历史记录 (type 0: 帖子搜索, 1: 话题搜索)
 */
public class SearchHistoryEntity {

    private int id;
    private String content;
    private int type;

    public SearchHistoryEntity(int id, String content, int type) {
        this.id = id;
        this.content = content;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
