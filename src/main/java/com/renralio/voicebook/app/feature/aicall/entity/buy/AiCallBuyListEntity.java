package com.renralio.voicebook.app.feature.aicall.entity.buy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One minutes plan of the assistant as the plan list shows it: name, description, price in fen and
 * product number; check marks the plan the user picked.
 */
public class AiCallBuyListEntity implements Serializable, MultiItemEntity {

    // AiCallBuyAdapter has a layout for type 0 only
    @Override
    public int getItemType() {
        return 0;
    }

    private String name;
    private String message;
    private int price;
    private int productNumber;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
