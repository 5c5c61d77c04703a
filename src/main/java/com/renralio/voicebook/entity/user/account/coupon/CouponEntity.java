/*
 * Mutable holder for a coupon count and two flags, read and written only through its getters and
 * setters.
 */
package com.renralio.voicebook.entity.user.account.coupon;

public class CouponEntity {
    private int count;
    private boolean isExistUsing;
    private boolean usingIsExpire;

    public int getCount() {
        return count;
    }

    /**
     * The getter is named isIsExistUsing, so bean tools derive the property name isExistUsing from
     * it, which pairs it with setIsExistUsing.
     */
    public boolean isIsExistUsing() {
        return isExistUsing;
    }

    public boolean isUsingIsExpire() {
        return usingIsExpire;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsExistUsing(boolean isExistUsing) {
        this.isExistUsing = isExistUsing;
    }

    public void setUsingIsExpire(boolean usingIsExpire) {
        this.usingIsExpire = usingIsExpire;
    }
}
