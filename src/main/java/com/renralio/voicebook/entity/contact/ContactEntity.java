/*
 * Holds one contact's uid, phone, nickname, avatar URI, an optional custom name and two room
 * flags, plus a list index and letter used for display. The shown name comes from getSetName,
 * which falls back to the nickname. getPinyin derives the sort key from that shown name, and
 * compareTo hands both objects' keys to PinyinUtil.compareNames. Equality and hashing use uid
 * alone, so two entries with one uid but different names collapse into one in sets and maps.
 */
package com.renralio.voicebook.entity.contact;

import androidx.annotation.NonNull;

import com.renralio.voicebook.util.PinyinUtil;

public class ContactEntity implements Comparable<ContactEntity> {

    /**
     * Leaves setName null, so the shown name is the nickname, and leaves both room flags false.
     */
    public ContactEntity(String uid, String phoneNumber, String nickName, String avatar) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public ContactEntity(String uid, String phoneNumber, String nickName, String avatar, String setName, boolean isRoomLocked, boolean isMasterIn) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.nickName = nickName;
        this.avatar = avatar;
        this.setName = setName;
        this.isRoomLocked = isRoomLocked;
        this.isMasterIn = isMasterIn;
    }


    private String uid;
    private String phoneNumber;//手机号码
    private String nickName;//昵称
    private String avatar;//头像地址Uri
    private String setName;
    private boolean isRoomLocked;
    private boolean isMasterIn;

    private int index;//联系人对应listView的索引
    private String pinyin;//昵称拼音

    private String letter;//联系人首字母

    public boolean isRoomLocked() {
        return isRoomLocked;
    }

    public void setRoomLocked(boolean roomLocked) {
        isRoomLocked = roomLocked;
    }

    public boolean isMasterIn() {
        return isMasterIn;
    }

    public void setMasterIn(boolean masterIn) {
        isMasterIn = masterIn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prefers the custom name whenever it is non-null; with setName null and nickName "Tom", this
     * returns "Tom".
     */
    public String getSetName() {
        return setName == null ? nickName : setName;
    }

    /**
     * Returns the raw field, which is null when no custom name was set, so callers can tell a
     * custom name from the nickname fallback.
     */
    public String getSetNameOrigin() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String displayName) {
        this.nickName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Not cached: it is recomputed from getSetName on each call, so a later setSetName or
     * setNickName changes the sort order at once.
     */
    public String getPinyin() {
        return PinyinUtil.toPinyin(getSetName());
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int compareTo(@NonNull ContactEntity o) {
        // Passes the other object's key first and this object's key second.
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
        ContactEntity user = (ContactEntity) obj;
        return this.uid.equals(user.getUid());
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
