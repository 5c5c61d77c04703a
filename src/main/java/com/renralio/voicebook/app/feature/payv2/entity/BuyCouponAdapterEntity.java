/*
 * A row model for a coupon purchase list, tagged as a select row, a payment-method row or a
 * divider row. The ListBean constructor copies the coupon's name, tips and coupon type, and turns
 * its fee into a display price prefixed with a full-width yen sign. The payment constructor takes
 * name, tip, icon and payType and starts unselected. The type-only constructor leaves every other
 * field empty. The copied fields are snapshots: replacing the coupon entity afterwards does not
 * refresh them.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import android.graphics.drawable.Drawable;

import androidx.annotation.IntDef;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.pay.PayFlow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BuyCouponAdapterEntity implements MultiItemEntity {
    @IntDef({ItemType.TYPE_SELECT, ItemType.TYPE_PAY_LIST,ItemType.TYPE_PAY_DIVIDE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD})
    public @interface ItemType {
        int TYPE_SELECT = 0;
        int TYPE_PAY_LIST = 1;
        int TYPE_PAY_DIVIDE = 2;

    }

    private BuyCouponEntity.ListBean couponEntity;

    /**
     * final, and each of the three constructors assigns it exactly once.
     */
    private final int itemType;

    public BuyCouponAdapterEntity(int itemType) {
        this.itemType = itemType;
    }

    private Drawable mIcon; //图标

    private int couponType;

    private int payType;
    /**
     * A payment-method row; couponEntity stays null and price is never set.
     */
    public BuyCouponAdapterEntity( int itemType, String name,  String tip, Drawable drawable, int payType) {
        this.itemType = itemType;
        this.name = name;
        this.tip = tip;
        this.mIcon = drawable;
        this.setClick(false);
        this.payType = payType;
    }
    /**
     * These fields have no initializers, so their position after the constructors does not affect
     * the values assigned there.
     */
    private String name;
    private String tip;
    private String price;

    /**
     * Only setDiscount changes it; no constructor sets it, so it starts false.
     */
    private boolean isDiscount;

    private boolean isClick;

    /**
     * couponEntity is dereferenced at once, so passing null throws a NullPointerException.
     */
    public BuyCouponAdapterEntity(BuyCouponEntity.ListBean couponEntity) {
        this.couponEntity = couponEntity;
        name = couponEntity.getName();
        tip = couponEntity.getTips();
        // Uses the full-width "￥", unlike the "¥" used by TimeItemsAdapter; a fee formatted as
        // "30" becomes "￥30".
        price = "￥"+PayFlow.formatYuanNoDecimals(couponEntity.getFee());
        couponType = couponEntity.getCouponType();

        itemType = ItemType.TYPE_SELECT;
    }
    public BuyCouponEntity.ListBean getCouponEntity() {
        return couponEntity;
    }

    public int getCouponType() {
        return couponType;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getTip() {
        return tip;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * Replaces only the reference; name, tip, price and couponType keep the values copied from the
     * earlier entity.
     */
    public void setCouponEntity(BuyCouponEntity.ListBean couponEntity) {
        this.couponEntity = couponEntity;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
