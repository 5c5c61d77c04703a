/*
 * List item data for a shorthand note, holding its key, title, a preview text and last edit time.
 * compareTo sorts items by edit time, newest first.
 */
package com.renralio.voicebook.entity.caption;

import androidx.annotation.NonNull;

/**
 * 速记列表展示数据
 */
public class ShorthandListEntity implements Comparable<ShorthandListEntity> {

    private String key;
    private String title;
    private String prefix50words;
    private long lastEditTime;

    public ShorthandListEntity(String key, String title, String prefix50words, long lastEditTime) {
        this.key = key;
        this.title = title;
        this.prefix50words = prefix50words;
        this.lastEditTime = lastEditTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrefix50words() {
        return prefix50words;
    }

    public void setPrefix50words(String prefix50words) {
        this.prefix50words = prefix50words;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    @Override
    public String toString() {
        return "ShorthandListEntity{" + "key='" + key + '\'' + "title='" + title + '\'' + "prefix50words='" + prefix50words + '\'' + "lastEditTime='" + lastEditTime + '\'' + '}';
    }

    @Override
    public int compareTo(@NonNull ShorthandListEntity o) {
        // A larger lastEditTime ranks first. For example, items edited at 200 and 100 sort as 200
        // then 100, and equal times return 0.
        if(lastEditTime > o.lastEditTime){
            return -1;
        }else if(lastEditTime < o.lastEditTime){
            return 1;
        }
        return 0;
    }
}
