/*
 * Models a coupon list reply: a flag telling whether the list has ended, and a list of coupon
 * entries. Each entry carries an id, a name, a type code, tip text, an expiry string, a key, a fee
 * and the product ids the coupon matches. Every field is a plain value reached through getters and
 * setters, with no checks.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import java.io.Serializable;
import java.util.List;

public class CouponEntity implements Serializable {

    /**
     * Its accessor pair is named isIsEnd and setIsEnd, so callers must use those names rather than
     * isEnd.
     */
    private boolean isEnd;
    /**
     * Null until set, so callers should allow for a missing list as well as an empty one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private int cid;
        private String name;
        private int couponType;
        private String tips;
        /**
         * Kept as the raw string, so any date comparison needs parsing outside this class.
         */
        private String expire;

        private int couponKey;
        /**
         * An int with no unit stated; any conversion to a display price happens outside this
         * class.
         */
        private int fee;
        /**
         * Holds boxed Integers, so a contains check needs an Integer, and the list itself may be
         * null.
         */
        private List<Integer> matchProductList;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getCouponKey() {
            return couponKey;
        }

        public void setCouponKey(int couponKey) {
            this.couponKey = couponKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public List<Integer> getMatchProductList() {
            return matchProductList;
        }

        public void setMatchProductList(List<Integer> matchProductList) {
            this.matchProductList = matchProductList;
        }

        @Override
        public String toString() {
            // Omits couponKey, fee and matchProductList, so log output will not show them.
            return "ListBean{" +
                    "cid=" + cid +
                    ", name='" + name + '\'' +
                    ", couponType=" + couponType +
                    ", tips='" + tips + '\'' +
                    ", expire='" + expire + '\'' +
                    '}';
        }
    }
}
