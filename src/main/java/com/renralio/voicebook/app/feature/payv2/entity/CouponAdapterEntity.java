/*
 * Wraps one row for a multi-type list: the item type picks the row kind, and the constructor used
 * decides which payload is filled. The payload is a pay-screen coupon, a coupon-list entry, or a
 * plain named select box with its own checked state. getItemType meets the list library's
 * MultiItemEntity contract, and the nested ItemType interface gathers the int codes callers pass
 * in.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CouponAdapterEntity implements Serializable, MultiItemEntity {
    private int itemType;
    private BuyCaptionCardEntity.MemberBean.CouponListBean payInfoCoupon;
    private String name;
    /**
     * Starts false for both coupon constructors; only the name constructor lets the caller choose
     * it.
     */
    private boolean isClick;//选择框

    public CouponEntity.ListBean getCouponListBean() {
        return couponListBean;
    }

    public void setCouponListBean(CouponEntity.ListBean couponListBean) {
        this.couponListBean = couponListBean;
    }

    /**
     * Declared below its accessors; it stays null unless the second constructor or
     * setCouponListBean filled it.
     */
    private CouponEntity.ListBean couponListBean;

    /**
     * Leaves couponListBean and name null, so readers must check which payload the item type
     * implies before using one.
     */
    public CouponAdapterEntity(int itemType, BuyCaptionCardEntity.MemberBean.CouponListBean payInfoCoupon) {
        this.itemType = itemType;
        this.payInfoCoupon = payInfoCoupon;
        this.isClick = false;
    }

    public CouponAdapterEntity(int itemType, CouponEntity.ListBean couponListBean) {
        this.itemType = itemType;
        this.couponListBean = couponListBean;
        this.isClick = false;
    }

    /**
     * Both coupon payloads stay null here, so only name and isClick carry data for these rows.
     */
    public CouponAdapterEntity(int itemType, String name, boolean isClick) {
        this.itemType = itemType;
        this.name = name;
        this.isClick = isClick;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public BuyCaptionCardEntity.MemberBean.CouponListBean getPayInfoCoupon() {
        return payInfoCoupon;
    }

    public void setPayInfoCoupon(BuyCaptionCardEntity.MemberBean.CouponListBean payInfoCoupon) {
        this.payInfoCoupon = payInfoCoupon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints both coupon payloads, so whichever one the constructor did not fill shows as
        // null.
        return "CouponAdapterEntity{" +
                "itemType=" + itemType +
                ", couponListBean=" + couponListBean +
                ", payInfoCoupon=" + payInfoCoupon +
                ", name='" + name + '\'' +
                ", isClick=" + isClick +
                '}';
    }

    /**
     * 优惠券里面的类别的类型
     */
    @Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        // Codes are not in declaration order: unused is 0, used is 1 and expired is 2. Match on
        // the constant, not on its position in the list.
        int TYPE_UNUSED = 0;//未使用
        int TYPE_EXPIRED = 2;//已过期
        int TYPE_USE = 1;//已使用
        //选择已使用和未使用的优惠券
        int TYPE_SELECT_BOX = 3;//选择框
        int TYPE_TRANSPARENT_SELECT_BOX = 4;//透明选择框
        //领取优惠券
        int TYPE_RECEIVE = 5;//领
    }
}
