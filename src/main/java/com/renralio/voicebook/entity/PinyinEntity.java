/*
 * Holds one dictionary-style record with pinyin, phrase, explanation and scoring fields, filled
 * through setters and read through getters. Identity rests only on id: equals and hashCode both
 * use it, so id must be set before the object is compared or put in a hash-based collection. A
 * null id makes either call throw NullPointerException. It implements Serializable, and none of
 * its eleven fields is transient, so all of them are written when the object is serialized.
 */
package com.renralio.voicebook.entity;

import java.io.Serializable;

public class PinyinEntity implements Serializable {

    private Double countScore;

    private String example;

    private String explanation;

    private Integer id;

    private String keyword;

    private String phrase;

    private Integer pid;

    private String pinyin;

    private Double score;

    private String spell;

    private String summary;

    /**
     * Two entities with the same id are equal even when every other field differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        PinyinEntity that = (PinyinEntity) obj;

        return id.equals(that.id);

    }

    public Double getCountScore() {
        return countScore;
    }

    public String getExample() {
        return example;
    }

    public String getExplanation() {
        return explanation;
    }

    public Integer getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPhrase() {
        return phrase;
    }

    public Integer getPid() {
        return pid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public Double getScore() {
        return score;
    }

    public String getSpell() {
        return spell;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public void setCountScore(Double countScore) {
        this.countScore = countScore;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Builds JSON-like text by plain concatenation. Id and pid are unquoted, score is quoted as a
     * string, and countScore is left out. A null field prints as null, or as "null" in quotes for
     * the quoted fields.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\" : " + id +
                ", \"pid\" : " + pid +
                ", \"keyword\" : \"" + keyword + '\"' +
                ", \"example\" : \"" + example + '\"' +
                ", \"summary\" : \"" + summary + '\"' +
                ", \"explanation\" : \"" + explanation + '\"' +
                ", \"pinyin\" : \"" + pinyin + '\"' +
                ", \"phrase\" : \"" + phrase + '\"' +
                ", \"spell\" : \"" + spell + '\"' +
                ", \"score\" : \"" + score + '\"' +
                '}';
    }
}
