package com.renralio.voicebook.entity.galrinex;

import java.util.List;

/** Reply of the "getVoiceTest" event: the tests left this week and one page of past test results. */
public class GetVoiceTestDataEntity {
    private int remainderNumber;
    private List<ContentsBean> contents;

    public int getRemainderNumber() {
        return remainderNumber;
    }

    public void setRemainderNumber(int remainderNumber) {
        this.remainderNumber = remainderNumber;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    /** One past test: when, the average, the report text and the score of each initial and final. */
    public static class ContentsBean {
        private long time;
        private double average;
        private String report;
        private List<InitialsScoresBean> initialsScores;
        private List<FinalsScoresBean> finalsScores;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public double getAverage() {
            return average;
        }

        public void setAverage(double average) {
            this.average = average;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public List<InitialsScoresBean> getInitialsScores() {
            return initialsScores;
        }

        public void setInitialsScores(List<InitialsScoresBean> initialsScores) {
            this.initialsScores = initialsScores;
        }

        public List<FinalsScoresBean> getFinalsScores() {
            return finalsScores;
        }

        public void setFinalsScores(List<FinalsScoresBean> finalsScores) {
            this.finalsScores = finalsScores;
        }

        public static class InitialsScoresBean {
            private String key;
            private double value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }

        }

        public static class FinalsScoresBean {
            private String key;
            private double value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public double getValue() {
                return value;
            }

            public void setValue(double value) {
                this.value = value;
            }

        }
    }
}
