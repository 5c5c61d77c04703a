/*
 * Carries one full test report: its id and time, advice and report text, a flag for whether it is
 * the one in use, and a left and a right result, each an average plus a list of integers. It is a
 * plain mutable bean whose accessors read and write fields directly with no checks, so any field
 * may be null or zero until it is set.
 */
package com.renralio.voicebook.app.feature.aiear.entity;

import java.io.Serializable;
import java.util.List;

//AI耳测试报告信息
public class AiEarTestReportEntity implements Serializable {
    /**
     * Kept as a long, the same type the list entity uses for its test time.
     */
    private long testTime;
    private String testId;
    private String advice;
    private String report;
    private LeftBean left;
    private RightBean right;
    private boolean isUsing;
    /**
     * LeftBean and RightBean have identical fields; the split only marks which side a result
     * belongs to.
     */
    public static class LeftBean {
        private int average;
        private List<Integer> list;

        public int getAverage() {
            return average;
        }

        public List<Integer> getList() {
            return list;
        }

        public void setAverage(int average) {
            this.average = average;
        }

        /**
         * Stores the given list reference itself, so later changes by the caller show through
         * getList.
         */
        public void setList(List<Integer> list) {
            this.list = list;
        }
    }

    public static class RightBean {
        private int average;
        private List<Integer> list;

        public int getAverage() {
            return average;
        }

        public List<Integer> getList() {
            return list;
        }

        public void setAverage(int average) {
            this.average = average;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }
    }

    public String getAdvice() {
        return advice;
    }

    public LeftBean getLeft() {
        return left;
    }

    public String getReport() {
        return report;
    }

    public RightBean getRight() {
        return right;
    }

    public String getTestId() {
        return testId;
    }

    public long getTestTime() {
        return testTime;
    }

    public boolean isIsUsing() {
        return isUsing;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setIsUsing(boolean isUsing) {
        this.isUsing = isUsing;
    }

    public void setLeft(LeftBean left) {
        this.left = left;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setRight(RightBean right) {
        this.right = right;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

}
