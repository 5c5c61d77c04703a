/*
 * Pairs a return request with the order it belongs to: returnOrder holds the return's own data and
 * originalOrder the order's details as a ShoppingOrderDetailsEntity. Values are kept as raw
 * strings; only the two amount getters pass theirs through PayUtils.formatAmount, so those two
 * read back differently from what was set. Unlike the types in OrderListEntity, neither class here
 * implements Serializable, so these objects cannot go through Java serialization.
 */
package com.renralio.voicebook.entity.shopping;

import java.util.List;

import util.PayUtils;

public class RefundDetailsEntity {
    /**
     * Null until set; getReturnOrder never creates an instance on demand.
     */
    private ReturnOrderInfo returnOrder;
    private ShoppingOrderDetailsEntity originalOrder;

    /**
     * One return request: amounts, reason, note and images, status, the address goods go back to,
     * shipment tracking, refusal reason and several timestamps. orderId refers to an order, but
     * nothing here checks that it matches originalOrder.
     */
    public static class ReturnOrderInfo {
        private String returnOrderId;
        private String orderId;
        private String returnOrderCode;
        private String returnOrderAmount;
        private String returnReason;
        private String returnNote;
        /**
         * Stored and returned by reference, and null if never set, so callers must check before
         * iterating.
         */
        private List<String> returnImages;
        private String returnStatus;
        private String returnApplyTime;
        /**
         * Kept as text and returned unchanged, unlike OrderListInfo.getRemainingPayTime, which
         * parses its value into a Long.
         */
        private String remainingTime;
        /**
         * The six returnReceiver fields hold the address as separate flat strings rather than as a
         * ReceiverInfo, so they are filled one setter at a time.
         */
        private String returnReceiverName;
        private String returnReceiverPhone;
        private String returnReceiverProvince;
        private String returnReceiverCity;
        private String returnReceiverArea;
        private String returnReceiverAddress;
        /**
         * Tracking number and carrier are independent strings; either can be set without the
         * other.
         */
        private String returnDeliverySn;
        private String returnDeliveryCompany;
        private String returnRefuseReason;
        private String returnAmount;
        private String returnUserId;
        /**
         * Approval, creation and update times are kept as text like returnApplyTime; no date
         * parsing or ordering check happens here.
         */
        private String returnApproveTime;
        private String returnCreateTime;
        private String returnUpdateTime;

        public String getReturnOrderId() {
            return returnOrderId;
        }

        public void setReturnOrderId(String returnOrderId) {
            this.returnOrderId = returnOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getReturnOrderCode() {
            return returnOrderCode;
        }

        public void setReturnOrderCode(String returnOrderCode) {
            this.returnOrderCode = returnOrderCode;
        }

        /**
         * Returns the formatted value; the raw text given to setReturnOrderAmount has no getter of
         * its own.
         */
        public String getReturnOrderAmount() {
            return PayUtils.formatAmount(returnOrderAmount);
        }

        public void setReturnOrderAmount(String returnOrderAmount) {
            this.returnOrderAmount = returnOrderAmount;
        }

        public String getReturnReason() {
            return returnReason;
        }

        public void setReturnReason(String returnReason) {
            this.returnReason = returnReason;
        }

        public String getReturnNote() {
            return returnNote;
        }

        public void setReturnNote(String returnNote) {
            this.returnNote = returnNote;
        }

        public List<String> getReturnImages() {
            return returnImages;
        }

        public void setReturnImages(List<String> returnImages) {
            this.returnImages = returnImages;
        }

        public String getReturnStatus() {
            return returnStatus;
        }

        public void setReturnStatus(String returnStatus) {
            this.returnStatus = returnStatus;
        }

        public String getReturnApplyTime() {
            return returnApplyTime;
        }

        public void setReturnApplyTime(String returnApplyTime) {
            this.returnApplyTime = returnApplyTime;
        }

        public String getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(String remainingTime) {
            this.remainingTime = remainingTime;
        }

        public String getReturnReceiverName() {
            return returnReceiverName;
        }

        public void setReturnReceiverName(String returnReceiverName) {
            this.returnReceiverName = returnReceiverName;
        }

        public String getReturnReceiverPhone() {
            return returnReceiverPhone;
        }

        public void setReturnReceiverPhone(String returnReceiverPhone) {
            this.returnReceiverPhone = returnReceiverPhone;
        }

        public String getReturnReceiverProvince() {
            return returnReceiverProvince;
        }

        public void setReturnReceiverProvince(String returnReceiverProvince) {
            this.returnReceiverProvince = returnReceiverProvince;
        }

        public String getReturnReceiverCity() {
            return returnReceiverCity;
        }

        public void setReturnReceiverCity(String returnReceiverCity) {
            this.returnReceiverCity = returnReceiverCity;
        }

        public String getReturnReceiverArea() {
            return returnReceiverArea;
        }

        public void setReturnReceiverArea(String returnReceiverArea) {
            this.returnReceiverArea = returnReceiverArea;
        }

        public String getReturnReceiverAddress() {
            return returnReceiverAddress;
        }

        public void setReturnReceiverAddress(String returnReceiverAddress) {
            this.returnReceiverAddress = returnReceiverAddress;
        }

        public String getReturnDeliverySn() {
            return returnDeliverySn;
        }

        public void setReturnDeliverySn(String returnDeliverySn) {
            this.returnDeliverySn = returnDeliverySn;
        }

        public String getReturnDeliveryCompany() {
            return returnDeliveryCompany;
        }

        public void setReturnDeliveryCompany(String returnDeliveryCompany) {
            this.returnDeliveryCompany = returnDeliveryCompany;
        }

        public String getReturnRefuseReason() {
            return returnRefuseReason;
        }

        public void setReturnRefuseReason(String returnRefuseReason) {
            this.returnRefuseReason = returnRefuseReason;
        }

        /**
         * Formatted like getReturnOrderAmount; the class stores both amounts separately and
         * derives neither from the other.
         */
        public String getReturnAmount() {
            return PayUtils.formatAmount(returnAmount);
        }

        public void setReturnAmount(String returnAmount) {
            this.returnAmount = returnAmount;
        }

        public String getReturnUserId() {
            return returnUserId;
        }

        public void setReturnUserId(String returnUserId) {
            this.returnUserId = returnUserId;
        }

        public String getReturnApproveTime() {
            return returnApproveTime;
        }

        public void setReturnApproveTime(String returnApproveTime) {
            this.returnApproveTime = returnApproveTime;
        }

        public String getReturnCreateTime() {
            return returnCreateTime;
        }

        public void setReturnCreateTime(String returnCreateTime) {
            this.returnCreateTime = returnCreateTime;
        }

        public String getReturnUpdateTime() {
            return returnUpdateTime;
        }

        public void setReturnUpdateTime(String returnUpdateTime) {
            this.returnUpdateTime = returnUpdateTime;
        }
    }

    public ReturnOrderInfo getReturnOrder() {
        return returnOrder;
    }

    public void setReturnOrder(ReturnOrderInfo returnOrder) {
        this.returnOrder = returnOrder;
    }

    public ShoppingOrderDetailsEntity getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(ShoppingOrderDetailsEntity originalOrder) {
        this.originalOrder = originalOrder;
    }
}
