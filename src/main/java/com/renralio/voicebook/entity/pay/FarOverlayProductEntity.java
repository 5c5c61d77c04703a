/*
 * Describes one purchasable product: a name, a remaining time in minutes per the field's note, a
 * tips text, a product number and an int price. Values come from the five-argument constructor or
 * from the setters. toString prints all five fields in declaration order.
 */
package com.renralio.voicebook.entity.pay;

public class FarOverlayProductEntity {
    private String name;
    private int remainderTime;//分钟
    private String tips;
    private int productNumber;
    private int price;

    /**
     * Leaves name and tips null and the three ints at 0.
     */
    public FarOverlayProductEntity() {
    }

    /**
     * Arguments follow field order. productNumber and price are adjacent ints, so passing them in
     * swapped order still compiles with no error.
     */
    public FarOverlayProductEntity(String name, int remainderTime, String tips, int productNumber, int price) {
        this.name = name;
        this.remainderTime = remainderTime;
        this.tips = tips;
        this.productNumber = productNumber;
        this.price = price;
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

    public int getRemainderTime() {
        return remainderTime;
    }

    public String getTips() {
        return tips;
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

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Quotes name and tips; the three int fields are printed bare.
        return "FarOverlayProductEntity{" +
                "name='" + name + '\'' +
                ", remainderTime=" + remainderTime +
                ", tips='" + tips + '\'' +
                ", productNumber=" + productNumber +
                ", price=" + price +
                '}';
    }
}
