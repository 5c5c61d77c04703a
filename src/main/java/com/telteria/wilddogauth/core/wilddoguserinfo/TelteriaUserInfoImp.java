/*
 * Holds one sign-in provider's data. ParseTool builds one per provider and stores them in a
 * TelteriaUserImp's provider list. Fields have no checks, and missing values are null or empty
 * strings depending on which parser built the record.
 */
package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;

import com.telteria.wilddogauth.model.UserInfo;

/**
 * 相关Provider的用户信息,要和WilddogUser聚合使用
 */

public class TelteriaUserInfoImp implements UserInfo{
    /**
     * Filled from "federatedId" for JSON input and from "uid" for map input.
     */
    private String uid;
    private String displayName;
    private Uri photoUrl;
    private String email;
    private String providerId;
    private String phone;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUrl(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "TelteriaUserInfoImp{" +
                "uid='" + uid + '\'' +
                ", displayName='" + displayName + '\'' +
                ", photoUrl=" + photoUrl +
                ", email='" + email + '\'' +
                ", providerId='" + providerId + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
