/*
 * Holds one line of a recorded call transcript for a two-sided list. The item type chooses between
 * the other party's layout and the user's.
 */
package com.renralio.voicebook.app.feature.aicall.entity.log;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AiCallRecordContentEntity implements MultiItemEntity {

    public static final int OTHER_ITEM_TYPE = 1;
    public static final int USER_ITEM_TYPE = 2;

    /**
     * Not part of the sample record_content payload, so it reads 0 until setItemType is called,
     * and 0 matches neither constant.
     */
    private int itemType;

    private String content;
    /**
     * Stored as given with no unit conversion.
     */
    private long timestamp;
    private String scenario;
    private String record;
    private String saying;
    /**
     * Also absent from the sample payload, so it stays null unless set explicitly.
     */
    private String beforeRecord;


    public String getBeforeRecord() {
        return beforeRecord;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getRecord() {
        return record;
    }

    public String getSaying() {
        return saying;
    }

    public String getScenario() {
        return scenario;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBeforeRecord(String beforeRecord) {
        this.beforeRecord = beforeRecord;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setSaying(String saying) {
        this.saying = saying;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
