/*
 * Models one selectable option in a list, with an icon, name, trait text, id and a selected flag
 * that starts false and changes only through setSelect.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AiCallReceiveSelectEntity implements MultiItemEntity {

    private Drawable drawable;
    private String name; //item名称
    private String trait; //特征
    private boolean isSelect; //是否被选择
    private int id;

    /**
     * The parameter order is drawable, trait, name, id, which differs from the field order;
     * swapping the two strings still compiles and puts the trait where the name belongs.
     */
    public AiCallReceiveSelectEntity(Drawable drawable, String trait, String name, int id) {
        this.drawable = drawable;
        this.name = name;
        this.trait = trait;
        this.id = id;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }

    /**
     * Always returns 0, so every item shares one view type in a multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getTrait() {
        return trait;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }
}
