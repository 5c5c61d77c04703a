/*
 * Wraps a list of ranking rows. Each row is a Rankings bean holding a user id, a nickname, an
 * avatar, an integer rank, a float average and a long time, all read and written through getters
 * and setters. The fastjson annotation on time ties that field to fastjson serialization. toString
 * prints the outer list by calling each row's own toString.
 */
package com.renralio.voicebook.entity.galrinex;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RankingDataList {

    /**
     * Stays null until setRankings is called. The getter hands back this same list, so changes
     * made through it show up in this object.
     */
    private List<Rankings> rankings;

    public List<Rankings> getRankings() {
        return rankings;
    }

    public void setRankings(List<Rankings> rankings) {
        this.rankings = rankings;
    }

    @Override
    public String toString() {
        return "RankingDataList{" +
                "rankings=" + rankings +
                '}';
    }

    /**
     * Declared static, so a row can be created without an enclosing RankingDataList instance.
     */
    public static class Rankings {

        private String uid;
        private String nickName;
        private String avatar;
        /**
         * The primitive fields ranking, average and time read as 0 until they are set, never null.
         */
        private int ranking;
        private float average;
        @JSONField(format = "")
        private long time;

        public String getAvatar() {
            return avatar;
        }

        public float getAverage() {
            return average;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRanking() {
            return ranking;
        }

        public long getTime() {
            return time;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAverage(float average) {
            this.average = average;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "Rankings{" +
                    "uid='" + uid + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", ranking=" + ranking +
                    ", average=" + average +
                    ", time=" + time +
                    '}';
        }
    }
}
