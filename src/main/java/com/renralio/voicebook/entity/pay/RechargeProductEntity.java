/*
 * Describes a recharge product: a product number, a price, a message and a first-recharge flag.
 * The three constructors set different subsets of these. The flag is false unless the
 * four-argument constructor or setFirst sets it, and the two-argument constructor leaves message
 * null.
 */
package com.renralio.voicebook.entity.pay;

public class RechargeProductEntity {
    private int productNumber;
    private int price;
    private boolean isFirst = false;//是否是首次充值赠送
    private String message;

    /**
     * isFirst keeps its initializer value, false.
     */
    public RechargeProductEntity(int productNumber, int price, String message) {
        this.productNumber = productNumber;
        this.price = price;
        this.message = message;
    }

    public RechargeProductEntity(int productNumber, int price, boolean isFirst, String message) {
        this.productNumber = productNumber;
        this.price = price;
        this.isFirst = isFirst;
        this.message = message;
    }

    /**
     * Leaves message null and isFirst false.
     */
    public RechargeProductEntity(int productNumber, int price) {
        this.productNumber = productNumber;
        this.price = price;
    }

    public String getMessage() {
        return message;
    }

    public int getPrice() {
        return price;
    }

    public int getProductNumber() {
        return productNumber;
    }

    /**
     * The accessors for the flag are named isFirst and setFirst, not isIsFirst and setIsFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    @Override
    public String toString() {
        // Prints all four fields and quotes only message.
        return "RechargeProductEntity{" +
                "productNumber=" + productNumber +
                ", price=" + price +
                ", isFirst=" + isFirst +
                ", message='" + message + '\'' +
                '}';
    }
}
