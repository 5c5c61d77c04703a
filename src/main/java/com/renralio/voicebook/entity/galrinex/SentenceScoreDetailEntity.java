/*
 * Holds a scored sentence: its content and pinyin as string lists, a float score, a key and a
 * collected flag. It can be filled all at once through the five-argument constructor, or built
 * empty and filled through setters. Nothing here checks that the two lists match in length or that
 * the score falls in any range.
 */
package com.renralio.voicebook.entity.galrinex;

import java.util.List;

public class SentenceScoreDetailEntity {

    private List<String> contentList;
    /**
     * Because score is a primitive float, an entity built with the empty constructor reports 0,
     * not null.
     */
    private float score;
    private String key;
    private List<String> pinyinList;
    private boolean isCollect;

    public SentenceScoreDetailEntity() {
    }

    /**
     * Keeps the list references it is given rather than copies, so later changes to the caller's
     * lists show through this object.
     */
    public SentenceScoreDetailEntity(List<String> contentList, float score, String key, List<String> pinyinList, boolean isCollect) {
        this.contentList = contentList;
        this.score = score;
        this.key = key;
        this.pinyinList = pinyinList;
        this.isCollect = isCollect;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public String getKey() {
        return key;
    }

    public List<String> getPinyinList() {
        return pinyinList;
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


    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinyinList(List<String> pinyinList) {
        this.pinyinList = pinyinList;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
