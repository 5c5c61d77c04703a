/*
 * Describes one chat contact: an identity, avatar, two int relation codes, an optional user-set
 * name that overrides the nickname for display, and a pinyin form of that display name computed on
 * demand. Implements Serializable so instances can be passed around in serialized form.
 */
package com.renralio.voicebook.entity.slv;

import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PinyinUtil;

import java.io.Serializable;

/**
 * <p>聊天者</p>
 */
public class ChatterEntity implements Serializable {
    private String uid;
    private String nickName;
    private String avatar;
    private int relation;
    private int asRelation;
    private String setName;
    // 按需由显示名计算
    private String pinyin;


    public int getAsRelation() {
        return asRelation;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Computed once from getSetName and then cached. Later calls to setSetName or setNickName do
     * not refresh it, because the cache is filled only while it is null.
     */
    public String getPinyin() {
        if (pinyin==null){
            pinyin = PinyinUtil.toPinyin(getSetName());

        }
        return pinyin;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Returns setName unless InputValidator.isBlank reports it blank, in which case the nickname
     * is used as the display name.
     */
    public String getSetName() {
        return InputValidator.isBlank(setName)?
                nickName:setName;
    }

    public String getUid() {
        return uid;
    }

    public void setAsRelation(int asRelation) {
        this.asRelation = asRelation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
