/*
 * Holds one user's profile: uid, nickname, avatar, background, sex, location and remark strings,
 * fan, follow and post counts, friend and block ids, certification and relation codes, a letter
 * string and a checked flag. It is the item type of UserListEntity and the user inside
 * NoticeEntity's announcement data, and it implements Serializable so it can go along when that
 * data is serialized. Every field is stored as set; nothing is computed.
 */
package com.renralio.voicebook.app.feature.find.entity;

import java.io.Serializable;

public class SocialUserEntity implements Serializable {

    /**
     * A String, unlike the int fansCount; the two are not kept in step, and no conversion between
     * them happens here.
     */
    private String addFansCount;
    private String avatar;
    private String background;
    /**
     * blackId and friendId are ints that default to 0 when unset, so 0 is also what an unfilled
     * user reports.
     */
    private int blackId;
    private int certifyType;
    private int fansCount;
    private int followCount;
    private int friendId;
    /**
     * A string with no length or content check; nothing here derives it from nickname or remark.
     */
    private String letter;
    private String location;
    private String nickname;
    private int postCount;//动态数
    private int relation;
    private String remark;
    private String sex;
    private String uid;

    /**
     * Not transient, so it is written out with the rest of the user during Java serialization; its
     * accessors isChecked and setChecked make the bean property checked.
     */
    private boolean isChecked;

    public String getAddFansCount() {
        return addFansCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public int getBlackId() {
        return blackId;
    }

    public int getCertifyType() {
        return certifyType;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFriendId() {
        return friendId;
    }

    public String getLetter() {
        return letter;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getRelation() {
        return relation;
    }

    public String getRemark() {
        return remark;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public void setAddFansCount(String addFansCount) {
        this.addFansCount = addFansCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBlackId(int blackId) {
        this.blackId = blackId;
    }

    public void setCertifyType(int certifyType) {
        this.certifyType = certifyType;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
