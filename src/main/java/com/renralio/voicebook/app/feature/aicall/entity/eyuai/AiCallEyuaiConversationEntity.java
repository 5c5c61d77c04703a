/*
 * Holds one turn of an AI call conversation for a multi-type list. getItemType supplies the
 * adapter's view type, and the two constants split it into the other party's turns and the user's
 * own. The remaining fields are plain strings set and read through paired accessors with no checks
 * or defaults, so any of them may be null. Serializable lets a whole entity be written with Java
 * serialization.
 */
package com.renralio.voicebook.app.feature.aicall.entity.eyuai;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AiCallEyuaiConversationEntity implements MultiItemEntity, Serializable {

    /**
     * Item type for turns from the other party. A multi-type adapter tells turns apart by
     * comparing getItemType with this and USER_ITEM_TYPE.
     */
    public static final int OTHER_ITEM_TYPE = 1;
    public static final int USER_ITEM_TYPE = 2;

    /**
     * Stays 0 until setItemType runs, and 0 matches neither constant above.
     */
    private int itemType;
    private String user_id;
    private String app_type;//用户端类型
    private String uuid;//账号
    private String msg_type;//request的 什么都可以 response文本 等多媒体类型看音频等
    private String event;//事件
    private String saying;//说的话
    /**
     * Holds raw JSON text as a single string, as the sample shows; nothing here parses it.
     */
    private String message;//"{\"user_id\":\"test111\",\"app_type\":\"e_sound\",\"uuid\":\"1\",\"msg_type\":\"request\",\"data\":\"\",\"event\":\"\"}"
    private String dubs_url;//音视频
    private String from;//对方还是用户 text asr title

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

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgType() {
        return msg_type;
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

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(String msg_type) {
        this.msg_type = msg_type;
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
     * Lists every field, including the raw message text, so one call prints a whole turn for
     * logging.
     */
    @Override
    public String toString() {
        return "AiCallEyuaiConversationEntity{" +
                "itemType=" + itemType +
                ", user_id='" + user_id + '\'' +
                ", app_type='" + app_type + '\'' +
                ", uuid='" + uuid + '\'' +
                ", msg_type='" + msg_type + '\'' +
                ", event='" + event + '\'' +
                ", saying='" + saying + '\'' +
                ", message='" + message + '\'' +
                ", dubs_url='" + dubs_url + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
