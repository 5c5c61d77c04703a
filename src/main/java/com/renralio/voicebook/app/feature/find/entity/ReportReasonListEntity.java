/*
 * Holds a list of report reason beans, each with an id, reason text, an other marker and a checked
 * flag.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.util.List;

public class ReportReasonListEntity {

    private List<ReportReasonBean> list;

    public List<ReportReasonBean> getList() {
        return list;
    }

    public void setList(List<ReportReasonBean> list) {
        this.list = list;
    }

    /**
     * Not Serializable, unlike most nested beans in this package.
     */
    public static class ReportReasonBean {

        /**
         * The field is named isChecked but its accessors are isChecked and setChecked, so JavaBean
         * introspection sees the property as checked while field-based tools see isChecked; false
         * until set.
         */
        private boolean isChecked;

        private int isOther;
        private String reason;
        private int reasonId;

        public int getIsOther() {
            return isOther;
        }

        public String getReason() {
            return reason;
        }

        public int getReasonId() {
            return reasonId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setIsOther(int isOther) {
            this.isOther = isOther;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReasonId(int reasonId) {
            this.reasonId = reasonId;
        }
    }
}
