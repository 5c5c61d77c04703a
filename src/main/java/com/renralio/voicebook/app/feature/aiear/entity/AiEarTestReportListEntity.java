/*
 * Holds the summary of one test report shown as a row in the report list: id, time, left and right
 * averages, an in-use flag, and a checked flag for selection in edit mode.
 */
package com.renralio.voicebook.app.feature.aiear.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AiEarTestReportListEntity implements Serializable, MultiItemEntity {
    private String testId;
    private long testTime;
    private int leftAverage;
    private int rightAverage;
    private boolean isUsing;
    /**
     * Starts unchecked; the adapter picks the selection box background from this flag.
     */
    private boolean isChecked=false;

    public boolean isChecked() {
        return isChecked;
    }

    public int getLeftAverage() {
        return leftAverage;
    }

    public int getRightAverage() {
        return rightAverage;
    }

    public String getTestId() {
        return testId;
    }

    public long getTestTime() {
        return testTime;
    }

    public boolean isUsing() {
        return isUsing;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setLeftAverage(int leftAverage) {
        this.leftAverage = leftAverage;
    }

    public void setRightAverage(int rightAverage) {
        this.rightAverage = rightAverage;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public void setUsing(boolean using) {
        isUsing = using;
    }

    /**
     * Always 0, matching the only row type the adapter registers, so every item uses the same
     * layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
