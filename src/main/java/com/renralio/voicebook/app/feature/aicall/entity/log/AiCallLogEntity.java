package com.renralio.voicebook.app.feature.aicall.entity.log;

import java.util.List;

/**
 * One page of the assistant's call log as eyuGetRecordListV11 answers it: errcode ("0" on
 * success), the rows, and the page counters (totals and unread AI-answered calls).
 */
public class AiCallLogEntity {

    private String errcode;
    private List<AiCallLogDataEntity> data;
    private PageBean page;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public List<AiCallLogDataEntity> getData() {
        return data;
    }

    public void setData(List<AiCallLogDataEntity> data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        private int offset;
        private int limit;
        private int totals;
        private int totals_ai_unread;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getTotals() {
            return totals;
        }

        public void setTotals(int totals) {
            this.totals = totals;
        }

        public int getTotals_ai_unread() {
            return totals_ai_unread;
        }

        public void setTotals_ai_unread(int totals_ai_unread) {
            this.totals_ai_unread = totals_ai_unread;
        }
    }
}
