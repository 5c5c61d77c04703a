/*
 * Groups three independent result sections: a profile label, a report and freeze status, and a
 * permission rule. Each section is its own bean with a no-argument constructor and setters. The
 * beans are static nested classes, so each can be created on its own without an enclosing
 * GetLabelEntity. Nothing is filled in at construction; every field stays null, zero or false
 * until a setter runs.
 */
package com.renralio.voicebook.entity.slv;

import java.util.List;

public class GetLabelEntity {

    /**
     * Null until setLabel is called; report and rule likewise stay null until their own setters
     * run.
     */
    private LabelBean label;
    private ReportBean report;
    private RuleBean rule;

    public GetLabelEntity() {}

    public LabelBean getLabel() {
        return label;
    }

    public ReportBean getReport() {
        return report;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setLabel(LabelBean label) {
        this.label = label;
    }

    public void setReport(ReportBean report) {
        this.report = report;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public static class LabelBean{

        private boolean isInit;
        private String avatar;
        private String sex;
        /**
         * minAge and maxAge are stored as given, and nothing here checks that minAge does not
         * exceed maxAge.
         */
        private int maxAge;
        private int minAge;

        public LabelBean() {
        }

        public String getAvatar() {
            return avatar;
        }

        public int getMaxAge() {
            return maxAge;
        }

        public int getMinAge() {
            return minAge;
        }

        public String getSex() {
            return sex;
        }

        public boolean isInit() {
            return isInit;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * The setter carries the full isInit name while the getter is isInit(); isFreeze and
         * isPermit follow the same pairing.
         */
        public void setIsInit(boolean isInit) {
            this.isInit = isInit;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public void setMinAge(int minAge) {
            this.minAge = minAge;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    public static class ReportBean{

        private int number;
        /**
         * freezeTime and isFreeze are separate values, and the class never derives one from the
         * other.
         */
        private long freezeTime;
        private boolean isFreeze;

        public ReportBean() {
        }

        public long getFreezeTime() {
            return freezeTime;
        }

        public int getNumber() {
            return number;
        }

        public boolean isFreeze() {
            return isFreeze;
        }

        public void setFreezeTime(long freezeTime) {
            this.freezeTime = freezeTime;
        }

        public void setIsFreeze(boolean isFreeze) {
            this.isFreeze = isFreeze;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    public static class RuleBean{

        private boolean isPermit;
        private String message;
        /**
         * Stored as passed to setList, without a copy, and null until that setter runs.
         */
        private List<String> list;

        public RuleBean() {
        }

        public List<String> getList() {
            return list;
        }

        public String getMessage() {
            return message;
        }

        public boolean isPermit() {
            return isPermit;
        }

        public void setIsPermit(boolean isPermit) {
            this.isPermit = isPermit;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
