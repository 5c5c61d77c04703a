/*
 * Holds order counts per status (canceled, closed, finished, returned, total, unpaid, awaiting
 * delivery, awaiting receipt) plus an update time, all as plain strings passed through getters and
 * setters without conversion. Callers must parse the counts before doing arithmetic, and a field
 * never set reads back as null.
 */
package com.renralio.voicebook.entity.shopping;

public class OrderStatisticsEntity {
    private String canceledOrders;
    private String closedOrders;
    private String finishedOrders;
    private String returnOrders;
    /**
     * Nothing here checks that totalOrders matches the sum of the other counts; each value is
     * stored independently.
     */
    private String totalOrders;
    private String unpaidOrders;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String updateTime;
    private String waitDeliverOrders;
    private String waitReceiveOrders;

    public String getCanceledOrders() {
        return canceledOrders;
    }

    public void setCanceledOrders(String canceledOrders) {
        this.canceledOrders = canceledOrders;
    }

    public String getClosedOrders() {
        return closedOrders;
    }

    public void setClosedOrders(String closedOrders) {
        this.closedOrders = closedOrders;
    }

    public String getFinishedOrders() {
        return finishedOrders;
    }

    public void setFinishedOrders(String finishedOrders) {
        this.finishedOrders = finishedOrders;
    }

    public String getReturnOrders() {
        return returnOrders;
    }

    public void setReturnOrders(String returnOrders) {
        this.returnOrders = returnOrders;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    public String getUnpaidOrders() {
        return unpaidOrders;
    }

    public void setUnpaidOrders(String unpaidOrders) {
        this.unpaidOrders = unpaidOrders;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getWaitDeliverOrders() {
        return waitDeliverOrders;
    }

    public void setWaitDeliverOrders(String waitDeliverOrders) {
        this.waitDeliverOrders = waitDeliverOrders;
    }

    public String getWaitReceiveOrders() {
        return waitReceiveOrders;
    }

    public void setWaitReceiveOrders(String waitReceiveOrders) {
        this.waitReceiveOrders = waitReceiveOrders;
    }
}
