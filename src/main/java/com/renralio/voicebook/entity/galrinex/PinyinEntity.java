/*
 * Holds one pinyin record as a Serializable bean: an Integer id, a parent id, several text fields
 * and two Double scores, all filled through setters. Identity rests on id alone. Both equals and
 * hashCode look only at id, so two records with the same id count as one element in a HashSet, or
 * as one key in a HashMap, whatever their other fields hold. toString renders all eleven fields as
 * a JSON-like object.
 */
package com.renralio.voicebook.entity.galrinex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class PinyinEntity implements Serializable {

    /**
     * This is the only field equals and hashCode read. Changing it after the object is placed in a
     * hash-based collection changes its hash, so later lookups for that object can miss it.
     */
    private Integer id;
    private Integer pid;
    private String keyword;
    private String example;
    private String summary;
    private String explanation;
    private String pinyin;
    private String phrase;
    private String spell;
    private Double score;
    private Double countScore;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The getClass comparison above makes this cast safe. Because it compares classes exactly
        // rather than using instanceof, an instance of a subclass never equals a plain
        // PinyinEntity.
        PinyinEntity entity = (PinyinEntity) obj;
        return id.equals(entity.id);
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
        // Uses the same single field as equals, so records that are equal by id always produce the
        // same hash, as hash-based collections require.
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

    @NonNull
    @Override
    public String toString() {
        // Field values are inserted as-is between the quote marks. A null text field prints as
        // "null" inside quotes, a null number prints as bare null, and a quote character inside a
        // field appears unescaped in the output.
        return "{" +
                "\"id\" : " + id + ", " +
                "\"pid\" : " + pid + ", " +
                "\"keyword\" : \"" + keyword + "\", " +
                "\"example\" : \"" + example + "\", " +
                "\"summary\" : \"" + summary + "\", " +
                "\"explanation\" : \"" + explanation + "\", " +
                "\"pinyin\" : \"" + pinyin + "\", " +
                "\"phrase\" : \"" + phrase + "\", " +
                "\"spell\" : \"" + spell + "\", " +
                "\"score\" : " + score + ", " +
                "\"countScore\" : " + countScore +
                "}";
    }
}
