/*
 * Models one message of an AI call exchange. msg_type separates requests, responses and errors,
 * event names the step of the call, and from tells which side or channel produced it. saying holds
 * the spoken text or a status marker. history nests earlier messages of the same type, so one
 * entity can carry a whole prior exchange. Each field is a plain value behind a getter and setter
 * with no validation, and Serializable lets the tree, history included, be written with Java
 * serialization as long as the list itself is serializable.
 */
package com.renralio.voicebook.app.feature.aicall.entity.eyuai;

import java.io.Serializable;
import java.util.List;

public class AiCallEyuaiEntity implements Serializable {

    private String user_id;
    private String app_type;//用户端类型
    private String uuid;//账号
    private String msg_type;//request的 什么都可以 response文本 等多媒体类型看音频等 error错误
    private String message;//"{\"user_id\":\"test111\",\"app_type\":\"e_sound\",\"uuid\":\"1\",\"msg_type\":\"request\",\"data\":\"\",\"event\":\"\"}"
    /**
     * event and from are free strings, and nothing here restricts them to the names listed in
     * these notes.
     */
    private String event;//事件 prologue开场白 listen拾音开启 play_dubs语音播放 play_dubs_stop 语音播放结束 can_answer结束用户回答意图 can_dial_out可拨打电话 call_terminate通话结束 hang_up挂机 endpoint检测语音端点 session_resume连接前置通话数据 ledger_params意图参
    private String from;//对方还是用户 text asr endpoint title respond speak follow
    private String saying;//说的话 Calling自动拨打过程中 DialStr 拨打电话 TerminateStr 会通方式 asr_begin asr回复开始 asr_midway正在回复 asr_end回复结束
    private String dubs_url;//音视频
    private String phone_number;//手机号码
    /**
     * Each element may carry its own history, so the structure can nest to any depth. It stays
     * null until setHistory is called.
     */
    private List<AiCallEyuaiEntity> history;

    public String getAppType() {
        return app_type;
    }

    public String getDubsUrl() {
        return dubs_url;
    }

    public String getEvent() {
        return event;
    }

    public String getFrom() {
        return from;
    }

    public List<AiCallEyuaiEntity> getHistory() {
        return history;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgType() {
        return msg_type;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getSaying() {
        return saying;
    }

    public String getUserId() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppType(String app_type) {
        this.app_type = app_type;
    }

    public void setDubsUrl(String dubs_url) {
        this.dubs_url = dubs_url;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHistory(List<AiCallEyuaiEntity> history) {
        this.history = history;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setSaying(String saying) {
        this.saying = saying;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * history prints through List.toString, which calls each element's toString, so nested
     * histories print in full.
     */
    @Override
    public String toString() {
        return "AiCallEyuaiEntity{" +
                "user_id='" + user_id + '\'' +
                ", app_type='" + app_type + '\'' +
                ", uuid='" + uuid + '\'' +
                ", msg_type='" + msg_type + '\'' +
                ", message='" + message + '\'' +
                ", event='" + event + '\'' +
                ", from='" + from + '\'' +
                ", saying='" + saying + '\'' +
                ", dubs_url='" + dubs_url + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", history=" + history +
                '}';
    }
}
