/*
 * A row model for a card-details list, tagged as head, info, tip, buy-duration or one of two
 * default-VIP types. The tags are 0, 1, 2, 4, 5 and 6, with no 3. The constructors fill different
 * fields: a bare type, a tip, a usage row with name, remaining, total and used times plus an int
 * icon, a time-and-name row, or that row with a subtitle and an auto-renew flag. Only the usage
 * constructor reads UserSession, copying the VIP flag once when the row is built. Every other
 * field is a plain accessor.
 */
package com.renralio.voicebook.app.feature.payv2.entity;

import androidx.annotation.IntDef;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renralio.voicebook.util.UserSession;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CaptionCardDetailsEntity implements MultiItemEntity {

    @IntDef({ItemType.TYPE_HEAD, ItemType.TYPE_INFO,ItemType.TYPE_TIP,ItemType.TYPE_BUY_DURATION, ItemType.TYPE_DEF_VIP_TIP, ItemType.TYPE_DEF_VIP_HEAD})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.FIELD})
    public @interface ItemType {
        // Values are not contiguous, since 3 is unused, so code that maps these types to layouts
        // must not rely on consecutive numbers.
        int TYPE_HEAD = 0;
        int TYPE_INFO = 1;
        int TYPE_TIP = 2;
        int TYPE_BUY_DURATION = 4;
        int TYPE_DEF_VIP_TIP = 5;
        int TYPE_DEF_VIP_HEAD = 6;

    }
    private int itemType;

    /**
     * Public and also settable through setCaptionCardGeneralVip. Only the usage constructor fills
     * it, and every other constructor leaves it false.
     */
    public boolean isCaptionCardGeneralVip;

    public CaptionCardDetailsEntity(int itemType) {
        this.itemType = itemType;
    }

    public CaptionCardDetailsEntity(int itemType, String tip) {
        this.tip = tip;
        this.itemType = itemType;
    }

    public CaptionCardDetailsEntity(int itemType, String name, int remainderTime, int totalRemainderTime, int usedTime, int icon) {
        this.itemType = itemType;
        this.name = name;
        this.remainderTime = remainderTime;
        this.totalRemainderTime = totalRemainderTime;
        this.usedTime = usedTime;
        this.icon = icon;
        // getVip is called twice, once for the null check and once for the read. When it returns
        // null the flag stays false, and later session changes are not reflected in this row.
        if (UserSession.getVip() != null) {
            isCaptionCardGeneralVip = UserSession.getVip().isCaptionCardGeneralVip();
        }
    }

    public CaptionCardDetailsEntity(int itemType, String time, String name) {
        this.itemType = itemType;
        this.time = time;
        this.name = name;
    }

    /**
     * Like the time-and-name constructor, but it also stores a subtitle and the auto-renew flag
     * that isAutoRenew returns.
     */
    public CaptionCardDetailsEntity(int itemType, String time, String name,String subTitle, boolean autoRenew) {
        this.itemType = itemType;
        this.time = time;
        this.name = name;
        this.subTitle = subTitle;
        this.autoRenew = autoRenew;
    }

    /**
     * These fields have no initializers, so declaring them after the constructors does not change
     * the values the constructors set.
     */
    private int icon;
    private String name;
    private int remainderTime;
    private int totalRemainderTime;
    private int usedTime;
    private String time;
    private String subTitle;
    private String tip;
    private boolean autoRenew;

    public int getIcon() {
        return icon;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getTip() {
        return tip;
    }

    public int getTotalRemainderTime() {
        return totalRemainderTime;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isCaptionCardGeneralVip() {
        return isCaptionCardGeneralVip;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setCaptionCardGeneralVip(boolean captionCardGeneralVip) {
        isCaptionCardGeneralVip = captionCardGeneralVip;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTotalRemainderTime(int totalRemainderTime) {
        this.totalRemainderTime = totalRemainderTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }
}
