/*
 * Describes a contact candidate that can either be added or invited, with a phone, an avatar and a
 * display name shortened for listing. Sorting through compareTo puts addable candidates before
 * invitable ones. Candidates of the same type are ordered by PinyinUtil.compareNames on their
 * display names. Equality and hashing use only the phone.
 */
package com.renralio.voicebook.entity;

import com.renralio.voicebook.util.PinyinUtil;

public class PreFriEntity implements Comparable {
    private String phone;
    private String avatar;
    private String displayName;
    private TypeEnum type;

    public PreFriEntity() {
        super();
    }


    public static enum TypeEnum {
        CANADD(108),//可添加对象
        CANINVITE(107);//可邀请对象

        private int value = 0;

        /**
         * Unknown codes fall back to CANINVITE, e.g. valueOf(100) gives CANINVITE.
         */
        public static TypeEnum valueOf(int value) {
            switch (value) {
                case 107:
                    return CANINVITE;
                case 108:
                    return CANADD;
                default:
                    break;
            }

            return CANINVITE;
        }

        private TypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public PreFriEntity(String phone, String avatar, String displayName, TypeEnum type) {
        this.phone = phone;
        this.avatar = avatar;
        // A null or blank name falls back to the phone. The length checks use the trimmed name,
        // but the stored text is the untrimmed name. A trimmed name of 1 to 10 characters is kept
        // as given, and a longer one keeps its first 9 characters plus "...", e.g. "ABCDEFGHIJKL"
        // (12 characters) becomes "ABCDEFGHI...".
        if (displayName == null || displayName.trim().equals("")) {
            this.displayName = phone;
        } else {
            if (displayName.trim().length() > 0 && displayName.trim().length() < 11) {
                this.displayName = displayName;
            } else if (displayName.trim().length() > 10) {
                this.displayName = displayName.substring(0, 9) + "...";
            }
        }
        this.type = type;
    }

    /**
     * 根据类型排序
     * 返回负整数、零、正整数，分别代表this对象 < 、= 或 > 指定的对象。
     */
    public int compareByType(PreFriEntity o) {
        // The higher type value sorts first, so CANADD (108) precedes CANINVITE (107). Ties use
        // PinyinUtil.compareNames with the other entity passed first, which reverses the order of
        // compare(this, other).
        return this.type.getValue() > o.getType().getValue() ? -1 :
                this.type.getValue() == o.getType().getValue() ? PinyinUtil.compareNames(o.getDisplayName(), this.displayName)
                        : 1;
    }

    public String getPhone() {
        return phone;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int compareTo(Object o) {
        // Casts the argument, so comparing with anything other than a PreFriEntity throws
        // ClassCastException.
        return compareByType((PreFriEntity) o);
    }

    public TypeEnum getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        PreFriEntity entity = (PreFriEntity) obj;

        return phone.equals(entity.getPhone());

    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }
}
