/*
 * The shape of a coupon-list result: an isEnd flag, a list of ListBean coupons and a default pay
 * type holding a string named android. Each ListBean carries a string id, coupon and product keys,
 * name, tips, coupon type, an int fee, remaining time and optional per-method discounts. The
 * discount info holds one SingleDiscount each for wechat, alibaba and wallet, each with a double
 * discount, an int price and a description. All members are plain accessors with no checks, so
 * absent data reads as null, zero or false. BuyCouponAdapterEntity reads name, tips, fee and
 * coupon type from a ListBean to build its rows.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import java.io.Serializable;
import java.util.List;

public class BuyCouponEntity {


    /**
     * The accessors are named isIsEnd and setIsEnd, so JavaBeans-based tools see a property named
     * isEnd.
     */
    private boolean isEnd;
    /**
     * May be null when no list was supplied; callers should check before iterating.
     */
    private List<ListBean> list;
    private DefaultPayType defaultPayType;

    public DefaultPayType getDefaultPayType() {
        return defaultPayType;
    }

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setDefaultPayType(DefaultPayType defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class DefaultPayType implements Serializable {

        /**
         * A plain string for the Android platform; nothing here parses or checks it.
         */
        private String android;

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }
    }
    public static class ListBean implements Serializable{

        /**
         * Exposed through get_id and set_id, which keep the underscore in the accessor names.
         */
        private String _id;
        private int couponKey;
        private int productKey;
        private String name;
        private String tips;
        private int couponType;
        /**
         * Kept as an int; BuyCouponAdapterEntity passes it to PayFlow.formatYuanNoDecimals to
         * build its display price.
         */
        private int fee;
        private int remainderTime;
        /**
         * May be null, and each of its three per-method entries may be null as well.
         */
        private DiscountInfoBean discountInfo;

        public int getCouponKey() {
            return couponKey;
        }

        public int getCouponType() {
            return couponType;
        }

        public DiscountInfoBean getDiscountInfo() {
            return discountInfo;
        }

        public int getFee() {
            return fee;
        }

        public String getName() {
            return name;
        }

        public int getProductKey() {
            return productKey;
        }

        public int getRemainderTime() {
            return remainderTime;
        }

        public String getTips() {
            return tips;
        }

        public String get_id() {
            return _id;
        }

        public void setCouponKey(int couponKey) {
            this.couponKey = couponKey;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setDiscountInfo(DiscountInfoBean discountInfo) {
            this.discountInfo = discountInfo;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductKey(int productKey) {
            this.productKey = productKey;
        }

        public void setRemainderTime(int remainderTime) {
            this.remainderTime = remainderTime;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public static class DiscountInfoBean implements Serializable {

            private SingleDiscount wechat;
            private SingleDiscount alibaba;
            private SingleDiscount wallet;

            public SingleDiscount getAlibaba() {
                return alibaba;
            }

            public SingleDiscount getWallet() {
                return wallet;
            }

            public SingleDiscount getWechat() {
                return wechat;
            }

            public void setAlibaba(SingleDiscount alibaba) {
                this.alibaba = alibaba;
            }

            public void setWallet(SingleDiscount wallet) {
                this.wallet = wallet;
            }

            public void setWechat(SingleDiscount wechat) {
                this.wechat = wechat;
            }

            public static class SingleDiscount implements Serializable{

                /**
                 * A double, unlike the int price beside it; neither is derived from the other in
                 * this class.
                 */
                private double discount;
                private int price;
                private String desc;

                public String getDesc() {
                    return desc;
                }

                public double getDiscount() {
                    return discount;
                }

                public int getPrice() {
                    return price;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDiscount(double discount) {
                    this.discount = discount;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }
        }
    }
}
