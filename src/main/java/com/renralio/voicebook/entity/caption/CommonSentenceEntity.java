package com.renralio.voicebook.entity.caption;

/**
 * One common sentence (table voi_common_sentence: _id, content, orders). A negative id marks a
 * sentence not yet stored.
 */
public class CommonSentenceEntity {

    private int id;
    private String content;
    private int orders;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
