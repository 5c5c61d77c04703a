/*
 * Carries the data a registration step collects: identity type and value, a key, nickname, job,
 * phone, location and password. Implements Parcelable so instances can travel between Android
 * components. writeToParcel and the private Parcel constructor mirror each other: one int followed
 * by seven strings in a fixed order. The CREATOR field lets the framework rebuild instances from
 * that stream.
 */
package com.renralio.voicebook.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>注册数据</p>
 */
public class RegisterEntity implements Parcelable {
    private int identifyType; //注册方式
    private String identity; //身份标识
    private String key;
    private String nickName; //昵称
    private String job; //职业
    private String phoneNumber; //手机号码
    private String registerLocation; //位置
    private String pwd; //密码

    public RegisterEntity(int identifyType, String identity, String key, String nickName, String job, String phoneNumber, String registerLocation, String pwd) {
        this.identifyType = identifyType;
        this.identity = identity;
        this.key = key;
        this.nickName = nickName;
        this.phoneNumber = phoneNumber;
        this.registerLocation = registerLocation;
        this.job = job;
        this.pwd = pwd;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Parcel values carry no names, so
     * swapping two readString calls would silently move, for example, the job into nickName.
     */
    private RegisterEntity(Parcel in) {
        this.identifyType = in.readInt();
        this.identity = in.readString();
        this.key = in.readString();
        this.nickName = in.readString();
        this.job = in.readString();
        this.phoneNumber = in.readString();
        this.registerLocation = in.readString();
        this.pwd = in.readString();
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public String getIdentity() {
        return identity;
    }

    public String getJob() {
        return job;
    }

    public String getKey() {
        return key;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRegisterLocation() {
        return registerLocation;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegisterLocation(String registerLocation) {
        this.registerLocation = registerLocation;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.identifyType);
        dest.writeString(this.identity);
        dest.writeString(this.key);
        dest.writeString(this.nickName);
        dest.writeString(this.job);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.registerLocation);
        dest.writeString(this.pwd);
    }

    /**
     * The framework looks up this public static field by the name CREATOR, so renaming it would
     * stop unparcelling.
     */
    public static final Parcelable.Creator<RegisterEntity> CREATOR = new Parcelable.Creator<RegisterEntity>() {
        @Override
        public RegisterEntity createFromParcel(Parcel source) {
            return new RegisterEntity(source);
        }

        @Override
        public RegisterEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new RegisterEntity[size];
        }
    };
}
