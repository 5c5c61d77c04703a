/*
 * Models the user's profile: six descriptive fields, a group, and three status values (web login,
 * locked, current mode) held in nullable wrappers. Getters for the group and the status values
 * replace null with a default. clone, equals and hashCode work only on the six profile fields plus
 * the raw group field. Three nested enums supply the values: group and mode carry int codes, and
 * their int lookup maps any unknown code to OTHER.
 */
package com.renralio.voicebook.entity.user;

/**
 * <p>用户信息</p>
 */
public class UserEntity implements Cloneable{
    /**
     * 头像
     */
    private String userAvatar;
    /**
     * 昵称
     */
    private String userNick;
    /**
     * 电话
     */
    private String userPhone;
    /**
     * 性别
     */
    private UserSexEnum userSex;
    /**
     * 职业
     */
    private String userJob;
    /**
     * 生日
     */
    private String userBirth;

    private UserGroupEnum userGroup;
    /**
     * Boxed so an unset value stays null; getWebLogin and getLocked turn that null into FALSE.
     */
    private Boolean isWebLogin;
    private Boolean isLocked;
    /**
     * Null until set; getCurrentMode reports SINGLE in that case.
     */
    private UserModeEnum currentMode;

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public UserSexEnum getUserSex() {
        return userSex;
    }

    public void setUserSex(UserSexEnum userSex) {
        this.userSex = userSex;
    }

    public String getUserJob() {
        return userJob;
    }

    public void setUserJob(String userJob) {
        this.userJob = userJob;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public UserGroupEnum getUserGroup() {
        // Reports OTHER when no group was set, but the field itself stays null. This matters
        // because equals and hashCode read the field directly.
        return userGroup ==  null? UserGroupEnum.OTHER : userGroup ;
    }

    public void setUserGroup(UserGroupEnum userGroup) {
        this.userGroup = userGroup;
    }

    public Boolean getWebLogin() {
        return isWebLogin == null ? Boolean.FALSE : isWebLogin;
    }

    public void setWebLogin(Boolean webLogin) {
        isWebLogin = webLogin;
    }

    public Boolean getLocked() {
        return isLocked == null ? Boolean.FALSE : isLocked;
    }

    public void setLocked(Boolean locked) {
        isLocked = locked;
    }

    public UserModeEnum getCurrentMode() {
        return currentMode == null ? UserModeEnum.SINGLE : currentMode;
    }

    public void setCurrentMode(UserModeEnum currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * Builds a new object through setters instead of calling super.clone(), so Cloneable's
     * field-by-field copy is not used. Only the six profile fields and the raw group are copied.
     * isWebLogin, isLocked and currentMode stay null on the copy, so its getters return FALSE,
     * FALSE and SINGLE whatever the original held.
     */
    @SuppressWarnings("all")
    @Override
    public UserEntity clone() {
        UserEntity userEntity = new UserEntity();
        userEntity.setUserAvatar(this.userAvatar);
        userEntity.setUserNick(this.userNick);
        userEntity.setUserPhone(this.userPhone);
        userEntity.setUserSex(this.userSex);
        userEntity.setUserJob(this.userJob);
        userEntity.setUserBirth(this.userBirth);
        userEntity.setUserGroup(this.userGroup);
        return userEntity;
    }

    /**
     * Two users are equal when the same seven fields match. The three status values are ignored,
     * so a locked and an unlocked user with the same profile compare equal. Because userGroup is
     * compared by field, a null group and OTHER differ here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UserEntity that = (UserEntity) o;

        if (userAvatar != null ? !userAvatar.equals(that.userAvatar) : that.userAvatar != null)
            return false;
        if (userNick != null ? !userNick.equals(that.userNick) : that.userNick != null)
            return false;
        if (userPhone != null ? !userPhone.equals(that.userPhone) : that.userPhone != null)
            return false;
        // Enum constants are singletons, so == is enough and also copes with null on either side.
        if (userSex != that.userSex)
            return false;
        if (userJob != null ? !userJob.equals(that.userJob) : that.userJob != null)
            return false;
        if (userBirth != null ? !userBirth.equals(that.userBirth) : that.userBirth != null)
            return false;
        return userGroup == that.userGroup;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, maps each null to 0 and combines them with the
        // multiplier 31, so equal objects give equal hashes.
        int result = userAvatar != null ? userAvatar.hashCode() : 0;
        result = 31 * result + (userNick != null ? userNick.hashCode() : 0);
        result = 31 * result + (userPhone != null ? userPhone.hashCode() : 0);
        result = 31 * result + (userSex != null ? userSex.hashCode() : 0);
        result = 31 * result + (userJob != null ? userJob.hashCode() : 0);
        result = 31 * result + (userBirth != null ? userBirth.hashCode() : 0);
        result = 31 * result + (userGroup != null ? userGroup.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw status fields, so unset values show as null rather than as the getter
        // defaults.
        return "UserEntity{" +
                "userAvatar='" + userAvatar + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userSex=" + userSex +
                ", userJob='" + userJob + '\'' +
                ", userBirth='" + userBirth + '\'' +
                ", userGroup=" + userGroup +
                ", isWebLogin=" + isWebLogin +
                ", isLocked=" + isLocked +
                ", currentMode=" + currentMode +
                '}';
    }

    /**
     * Each mode carries an int code from 100 to 105, with OTHER at 199.
     */
    public enum UserModeEnum {
        /**
         * 离线模式
         */
        OFFLINE(100),
        /**
         * 单人模式
         */
        SINGLE(101),
        /**
         * 访客模式
         */
        GUEST(102),
        /**
         * Voicemaster 模式
         */
        MASTER(103),
        /**
         * 语音通话模式
         */
        CALL(104),
        /**
         * 视频通话模式
         */
        VIDEO(105),

        /**
         * 其它 不规则
         */
        OTHER(199);

        private int value;

        UserModeEnum(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String) by taking the int code. Any code outside 100 to
         * 105 returns OTHER: 106 and 199 both give OTHER. A round trip through getValue therefore
         * gives back the same constant for every mode.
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
                    return OTHER;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum UserGroupEnum {
        /**
         * 正常
         */
        NORMAL(100),
        /**
         * 戴耳机
         */
        AUDIPHONER(101),
        /**
         * 人工耳蜗
         */
        COCHLEA(102),
        /**
         * 口语聋
         */
        ORALDEAF(103),
        /**
         * 手语聋
         */
        SIGNDEAF(104),
        /**
         * 翻译者
         */
        TRANSLATOR(105),
        /**
         * 听力老师、听力学家
         */
        AUDIOLOGIST(106),
        /**
         * 老年
         */
        OLDER(107),
        /**
         * 其它
         */
        OTHER(199);

        private int value;

        UserGroupEnum(int value) {
            this.value = value;
        }

        /**
         * Maps codes 100 to 107 to their groups and everything else to OTHER. Code 106 here is
         * AUDIOLOGIST, while UserModeEnum.valueOf turns the same code into OTHER, so a code must
         * be decoded with the enum it belongs to.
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
                    return OTHER;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Has no int code or lookup, unlike the other two enums; its constants are identified only by
     * name and ordinal.
     */
    public enum UserSexEnum {
        /**
         * 女
         */
        GIRL,
        /**
         * 男
         */
        BOY,
        /**
         * 未设置
         */
        UNSET,
    }
}
