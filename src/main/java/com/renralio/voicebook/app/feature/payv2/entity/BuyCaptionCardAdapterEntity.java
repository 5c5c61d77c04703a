/*
 * A row model for a multi-type list adapter, tagged with one ItemType value that getItemType
 * returns so the adapter can pick a layout. Each constructor fills a different subset. One sets a
 * bare type, one a type with tip text, and two build a payment row from name, tip, icon and
 * optionally payType, always unselected. The last wraps a MemberBean as a TYPE_LIST row with its
 * own selection flag. Fields the chosen constructor does not set stay null, zero or false until a
 * setter changes them.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import android.graphics.drawable.Drawable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BuyCaptionCardAdapterEntity implements MultiItemEntity, Serializable {

    /**
     * With SOURCE retention the IntDef is checked only by lint on annotated ints; at runtime any
     * int is accepted.
     */
    @IntDef({ItemType.TYPE_LIST, ItemType.TYPE_ARROW_AND_LINE,ItemType.TYPE_TXT_SELECT_BOX,ItemType.TYPE_PAY_LIST,
            ItemType.TYPE_PAY_DIVIDE, ItemType.TYPE_PAY_COUPON, ItemType.TYPE_PAY_RICH_TEXT})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD})
    public @interface ItemType {
        int TYPE_LIST = 0;
        int TYPE_ARROW_AND_LINE = 1;
        int TYPE_TXT_SELECT_BOX = 2;
        int TYPE_PAY_LIST = 3;
        int TYPE_PAY_DIVIDE = 4;
        int TYPE_PAY_COUPON = 5;
        int TYPE_PAY_RICH_TEXT = 6;
    }

    /**
     * Set only by the constructors; there is no setter, so a row cannot change its type later.
     */
    private int itemType;

    private Drawable mIcon; //图标
    private BuyCaptionCardEntity.MemberBean memberBean;

    public BuyCaptionCardAdapterEntity(int itemType) {
        this.itemType = itemType;
    }
    public BuyCaptionCardAdapterEntity(int itemType,String tip) {
        this.itemType = itemType;
        this.tip = tip;
    }

    /**
     * Stays 0 unless the five-argument constructor or setPayType supplies it.
     */
    private  int payType;

    //支付务
    public BuyCaptionCardAdapterEntity( int itemType, String name,  String tip, Drawable drawable) {
        this.itemType = itemType;
        this.name = name;
        this.tip = tip;
        this.mIcon = drawable;
        this.setClick(false);
    }
    //支付务
    public BuyCaptionCardAdapterEntity( int itemType, String name,  String tip, Drawable drawable, int payType) {
        this.itemType = itemType;
        this.name = name;
        this.tip = tip;
        this.mIcon = drawable;
        this.setClick(false);
        this.payType = payType;
    }
    /**
     * These fields have no initializers, so declaring them after the constructors does not change
     * what the constructors assign.
     */
    private String name;
    private String tip;

    /**
     * This row's selection flag, kept apart from the isClick flag of the wrapped MemberBean.
     */
    private boolean isClick;

    public BuyCaptionCardAdapterEntity(@NonNull BuyCaptionCardEntity.MemberBean memberBean,boolean isClick) {
        this.memberBean = memberBean;
        // The item type is fixed to TYPE_LIST whatever kind of member is passed in.
        itemType = ItemType.TYPE_LIST;
        this.isClick = isClick;
    }


    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public BuyCaptionCardEntity.MemberBean getMemberBean() {
        return memberBean;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public String getTip() {
        return tip;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public void setMemberBean(BuyCaptionCardEntity.MemberBean memberBean) {
        this.memberBean = memberBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
