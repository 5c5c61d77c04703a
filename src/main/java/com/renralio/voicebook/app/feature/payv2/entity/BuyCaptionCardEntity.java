/*
 * Holds purchase options read from a data source: three lists of MemberBean (member,
 * chatbotMember, speechTrainingCardMember), a buyType code and tips text. A MemberBean carries a
 * name, price, product number, its coupons, remaining-time counters and a local selection flag.
 * CouponListBean and RemainderTimeBean are nested value holders. The one method with logic is
 * getMember. It falls back to the speech-training list when member was never set and caches the
 * result. Everything else is a plain accessor with no validation, so absent values read as null,
 * zero or false.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyCaptionCardEntity implements Serializable {


    /**
     * May be null as delivered, so read it through getMember, which never returns null.
     */
    private List<MemberBean> member;
    private int buyType;
    private List<MemberBean> chatbotMember;
    private List<MemberBean> speechTrainingCardMember;
    private String tips;


    public int getBuyType() {
        return buyType;
    }

    public List<MemberBean> getChatbotMember() {
        return chatbotMember;
    }

    /**
     * Builds and caches a fallback when member is null. If speechTrainingCardMember is [A, B], the
     * call stores and returns a new list [A, B] holding the same MemberBean objects. If that list
     * is null or empty, an empty list is stored. Because the result is cached, setting
     * speechTrainingCardMember later has no effect unless setMember(null) resets it. Adding to or
     * removing from the returned list does not change speechTrainingCardMember.
     */
    public List<MemberBean> getMember() {
        if (member==null){
            member = new ArrayList<>();
            if (getSpeechTrainingCardMember()!=null&&getSpeechTrainingCardMember().size()>0){
                member.addAll(getSpeechTrainingCardMember());
            }
        }
        return member;
    }

    public List<MemberBean> getSpeechTrainingCardMember() {
        return speechTrainingCardMember;
    }

    public String getTips() {
        return tips;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setChatbotMember(List<MemberBean> chatbotMember) {
        this.chatbotMember = chatbotMember;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    public void setSpeechTrainingCardMember(List<MemberBean> speechTrainingCardMember) {
        this.speechTrainingCardMember = speechTrainingCardMember;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * One purchasable option. isClick holds selection state and is independent of any adapter row
     * that wraps it.
     */
    public static class MemberBean implements Serializable {

        private List<CouponListBean> couponList;
        private String name;
        private int price;
        private int productNumber;
        private RemainderTimeBean remainderTime;
        /**
         * Has a setter and an isClick getter, but no other field here depends on it.
         */
        private boolean isClick;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getProductNumber() {
            return productNumber;
        }

        public RemainderTimeBean getRemainderTime() {
            return remainderTime;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProductNumber(int productNumber) {
            this.productNumber = productNumber;
        }

        public void setRemainderTime(RemainderTimeBean remainderTime) {
            this.remainderTime = remainderTime;
        }

        /**
         * A coupon offered with a member option: id, type, discount amount, expiry and display
         * texts, plus a selection flag.
         */
        public static class CouponListBean implements Serializable{

            private int cid;
            private int couponType;
            private int discountPrice;
            private String expire;
            private String name;
            private String tips;
            private boolean isClick;

            public int getCid() {
                return cid;
            }

            public int getCouponType() {
                return couponType;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public String getExpire() {
                return expire;
            }

            public String getName() {
                return name;
            }

            public String getTips() {
                return tips;
            }

            public boolean isClick() {
                return isClick;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setClick(boolean click) {
                isClick = click;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }
        }

        /**
         * Four int counters held as given; nothing here derives or checks them.
         */
        public static class RemainderTimeBean implements Serializable {

            private int dialect;
            private int distance;
            private int near;
            private int offline;

            public int getDialect() {
                return dialect;
            }

            public int getDistance() {
                return distance;
            }

            public int getNear() {
                return near;
            }

            public int getOffline() {
                return offline;
            }

            public void setDialect(int dialect) {
                this.dialect = dialect;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public void setNear(int near) {
                this.near = near;
            }

            public void setOffline(int offline) {
                this.offline = offline;
            }
        }
    }

}
