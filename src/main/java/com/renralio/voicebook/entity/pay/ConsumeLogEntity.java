/*
 * Carries one list row: an item type, which the multi-item adapter reads through getItemType, and
 * public title and subtitle strings. All three are set once in the constructor.
 */
package com.renralio.voicebook.entity.pay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ConsumeLogEntity implements MultiItemEntity {
    private int itemType;
    public String title;
    public String subTitle;
    public ConsumeLogEntity(int itemType, String title, String subTitle) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
