/*
 * Holds one scored word: its content and pinyin text, a float score, a key and a collected flag.
 * It is filled either by the five-argument constructor or by setters after the empty constructor.
 * toString lists all five fields for display or logging.
 */
package com.renralio.voicebook.entity.galrinex;

public class WordScoreDetailEntity {

    private String content;
    /**
     * Because score is a primitive float, it reads 0 until it is set, never null.
     */
    private float score;
    private String key;
    private String pinyin;
    private boolean isCollect;

    public WordScoreDetailEntity() {
    }

    /**
     * Arguments run content, score, key, pinyin, isCollect. Since content, key and pinyin are all
     * Strings, swapping any two of them still compiles and silently stores the wrong text.
     */
    public WordScoreDetailEntity(String content, float score, String key, String pinyin, boolean isCollect) {
        this.content = content;
        this.score = score;
        this.key = key;
        this.pinyin = pinyin;
        this.isCollect = isCollect;
    }

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public String getPinyin() {
        return pinyin;
    }

    public float getScore() {
        return score;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Text fields are printed inside single quotes, so a null one prints as 'null'.
        return "WordScoreDetailEntity{" +
                "content='" + content + '\'' +
                ", score=" + score +
                ", key='" + key + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", isCollect=" + isCollect +
                '}';
    }
}
