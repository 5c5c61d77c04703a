/*
 * Holds a cursor string and a list of HotTopicEntity's topic beans; unlike HotTopicEntity, it has
 * no end flag.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.util.List;

public class TopicRankEntity {

    private String cursor;
    private List<HotTopicEntity.HotTopicBean> list;

    public String getCursor() {
        return cursor;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<HotTopicEntity.HotTopicBean> getList() {
        return list;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setList(List<HotTopicEntity.HotTopicBean> list) {
        this.list = list;
    }


}
