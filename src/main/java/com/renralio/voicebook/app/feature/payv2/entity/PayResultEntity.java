/*
 * Carries a payment result: an int type plus a nested result record whose fields are mostly
 * strings. These include the amounts, the coupon, the product before and after, the pay type and
 * the time. The outer object only holds the result and the type; nothing here computes or checks
 * any of them.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import java.io.Serializable;

public class PayResultEntity implements Serializable {


    private ResultBean result;
    /**
     * Its values are not given names in this class, so callers compare raw ints.
     */
    private int type;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class ResultBean implements Serializable {

        /**
         * Amounts are strings, not numbers, so any sum or comparison must parse them first and
         * handle a null or malformed value.
         */
        private String cost;
        private String coupon;
        private String description;
        /**
         * An int flag rather than a boolean; this class gives no meaning to its values, so compare
         * against the codes the caller uses.
         */
        private int isFinished;
        private String message;
        /**
         * Paired with pendingProduct as two free strings; nothing here links one to the other.
         */
        private String originProduct;
        private String payFee;
        private String payType;
        private String pendingProduct;
        /**
         * Kept as text in whatever format it arrives in; no parsing is done here.
         */
        private String time;

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIsFinished() {
            return isFinished;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOriginProduct() {
            return originProduct;
        }

        public void setOriginProduct(String originProduct) {
            this.originProduct = originProduct;
        }

        public String getPayFee() {
            return payFee;
        }

        public void setPayFee(String payFee) {
            this.payFee = payFee;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPendingProduct() {
            return pendingProduct;
        }

        public void setPendingProduct(String pendingProduct) {
            this.pendingProduct = pendingProduct;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
