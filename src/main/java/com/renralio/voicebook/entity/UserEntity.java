/*
 * Holds a user's profile, account flags, current mode and gold and VIP figures, with getters that
 * turn missing values into defaults. Seven profile fields are shared by copy, clone, equals and
 * hashCode, so a copy equals its source, while the flags, mode and gold data are neither copied
 * nor compared. isVip is the only member that reaches outside the object, asking UserManager for
 * the current time. The int-coded enums map codes both ways, through getValue and an int valueOf
 * whose unknown codes fall back to OTHER.
 */
package com.renralio.voicebook.entity;

import com.renralio.voicebook.manager.UserManager;

/**
 * 用户实体类
 */
public class UserEntity implements Cloneable {
    private String messageAvatar;
    private String messageNick;
    private String userPhone;
    private UserSexEnum userSex;
    private String userJob;
    private String userBirth;
    private UserGroupEnum userGroup;
    private Boolean webLogin;
    private Boolean locked;
    private UserModeEnum currentMode;
    private Integer gold;
    private Double goldUsed;
    private Long lastSignInTime;
    private Long vipExpires;

    public String getMessageAvatar() {
        return messageAvatar;
    }

    public void setUserGroup(UserGroupEnum userGroup) {
        this.userGroup = userGroup;
    }

    public void setCurrentMode(UserModeEnum currentMode) {
        this.currentMode = currentMode;
    }

    public void setUserSex(UserSexEnum userSex) {
        this.userSex = userSex;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setGoldUsed(Double goldUsed) {
        this.goldUsed = goldUsed;
    }

    public void setGold(Integer gold) {
        this.gold = gold;
    }

    public void setLastSignInTime(Long lastSignInTime) {
        this.lastSignInTime = lastSignInTime;
    }

    public void setMessageAvatar(String messageAvatar) {
        this.messageAvatar = messageAvatar;
    }

    public Boolean getLocked() {
        // A locked flag that was never set reads as false, while toString still prints the raw
        // null.
        if (locked == null) {
            return false;
        }
        return locked;
    }

    public void setWebLogin(Boolean webLogin) {
        this.webLogin = webLogin;
    }

    public void setVipExpires(Long vipExpires) {
        this.vipExpires = vipExpires;
    }

    public static enum UserGroupEnum {
        NORMAL(100),
        AUDIPHONER(101),
        COCHLEA(102),
        ORALDEAF(103),
        SIGNDEAF(104),
        TRANSLATOR(105),
        AUDIOLOGIST(106),
        OLDER(107),
        OTHER(199);

        private int value = 0;

        /**
         * Codes 100 to 107 map to their own constants, and every other code, 199 included, falls
         * through to OTHER.
         */
        public static UserGroupEnum valueOf(int value) {
            switch (value) {
                case 100:
                    return NORMAL;
                case 101:
                    return AUDIPHONER;
                case 102:
                    return COCHLEA;
                case 103:
                    return ORALDEAF;
                case 104:
                    return SIGNDEAF;
                case 105:
                    return TRANSLATOR;
                case 106:
                    return AUDIOLOGIST;
                case 107:
                    return OLDER;
                default:
                    break;
            }
            return OTHER;
        }

        private UserGroupEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 用户性别
     */
    public static enum UserSexEnum {
        GIRL,
        BOY;
    }

    /**
     * 用户模式
     */
    public static enum UserModeEnum {
        OFFLINE(100),
        SINGLE(101),
        GUEST(102),
        MASTER(103),
        CALL(104),
        VIDEO(105),
        OTHER(199);

        /**
         * Mirrors UserGroupEnum.valueOf: codes 100 to 105 map directly, and anything else gives
         * OTHER.
         */
        public static UserModeEnum valueOf(int value) {
            switch (value) {
                case 100:
                    return OFFLINE;
                case 101:
                    return SINGLE;
                case 102:
                    return GUEST;
                case 103:
                    return MASTER;
                case 104:
                    return CALL;
                case 105:
                    return VIDEO;
                default:
                    break;
            }
            return OTHER;
        }

        private UserModeEnum(int value) {
            this.value = value;
        }

        /**
         * Declared after the constructor, which is legal because field initializers run before the
         * constructor body, so the constructor's assignment replaces the 0.
         */
        private int value = 0;

        public int getValue() {
            return value;
        }
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    public Object clone() {
        // Returns a new object built by copy instead of calling super.clone, so the result carries
        // only the seven profile fields.
        return copy();
    }


    public String getUserPhone() {
        return userPhone;
    }


    public void setMessageNick(String messageNick) {
        this.messageNick = messageNick;
    }

    /**
     * 获取昵称
     */
    public String getMessageNick() {
        return messageNick;
    }

    public void setUserJob(String userJob) {
        this.userJob = userJob;
    }

    public UserSexEnum getUserSex() {
        return userSex;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }


    public String getUserJob() {
        return userJob;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public UserGroupEnum getUserGroup() {
        // A missing group reads as OTHER, the same constant UserGroupEnum.valueOf gives for
        // unknown codes.
        if (userGroup == null) {
            return UserGroupEnum.OTHER;
        }
        return userGroup;
    }

    public Boolean getWebLogin() {
        if (webLogin == null) {
            return false;
        }
        return webLogin;
    }

    /**
     * 拷贝
     */
    public UserEntity copy() {
        // Copies messageAvatar, messageNick, userPhone, userSex, userJob, userBirth and userGroup.
        // The other seven fields stay null in the copy, so their getters report defaults such as
        // false, OTHER and 0. String and enum values are immutable, so sharing them links nothing
        // between the two objects.
        UserEntity userEntity = new UserEntity();
        userEntity.setMessageAvatar(messageAvatar);
        userEntity.setMessageNick(messageNick);
        userEntity.setUserPhone(userPhone);
        userEntity.setUserSex(userSex);
        userEntity.setUserJob(userJob);
        userEntity.setUserBirth(userBirth);
        userEntity.setUserGroup(userGroup);
        return userEntity;
    }

    public UserModeEnum getCurrentMode() {
        if (currentMode == null) {
            return UserModeEnum.OTHER;
        }
        return currentMode;
    }

    public int getRemainingGold() {
        // Returns 0 unless both gold and goldUsed are set. The difference is a double that is
        // truncated toward zero and then floored at 0, e.g. gold 10 and goldUsed 3.5 give 6, while
        // gold 2 and goldUsed 5 give 0.
        int remainingGold = 0;
        if(null != gold && null != goldUsed){
            remainingGold = (int)(gold.intValue() - goldUsed);
            if(remainingGold < 0){
                remainingGold = 0;
            }
        }
        return remainingGold;
    }

    public Long getVipExpires() {
        // A missing expiry reads as 0.
        return vipExpires == null ? 0L : vipExpires;
    }

    public boolean isVip() {
        // Requires a stored expiry strictly later than UserManager's current time. A null expiry
        // always means not VIP, and an expiry equal to the current time counts as expired.
        return (vipExpires != null && vipExpires > UserManager.getInstance().getCurrentTime()) ? true : false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEntity that = (UserEntity) o;

        // Compares the same seven fields that hashCode mixes, treating null as equal only to null,
        // which keeps equals and hashCode consistent.
        if (messageAvatar != null ? !messageAvatar.equals(that.messageAvatar) : that.messageAvatar != null)
            return false;
        if (messageNick != null ? !messageNick.equals(that.messageNick) : that.messageNick != null)
            return false;
        if (userPhone != null ? !userPhone.equals(that.userPhone) : that.userPhone != null)
            return false;
        if (userSex != that.userSex) return false;
        if (userJob != null ? !userJob.equals(that.userJob) : that.userJob != null) return false;
        if (userBirth != null ? !userBirth.equals(that.userBirth) : that.userBirth != null)
            return false;
        return userGroup == that.userGroup;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination in the field order of equals, and each null
        // field contributes 0.
        int result = messageAvatar != null ? messageAvatar.hashCode() : 0;
        result = 31 * result + (messageNick != null ? messageNick.hashCode() : 0);
        result = 31 * result + (userPhone != null ? userPhone.hashCode() : 0);
        result = 31 * result + (userSex != null ? userSex.hashCode() : 0);
        result = 31 * result + (userJob != null ? userJob.hashCode() : 0);
        result = 31 * result + (userBirth != null ? userBirth.hashCode() : 0);
        result = 31 * result + (userGroup != null ? userGroup.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "messageAvatar:" + messageAvatar +
                ", messageNick:" + messageNick +
                ", userPhone:" + userPhone +
                ", userSex:" + userSex +
                ", userJob:" + userJob +
                ", userBirth:" + userBirth +
                ", userGroup:" + userGroup +
                ", isWebLogin:" + webLogin +
                ", isLocked:" + locked +
                ", currentMode:" + currentMode +
                ", vipInfo_gold:" + gold +
                ", vipInfo_goldUsed:" + goldUsed +
                ", vipInfo_lastSignInTime:" + lastSignInTime +
                ", vipInfo_vipExpires:" + vipExpires +
                '}';
    }
}
