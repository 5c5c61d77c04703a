/*
 * Bundles one settings response: an error code and message as strings, a list of SettingBean
 * entries, a single UserInfoBean and a list of VoiceBean choices. Every class here is a
 * Serializable holder whose accessors read or replace fields directly without copying, so a list
 * returned by a getter is the same object passed to the setter, and changes to it show through.
 * The nested types are static, so each can be built on its own and attached through the matching
 * setter.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 翼语设置
 */
public class AiCallEyuSettingEntity implements Serializable {


    private String errcode;
    private String errmsg;
    /**
     * Serializing this object succeeds only if the concrete List stored here, and every element in
     * it, is itself serializable; the same holds for voice.
     */
    private List<SettingBean> setting;
    private UserInfoBean userInfo;
    private List<VoiceBean> voice;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<SettingBean> getSetting() {
        return setting;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<VoiceBean> getVoice() {
        return voice;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setSetting(List<SettingBean> setting) {
        this.setting = setting;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setVoice(List<VoiceBean> voice) {
        this.voice = voice;
    }

    /**
     * One setting entry; all four fields are strings, so set_number and cancel_call arrive as text
     * and need parsing before any numeric use.
     */
    public static class SettingBean implements Serializable {

        private String cancel_call;
        private String content;
        private String set_number;
        private String title;

        public String getCancel_call() {
            return cancel_call;
        }

        public String getContent() {
            return content;
        }

        public String getSet_number() {
            return set_number;
        }

        public String getTitle() {
            return title;
        }

        public void setCancel_call(String cancel_call) {
            this.cancel_call = cancel_call;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSet_number(String set_number) {
            this.set_number = set_number;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Account state for the user; the ints and the boolean default to 0 and false when never set,
     * so a missing value cannot be told apart from a real zero or false.
     */
    public static class UserInfoBean implements Serializable {

        private int assistant_type;
        private int is_change;
        private String operator;
        private String phone_number;
        private int ring_time;
        /**
         * set_number also appears in SettingBean; the two are separate fields and nothing here
         * keeps them in step.
         */
        private String set_number;
        private int total_sum;
        /**
         * Its getter is isUser_status rather than getUser_status, following the bean rule for
         * boolean properties.
         */
        private boolean user_status;
        /**
         * This is the only field here held as a long, so values beyond the int range survive the
         * round trip through its getter and setter.
         */
        private long validity_datetime;

        public int getAssistant_type() {
            return assistant_type;
        }

        public int getIs_change() {
            return is_change;
        }

        public String getOperator() {
            return operator;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public int getRing_time() {
            return ring_time;
        }

        public String getSet_number() {
            return set_number;
        }

        public int getTotal_sum() {
            return total_sum;
        }

        public long getValidity_datetime() {
            return validity_datetime;
        }

        public boolean isUser_status() {
            return user_status;
        }

        public void setAssistant_type(int assistant_type) {
            this.assistant_type = assistant_type;
        }

        public void setIs_change(int is_change) {
            this.is_change = is_change;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setRing_time(int ring_time) {
            this.ring_time = ring_time;
        }

        public void setSet_number(String set_number) {
            this.set_number = set_number;
        }

        public void setTotal_sum(int total_sum) {
            this.total_sum = total_sum;
        }

        public void setUser_status(boolean user_status) {
            this.user_status = user_status;
        }

        public void setValidity_datetime(long validity_datetime) {
            this.validity_datetime = validity_datetime;
        }
    }

    /**
     * One selectable voice with a numeric id plus name, sex, url and a separate voice string; id
     * defaults to 0 if never set, so a 0 id needs a check before it is used as a key.
     */
    public static class VoiceBean implements Serializable {

        private int id;
        private String name;
        private String sex;
        private String url;
        private String voice;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getUrl() {
            return url;
        }

        public String getVoice() {
            return voice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
