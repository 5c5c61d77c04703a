/*
 * Describes one row of a package list: an int item type, which the list library reads through
 * getItemType to choose the row layout, plus a title and subtitle to show. The nested ItemType
 * lists the two codes, one for a header row and one for a content row. Unlike the other entities
 * here it is not Serializable, so it cannot travel in an Intent or Bundle as a Serializable.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 套餐展示的列表项实体类
 */
public class PreComboAdapterEntity implements MultiItemEntity {
    /**
     * Meant to hold TYPE_HEAD or TYPE_CONTENT, but the constructor and setter accept any int.
     */
    private int itemType;
    private String title;
    private String subTitle;

    public PreComboAdapterEntity(int itemType, String title, String subTitle) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int TYPE_HEAD = 0;
        int TYPE_CONTENT = 1;

    }
}
