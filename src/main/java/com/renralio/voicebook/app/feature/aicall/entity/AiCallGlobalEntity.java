/*
 * Describes one row of a multi-type list: itemType picks one of the five TYPE_ constants, and the
 * row carries a title plus either a subtitle or a drawable. getItemType hands that value to the
 * BaseRecyclerViewAdapterHelper adapter, which uses it to choose the row layout.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renralio.voicebook.util.InputValidator;

public class AiCallGlobalEntity implements MultiItemEntity {

    /**
     * Values 0 to 4 are the row kinds; any other itemType passed to a constructor is stored as is,
     * with no check.
     */
    public static final int TYPE_SPAN_ALL_TITLE = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SPAN_HEAD_VERTICAL = 2;
    public static final int TYPE_RICH_TEXT = 3;
    public static final int TYPE_TITLE_LEFT_LOGO = 4;

    private int itemType;

    private String title;
    private String subTitle;
    private Drawable drawable;

    public AiCallGlobalEntity(int itemType, String title,Drawable drawable) {
        this.itemType = itemType;
        this.title = title;
        this.drawable = drawable;
    }

    /**
     * Only this constructor normalizes its input: a title or subtitle that InputValidator.isBlank
     * reports as blank is stored as an empty string, while the other constructors and the setters
     * store values unchanged and leave subTitle null.
     */
    public AiCallGlobalEntity(int itemType, String title, String subTitle) {
        this.itemType = itemType;
        this.title = InputValidator.isBlank(title) ? "" : title;
        this.subTitle = InputValidator.isBlank(subTitle) ? "" : subTitle;
    }

    public AiCallGlobalEntity(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
