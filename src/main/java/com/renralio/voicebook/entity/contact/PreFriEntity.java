/*
 * Holds one candidate contact with a phone, avatar, display name and a type that marks the contact
 * as one to add or one to invite. The four-argument constructor shortens the name or fills it in.
 * getPinyin turns that name into a sort key once and reuses it, and compareTo hands both keys to
 * PinyinUtil.compareNames. Equality and hashing rest on the phone number alone.
 */
package com.renralio.voicebook.entity.contact;

import androidx.annotation.NonNull;

import com.renralio.voicebook.util.PinyinUtil;

public class PreFriEntity implements Comparable<PreFriEntity> {
    private String uid;
    private String phone;
    private String avatar;
    private String name;

    private TypeEnum typeEnum;

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Each constant carries an int code: 108 for CANADD and 107 for CANINVITE.
     */
    public enum TypeEnum {
        CANADD(108), CANINVITE(107);
        private int value;

        TypeEnum(int i) {
            value = i;
        }

        /**
         * Any code other than 107 or 108 falls back to CANINVITE.
         */
        public static TypeEnum valueOf(int i) {
            switch (i) {
                case 107:
                    return CANINVITE;
                case 108:
                    return CANADD;
                default:
                    return CANINVITE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public TypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(TypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PreFriEntity() {
    }

    public PreFriEntity(String phone, String avatar, String name, TypeEnum typeEnum) {
        this.phone = phone;
        this.avatar = avatar;
        // A null or blank name is replaced by the phone number.
        if (name == null || name.trim().equals("")) {
            this.name = phone;
        } else if (name.trim().length() > 0 && name.trim().length() < 11) {
            this.name = name;
        } else if (name.trim().length() > 10) {
            // A longer name keeps its first nine characters plus "...", so the 12-letter
            // "abcdefghijkl" becomes "abcdefghi...". A trimmed length over 10 means the raw length
            // is at least 11, so substring(0, 9) stays in range.
            this.name = name.substring(0, 9) + "...";
        }
        this.typeEnum = typeEnum;
    }

    private int index;//联系人对应listView的索引
    private String pinyin;//昵称拼音

    private String letter;//联系人首字母

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPinyin() {
        // Computed on the first call and kept after that; a later setName does not refresh it.
        if (pinyin == null) {
            pinyin = PinyinUtil.toPinyin(name);
        }
        return pinyin;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int compareTo(@NonNull PreFriEntity o) {
        return PinyinUtil.compareNames(o.getPinyin(), getPinyin());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PreFriEntity user = (PreFriEntity) obj;
        return this.phone.equals(user.getPhone());
    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }
}
