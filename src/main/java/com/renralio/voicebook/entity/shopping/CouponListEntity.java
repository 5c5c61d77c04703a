/*
 * Carries coupon data with paging fields hasMore and nextCursor. The coupons list holds
 * CouponsInfo entries, and results and userCoupons both hold UserCouponsInfo entries. Both nested
 * types format amounts through PayUtils.formatPrice on read and show couponShowName as the name
 * when couponType is "SECKILL". They also hand out a fresh empty list instead of null for product
 * lists. CouponsInfo stores its id as a string and parses it on read, while UserCouponsInfo keeps
 * it as an int.
 */
package com.renralio.voicebook.entity.shopping;

import java.util.ArrayList;
import java.util.List;

import util.PayUtils;

public class CouponListEntity {

    /**
     * hasMore defaults to false and nextCursor to null when never set. The class does not relate
     * either one to the sizes of the lists.
     */
    private boolean hasMore;
    private String nextCursor;
    private List<CouponsInfo> coupons;
    /**
     * results and userCoupons share the UserCouponsInfo type but are separate fields, and nothing
     * here copies one into the other.
     */
    private List<UserCouponsInfo> results;
    private List<UserCouponsInfo> userCoupons;

    public List<CouponsInfo> getCoupons() {
        return coupons;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public List<UserCouponsInfo> getResults() {
        return results;
    }

    public List<UserCouponsInfo> getUserCoupons() {
        return userCoupons;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCoupons(List<CouponsInfo> coupons) {
        this.coupons = coupons;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setResults(List<UserCouponsInfo> results) {
        this.results = results;
    }

    public void setUserCoupons(List<UserCouponsInfo> userCoupons) {
        this.userCoupons = userCoupons;
    }

    /**
     * Entry of the coupons list. Counts and amounts are strings, and canReceive defaults to false.
     */
    public static class CouponsInfo{

        private String couponId;
        private String couponName;
        private String couponShowName;
        private String couponAmount;
        private String availableAmount;
        private List<String> applicableProducts;
        private String startDate;
        private String endDate;
        private String description;
        private String remainingCount;           //限制剩余数量
        private String currentCount;               //已领取数量
        private boolean canReceive;                     //用户是否可以领取
        private String limitAmount;
        private String couponType;                   //优惠券类型：SECKILL 秒杀
        private String createTime;
        private String updateTime;

        /**
         * Returns a new empty ArrayList when the field is null without storing it, so items added
         * to that returned list are lost and the field stays null.
         */
        public List<String> getApplicableProducts() {
            return applicableProducts == null ? new ArrayList<>() : applicableProducts;
        }

        public String getAvailableAmount() {
            return PayUtils.formatPrice(availableAmount);
        }

        /**
         * Each amount getter formats the stored raw string anew on every call, while the setters
         * store their input unchanged.
         */
        public String getCouponAmount() {
            return PayUtils.formatPrice(couponAmount);
        }

        /**
         * Same rule as CouponEntity.CouponInfoBean.getCouponId: null gives 0, and anything else is
         * parsed and may throw NumberFormatException.
         */
        public int getCouponId() {
            if (couponId == null)
                return 0;
            return Integer.parseInt(couponId);
        }

        /**
         * The check is an exact, case-sensitive match. A "SECKILL" coupon returns couponShowName
         * even when that is null, with no fallback to couponName, while any other or null type
         * returns couponName.
         */
        public String getCouponName() {
            if (couponType != null && couponType.equals("SECKILL"))           //如果是秒杀券
                return couponShowName;
            return couponName;
        }

        /**
         * Returns the raw show name whatever couponType holds, unlike getCouponName.
         */
        public String getCouponShowName() {
            return couponShowName;
        }

        public String getCouponType() {
            return couponType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrentCount() {
            return currentCount;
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

        public String getRemainingCount() {
            return remainingCount;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isCanReceive() {
            return canReceive;
        }

        public void setApplicableProducts(List<String> applicableProducts) {
            this.applicableProducts = applicableProducts;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public void setCanReceive(boolean canReceive) {
            this.canReceive = canReceive;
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

        public void setCouponShowName(String couponShowName) {
            this.couponShowName = couponShowName;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrentCount(String currentCount) {
            this.currentCount = currentCount;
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

        public void setRemainingCount(String remainingCount) {
            this.remainingCount = remainingCount;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    public static class UserCouponsInfo{

        private String userCouponId;
        /**
         * Unlike CouponsInfo, the id is a primitive int, so its getter needs no parsing and reads
         * 0 when never set.
         */
        private int couponId;
        private String couponName;
        private String couponShowName;
        private String couponAmount;
        private String availableAmount;
        private List<String> applicableProductIds;
        private List<String> applicableProducts;
        private String expireTime;
        private String statusText;
        private String description;
        /**
         * userCouponStatus and statusText are separate strings, and the class does not derive one
         * from the other.
         */
        private String userCouponStatus;
        private String getTime;
        private String userCouponCode;
        private String createTime;
        private String couponType;   //优惠券类型：SECKILL 秒杀

        /**
         * Both product-list getters fall back to a new, unstored empty list when the field is
         * null, just as CouponsInfo.getApplicableProducts does.
         */
        public List<String> getApplicableProductIds() {
            return applicableProductIds == null ? new ArrayList<>() : applicableProductIds;
        }

        public List<String> getApplicableProducts() {
            return applicableProducts == null ? new ArrayList<>() : applicableProducts;
        }

        public String getAvailableAmount() {
            return PayUtils.formatPrice(availableAmount);
        }

        public String getCouponAmount() {
            return PayUtils.formatPrice(couponAmount);
        }

        public int getCouponId() {
            return couponId;
        }

        /**
         * Same SECKILL rule as CouponsInfo.getCouponName: the show name wins, even if null, only
         * when couponType equals "SECKILL" exactly.
         */
        public String getCouponName() {
            if (couponType != null && couponType.equals("SECKILL"))           //如果是秒杀券
                return couponShowName;
            return couponName;
        }
        public String getCouponShowName(){
            return couponShowName;
        }
        public String getCouponType() {
            return couponType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Cuts values longer than 10 characters to their first 10, so a 19-character value returns
         * characters 0 to 9. Null, and values of 10 or fewer characters, come back unchanged.
         */
        public String getExpireTime() {
            if (expireTime != null && expireTime.length() > 10)
                return expireTime.substring(0,10);
            return expireTime;
        }

        /**
         * Returns the field named getTime, hence the doubled name of the accessor.
         */
        public String getGetTime() {
            return getTime;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getUserCouponCode() {
            return userCouponCode;
        }

        public String getUserCouponId() {
            return userCouponId;
        }

        public String getUserCouponStatus() {
            return userCouponStatus;
        }

        public void setApplicableProductIds(List<String> applicableProductIds) {
            this.applicableProductIds = applicableProductIds;
        }

        public void setApplicableProducts(List<String> applicableProducts) {
            this.applicableProducts = applicableProducts;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCouponShowName(String couponShowName) {
            this.couponShowName = couponShowName;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setUserCouponCode(String userCouponCode) {
            this.userCouponCode = userCouponCode;
        }

        public void setUserCouponId(String userCouponId) {
            this.userCouponId = userCouponId;
        }

        public void setUserCouponStatus(String userCouponStatus) {
            this.userCouponStatus = userCouponStatus;
        }
    }
}
