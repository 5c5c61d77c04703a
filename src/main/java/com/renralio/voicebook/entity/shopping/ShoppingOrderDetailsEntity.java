/*
 * Holds one order's full details as a mutable bean: strings, a nested logistics record, and lists
 * of items and tracking traces, all filled by setters and read back through getters. Most getters
 * return the stored value unchanged, but a few change it on read. Both amounts go through
 * PayUtils.formatAmount, the pay way turns null into an empty string, and the two remaining-time
 * strings are parsed to Long with null read as 0. The setters always store the raw input, so a
 * value read back can differ from the value that was set. The outer class and both nested classes
 * are Serializable, so the whole object graph can go through Java serialization.
 */
package com.renralio.voicebook.entity.shopping;

import java.io.Serializable;
import java.util.List;

import util.PayUtils;

public class ShoppingOrderDetailsEntity implements Serializable {
    private String buyerNote;
    private String createTime;

    private String deliveryCompany;

    private String deliverySn;

    private String deliveryTime;

    private LogisticsInfo logisticsInfo;

    private String orderCode;

    private String orderId;

    /**
     * The item and receiver types are nested classes of OrderListEntity, so changing those classes
     * changes this entity's shape too. Java serialization of this object also writes these list
     * elements, which must be serializable for it to succeed.
     */
    private List<OrderListEntity.OrderListInfo.OrderItemsInfo> orderItems;

    private String orderStatus;

    /**
     * Kept as the raw string; only getPayAmount formats it.
     */
    private String payAmount;

    private String payStatus;

    private String payTime;

    private String payWay;

    private String receiveTime;

    private OrderListEntity.OrderListInfo.ReceiverInfo receiver;

    /**
     * Stored as text and parsed only on read. A malformed value therefore goes unnoticed in the
     * setter and fails later, in getRemainingPayTime.
     */
    private String remainingPayTime;

    private String remainingReceiveTime;

    private String totalAmount;

    private String updateTime;

    public String getBuyerNote() {
        return buyerNote;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getDeliverySn() {
        return deliverySn;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public LogisticsInfo getLogisticsInfo() {
        return logisticsInfo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<OrderListEntity.OrderListInfo.OrderItemsInfo> getOrderItems() {
        return orderItems;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Returns the formatted form, not the raw string passed to setPayAmount. Copying between
     * entities with setPayAmount(getPayAmount()) stores the formatted text, and the next read
     * applies formatAmount to it again.
     */
    public String getPayAmount() {
        return PayUtils.formatAmount(payAmount);
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    /**
     * Null becomes "" so callers can display or compare the value without a null check. Any
     * non-null value, including "", is returned as is.
     */
    public String getPayWay() {
        if (payWay == null) {
            return "";
        } else {
            return payWay;
        }
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public OrderListEntity.OrderListInfo.ReceiverInfo getReceiver() {
        return receiver;
    }

    /**
     * Parses with Long.valueOf, so null yields 0 and "90" yields 90L. An empty or non-numeric
     * string throws NumberFormatException instead of falling back to 0. The boxed Long returned is
     * never null.
     */
    public Long getRemainingPayTime() {
        if (remainingPayTime == null) {
            return 0L;
        } else {
            return Long.valueOf(remainingPayTime);
        }
    }

    /**
     * Follows the same rule as getRemainingPayTime: null reads as 0, and text that Long.valueOf
     * cannot parse, such as "" or "1.5", throws NumberFormatException.
     */
    public Long getRemainingReceiveTime() {
        if (remainingReceiveTime == null) {
            return 0L;
        } else {
            return Long.valueOf(remainingReceiveTime);
        }
    }

    /**
     * Like getPayAmount, the total is formatted on every read, while setTotalAmount keeps the raw
     * string.
     */
    public String getTotalAmount() {
        return PayUtils.formatAmount(totalAmount);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public void setDeliverySn(String deliverySn) {
        this.deliverySn = deliverySn;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setLogisticsInfo(LogisticsInfo logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItems(List<OrderListEntity.OrderListInfo.OrderItemsInfo> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiver(OrderListEntity.OrderListInfo.ReceiverInfo receiver) {
        this.receiver = receiver;
    }

    /**
     * Accepts any text without checking it; the value is only parsed later, in
     * getRemainingPayTime.
     */
    public void setRemainingPayTime(String remainingPayTime) {
        this.remainingPayTime = remainingPayTime;
    }

    public void setRemainingReceiveTime(String remainingReceiveTime) {
        this.remainingReceiveTime = remainingReceiveTime;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    // 物流信息详情类
    public static class LogisticsInfo implements Serializable {
        private String companyCode;

        private String companyName;

        private String deliverySn;

        /**
         * As a primitive it stays false until setDelivered is called. The accessors are named
         * isDelivered and setDelivered, not after the field with its "is" prefix.
         */
        private boolean isDelivered;

        private String status;

        private String statusText;

        /**
         * Stays null if never set, and getTraces returns it as is, so callers that iterate over it
         * must check for null.
         */
        private List<TracesInfo> traces;

        private String updateTime;

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDeliverySn() {
            return deliverySn;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public List<TracesInfo> getTraces() {
            return traces;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isDelivered() {
            return isDelivered;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        /**
         * Writes the isDelivered field. The parameter has a different name, so no "this" prefix is
         * needed.
         */
        public void setDelivered(boolean delivered) {
            isDelivered = delivered;
        }

        public void setDeliverySn(String deliverySn) {
            this.deliverySn = deliverySn;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTraces(List<TracesInfo> traces) {
            this.traces = traces;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        // 物流轨迹详情类
        public static class TracesInfo implements Serializable {
            /**
             * Each trace holds three plain strings. The time is not parsed, and nothing sorts the
             * list, so traces keep whatever order the setter received.
             */
            private String context;

            private String location;

            private String time;

            public String getContext() {
                return context;
            }

            public String getLocation() {
                return location;
            }

            public String getTime() {
                return time;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
