/*
 * Stores one consumption record: an id, the fee and remaining balance as strings, a message, a pay
 * type, consume and persist times, and an item type read by the adapter library's multi-item
 * lists. compareTo sorts records by id, largest first. toString prints every field except
 * itemType.
 */
package com.renralio.voicebook.entity.pay;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ConsumeEntity implements Comparable<ConsumeEntity>, MultiItemEntity {
    /**
     * 消费记录格式
     */


    private int id;
    /**
     * Amounts are kept as strings, so any sorting or summing by amount needs parsing first.
     */
    private String consumeFee;
    private String remainderFee;
    private String message;
    private String payType;
    private String consumeTime;
    private String persistTime;
    /**
     * Read through getItemType. Neither constructor nor any setter in this class assigns it, so it
     * stays 0 unless something outside this class sets it.
     */
    private int itemType;

    public ConsumeEntity() {

    }

    /**
     * Leaves payType and persistTime null and itemType 0.
     */
    public ConsumeEntity(int id, String consumeFee, String remainderFee, String message, String consumeTime) {
        this.id = id;
        this.consumeFee = consumeFee;
        this.remainderFee = remainderFee;
        this.message = message;
        this.consumeTime = consumeTime;
    }

    /**
     * Orders by id, larger first. Entries with equal id compare as equal.
     */
    @Override
    public int compareTo(@NonNull ConsumeEntity o) {
        // Swapping the arguments gives the descending order: for ids 3 and 7, this computes
        // compare(7, 3), which is positive, so 7 sorts first. Integer.compare also avoids the int
        // overflow that subtracting the ids could hit.
        return Integer.compare(o.getId(), id);
    }

    public String getConsumeFee() {
        return consumeFee;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMessage() {
        return message;
    }

    public String getPayType() {
        return payType;
    }

    public String getPersistTime() {
        return persistTime;
    }

    public String getRemainderFee() {
        return remainderFee;
    }

    public void setConsumeFee(String consumeFee) {
        this.consumeFee = consumeFee;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPersistTime(String persistTime) {
        this.persistTime = persistTime;
    }

    public void setRemainderFee(String remainderFee) {
        this.remainderFee = remainderFee;
    }

    @Override
    public String toString() {
        return "ConsumeEntity{" +
                "id=" + id +
                ", consumeFee='" + consumeFee + '\'' +
                ", remainderFee='" + remainderFee + '\'' +
                ", message='" + message + '\'' +
                ", payType='" + payType + '\'' +
                ", consumeTime='" + consumeTime + '\'' +
                ", persistTime='" + persistTime + '\'' +
                '}';
    }
}
