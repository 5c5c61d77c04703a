/*
 * Wraps one AccountEntity and derives the values shown for a user's account: caption-membership
 * state, expiry tip and card name, coupon count, wallet balance and voice-game card state. Every
 * getter reads through the single account field on each call, so after setAccount all later
 * results come from the new account. The caption-membership methods check for a null member, but
 * the voice-game methods and the deprecated far-rec methods dereference the account's parts
 * directly. Two nested enums turn integer card levels into constants and display strings.
 */
package com.renralio.voicebook.entity.user;

import com.renralio.voicebook.entity.user.account.AccountEntity;
import com.renralio.voicebook.entity.user.account.coupon.CouponEntity;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;

public class VipEntity {

    /**
     * The only state of this class; nothing derived from it is cached. Methods that read the
     * account throw NullPointerException if it is null.
     */
    private AccountEntity account;



    /**
     * A fresh AccountEntity starts with non-null member and voiceGame objects but a null coupon,
     * so caption and voice-game reads work at once and getCouponNumber returns 0.
     */
    public VipEntity() {
        this.account = new AccountEntity();
    }

    public VipEntity(AccountEntity account) {
        this.account = account;
    }

    public AccountEntity getAccount() {
        return account;
    }

    /**
     * 获取字幕钜卡时间,时间戳
     *
     * @return 到期时间
     */
    public long getCaptionCardExpire() {
        // A missing member yields 0, which getCaptionCardTimeTip treats as having no expiry.
        MemberEntity memberEntity = getMemberEntity();
        if (memberEntity != null) return memberEntity.getExpire();
        return 0;
    }

    /**
     * 获取字幕会员钜卡名称
     */
    public String getCaptionCardName() {
        MemberEntity memberEntity = getMemberEntity();
        if (memberEntity != null) {
            // A null member gives an empty string, which is distinct from the default card name
            // that any unmatched product number gets.
            return getCaptionCardNameByNumber(memberEntity.getProductNumber());
        }
        return "";
    }

    /**
     * 获取字幕会员钜卡名称
     */
    public String getCaptionCardNameByNumber(int number) {
        // Only 801 to 805 have their own names. For example, 803 returns the third name, while
        // 800, 0 or any other number falls to the default branch.
        switch (number) {
            case 801:
                return "字幕铜卡";
            case 802:
                return "字幕银卡";
            case 803:
                return "字幕金卡";
            case 804:
                return "字幕钻卡";
            case 805:
                return "字幕星卡";
            default:
                return "免费月卡";
        }
    }


    /**
     * Checks run in order: zero expiry, missing member, blank formatted time, then the prefix
     * choice. For example, an auto-renewing member gets the monthly-settlement prefix whatever its
     * product number, and a non-renewing member with product 800 gets the this-month prefix.
     */
    public String getCaptionCardTimeTip() {
        long timestamp = getCaptionCardExpire();
        // A member whose expiry is 0 gets no tip at all.
        if (timestamp == 0) return "";
        if (getMemberEntity() == null) return "";
        String timestampString = TimeUtils.formatDefault(7, timestamp);
        if (InputValidator.isBlank(timestampString)) return "";
        // Auto-renew or pre-order takes precedence over the general-member check below.
        if (getMemberEntity().isAutoRenew() || getMemberEntity().isIsPreOrder()) {
            return "月结日：" + timestampString;
        }
        // The member is known to be non-null here, so only product number 800 reaches this branch.
        if (isCaptionCardGeneralVip()) {
            return "本月到期时间：" + timestampString;
        }
        return "到期时间：" + timestampString;
    }

    /**
     * 获取优惠券数量
     */
    public int getCouponNumber() {
        CouponEntity coupon = getUserCouponInfo();
        // A null coupon, which is the default on a new AccountEntity, counts as zero coupons.
        if (coupon != null) return coupon.getCount();
        return 0;
    }

    @Deprecated
    public long getFarRecCardExpire() {
        // This method and the two below it return constants without reading the account.
        return 0L;
    }

    @Deprecated
    public FarRecCardLevelEnum getFarRecCardLevelEnum() {
        // The deprecated enum's valueOf(1) always resolves to COPPER.
        return FarRecCardLevelEnum.valueOf(1);
    }

    @Deprecated
    public int getFarRecCardRemainderTime() {
        return 0;
    }

    @Deprecated
    public int getFarRecCardTotalTime() {
        // Chains through member and distance with no null check, so the member must be set.
        return account.getMember().getDistance().getTotalRemainderTime();
    }

    @Deprecated
    public int getFarRectOverlayTotalTime() {
        return account.getMember().getDistance().getTotalRemainderTime();
    }

    /**
     * 获取账户余额
     */
    public int getFee() {
        return account.getFee();
    }


    /**
     * 获取字幕会员信息
     */
    public MemberEntity getMemberEntity() {
        return account.getMember();
    }

    /**
     * 获取优惠券信息
     */
    public CouponEntity getUserCouponInfo() {
        return account.getCoupon();
    }



    public long getVoiGameCardExpire() {
        // The four voice-game getters assume voiceGame is non-null. AccountEntity initialises it,
        // but setVoiceGame can replace it.
        return account.getVoiceGame().getExpire();
    }

    public VoiGameCardLevelEnum getVoiGameCardLevelEnum() {
        // Any level outside 1 to 4 maps to NONE through the enum's valueOf.
        return VoiGameCardLevelEnum.valueOf(account.getVoiceGame().getCardLevel());
    }

    public int getVoiGameRemainderTime() {
        return account.getVoiceGame().getRemainderTime();
    }

    public int getVoiGameTotalRemainderTime() {
        return account.getVoiceGame().getTotalRemainderTime();
    }

    /**
     * Returns true only when a member exists, it is not expired and auto-renew is set.
     */
    public boolean isCaptionCardAutoRenew() {
        MemberEntity memberEntity = getMemberEntity();
        if (memberEntity != null) {
            if (isOpenCaptionCard()) return memberEntity.isAutoRenew();
            return false;
        }
        return false;
    }

    /**
     * 是否是普通会员
     *
     * @return true->为普通会员，false->其他会员
     */
    public boolean isCaptionCardGeneralVip() {
        MemberEntity memberEntity = getMemberEntity();
        // A null member counts as a general member, as does product number 800.
        return memberEntity == null || memberEntity.getProductNumber() == 800;
    }

    /**
     * 当前是否是预约状态
     */
    public boolean isCaptionCardPreOrder() {
        MemberEntity memberEntity = getMemberEntity();
        if (memberEntity != null) return memberEntity.isIsPreOrder();
        return false;
    }

    @Deprecated
    public boolean isFarRecCardBuy() {
         // Negates the member's expired flag, as isFarRecOverlayBuy does, but unlike
         // isOpenCaptionCard it has no handling for a null member.
         return !account.getMember().isIsExpire();
    }

    @Deprecated
    public boolean isFarRecCardExpire() {
        return account.getMember().isIsExpire();
    }

    @Deprecated
    public boolean isFarRecOverlayBuy() {
        return !account.getMember().isIsExpire();
    }

    /**
     * 判断字幕会员是否开启
     */
    public boolean isOpenCaptionCard() {
        // A null member throws NullPointerException here. The catch prints the stack trace and the
        // method returns false.
        try {
            return !getMemberEntity().isIsExpire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isVoiGameBuy() {
        return account.getVoiceGame().isBuy();
    }

    public boolean isVoiGameExpire() {
        return account.getVoiceGame().isIsExpire();
    }

    public boolean isVoiGameUnlimited() {
        // Unlimited means both bought and level 4 (DIAMOND). A level-4 card that is not bought
        // returns false.
        if (isVoiGameBuy() && getVoiGameCardLevelEnum() == VoiGameCardLevelEnum.DIAMOND)
            return true;
        return false;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }



    @Override
    public String toString() {
        return "VipEntity{" +
                "account=" + account +
                '}';
    }

    /**
     * Levels 0 to 4. The static valueOf(int) overloads the implicit valueOf(String), and every int
     * outside 1 to 4 maps to NONE.
     */
    public enum VoiGameCardLevelEnum {
        NONE(0),//普通月卡
        COPPER(1),//语训铜卡
        SILVER(2),//语训银卡
        GOLD(3),//语训金卡
        DIAMOND(4);//语训钻卡


        private int value;

        VoiGameCardLevelEnum(int value) {
            this.value = value;
        }

        public static VoiGameCardLevelEnum valueOf(int value) {
            switch (value) {
                case 1:
                    return COPPER;
                case 2:
                    return SILVER;
                case 3:
                    return GOLD;
                case 4:
                    return DIAMOND;
                default:
                    return NONE;
            }
        }

        /**
         * Each declared constant has a case, so the empty initial string is returned only if value
         * somehow falls outside 0 to 4.
         */
        public String getString() {
            String str = "";
            switch (value) {
                case 0:
                    str = "普通月卡";
                    break;
                case 1:
                    str = "语训铜卡";
                    break;
                case 2:
                    str = "语训银卡";
                    break;
                case 3:
                    str = "语训金卡";
                    break;
                case 4:
                    str = "语训钻卡";
                    break;
            }
            return str;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Same mapping as VoiGameCardLevelEnum; only the label for NONE differs.
     */
    @Deprecated
    public enum FarRecCardLevelEnum {
        NONE(0),//未购买
        COPPER(1),//语训铜卡
        SILVER(2),//语训银卡
        GOLD(3),//语训金卡
        DIAMOND(4);//语训钻卡


        private int value;

        FarRecCardLevelEnum(int value) {
            this.value = value;
        }

        public static FarRecCardLevelEnum valueOf(int value) {
            switch (value) {
                case 1:
                    return COPPER;
                case 2:
                    return SILVER;
                case 3:
                    return GOLD;
                case 4:
                    return DIAMOND;
                default:
                    return NONE;
            }
        }

        /**
         * Same switch shape as VoiGameCardLevelEnum.getString, with the NONE label replaced.
         */
        public String getString() {
            String str = "";
            switch (value) {
                case 0:
                    str = "未购买";
                    break;
                case 1:
                    str = "语训铜卡";
                    break;
                case 2:
                    str = "语训银卡";
                    break;
                case 3:
                    str = "语训金卡";
                    break;
                case 4:
                    str = "语训钻卡";
                    break;
            }
            return str;
        }

        public int getValue() {
            return value;
        }
    }
}
