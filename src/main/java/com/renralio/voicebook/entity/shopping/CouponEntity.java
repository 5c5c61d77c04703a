/*
 * Wraps one coupon's details together with a flag telling whether a new-user coupon exists. Amount
 * fields are stored raw and formatted through PayUtils.formatPrice on read, and the coupon id is
 * stored as a string but read back as an int.
 */
package com.renralio.voicebook.entity.shopping;

import util.PayUtils;

public class CouponEntity {

    private CouponInfoBean couponInfo;
    private boolean hasNewUserCoupon;

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public boolean isHasNewUserCoupon() {
        return hasNewUserCoupon;
    }

    public void setCouponInfo(CouponInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setHasNewUserCoupon(boolean hasNewUserCoupon) {
        this.hasNewUserCoupon = hasNewUserCoupon;
    }

    /**
     * setCouponId takes a String while getCouponId returns an int, so the two accessors do not
     * mirror each other.
     */
    public static class CouponInfoBean {

        private String couponId;
        private String couponName;
        private String couponAmount;
        private String limitAmount;
        private String availableAmount;
        private String startDate;
        private String endDate;
        private String description;

        /**
         * Like the coupon and limit amounts, this is formatted anew from the stored raw string on
         * each call.
         */
        public String getAvailableAmount() {
            return PayUtils.formatPrice(availableAmount);
        }

        public String getCouponAmount() {
            return PayUtils.formatPrice(couponAmount);
        }

        /**
         * Null maps to 0, and "12" yields 12. Any other value goes straight to Integer.parseInt,
         * so an empty or non-numeric id throws NumberFormatException.
         */
        public int getCouponId() {
            if (couponId == null)
                return 0;
            return Integer.parseInt(couponId);
        }

        public String getCouponName() {
            return couponName;
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getLimitAmount() {
            return PayUtils.formatPrice(limitAmount);
        }

        public String getStartDate() {
            return startDate;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setLimitAmount(String limitAmount) {
            this.limitAmount = limitAmount;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }
}
