/*
 * A chat message, or a tip shown in the message list, whose identity is a messageId derived from
 * the sender's phone and timestamp. equals and hashCode use only messageId, so content, the ended
 * flag and playback fields can change without the message turning into a different one.
 * MessageType maps each kind of message to a stable int code, and valueOf(int) turns a stored code
 * back into a type.
 */
package com.renralio.voicebook.entity.caption;

import android.widget.SeekBar;

public class MessageEntity implements Cloneable {

    private MessageType messageType;
    private String messageId;

    private String userAvatar;
    private String userNick;
    private String userPhone;
    private Long timeStamp;
    private String content;
    private Boolean ended;
    private String path;
    //用于文件播放设置播放条
    private SeekBar seekBar;
    //用于单文件播放
    private long totalTime;

    public MessageEntity() {
    }

    public MessageEntity(MessageType messageType, Long timeStamp, String content) {
        this.messageType = messageType;
        this.timeStamp = timeStamp;
        this.content = content;
        // The id is just the timestamp as text, for example 1000 gives "1000"; a null timestamp
        // gives "null".
        this.messageId = "" + timeStamp;
    }

    public MessageEntity(MessageType messageType, String userPhone, Long timeStamp) {
        this.messageType = messageType;
        this.userAvatar = "";
        this.userNick = "";
        this.userPhone = userPhone;
        this.timeStamp = timeStamp;
        this.content = "";
        this.ended = false;
        // The id joins phone and timestamp, for example "138" and 1000 give "1381000". A null
        // phone becomes "null" in the string, giving "null1000".
        this.messageId = this.userPhone + this.timeStamp;
    }

    public MessageEntity(MessageType messageType, String userAvatar, String userNick, String userPhone, Long timeStamp) {
        this.messageType = messageType;
        this.userAvatar = userAvatar;
        this.userNick = userNick;
        this.userPhone = userPhone;
        this.timeStamp = timeStamp;
        this.content = "";
        this.ended = false;
        this.messageId = this.userPhone + this.timeStamp;
    }

    public MessageEntity(MessageType messageType, String userAvatar, String userNick, String userPhone, Long timeStamp, String content, Boolean ended) {
        this.messageType = messageType;
        this.userAvatar = userAvatar;
        this.userNick = userNick;
        this.userPhone = userPhone;
        this.timeStamp = timeStamp;
        this.content = content;
        this.ended = ended;
        // The id is built from userPhone and timeStamp here. The content and ended values passed
        // in have no effect on identity.
        this.messageId = this.userPhone + this.timeStamp;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getUserAvatar() {
        return userAvatar;

    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;

    }

    public String getUserNick() {
        return userNick;

    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;

    }

    public String getUserPhone() {
        return userPhone;
    }

    public Long getTimestamp() {
        return timeStamp;

    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
        // The id is rebuilt so it follows the new timestamp. Unlike the constructors, a null or
        // empty phone adds "" here, so phone null and timestamp 1000 give "1000" and not
        // "null1000".
        this.messageId = (this.userPhone == null || this.userPhone.isEmpty() ? "" : this.userPhone) + this.timeStamp;

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;

    }

    public Boolean getEnded() {
        return ended;

    }

    public void setEnded(Boolean ended) {
        this.ended = ended;

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageEntity that = (MessageEntity) o;
        // messageId is null after the no-arg constructor until setTimeStamp runs, and it must be
        // set before equals or hashCode is called.
        return messageId.equals(that.messageId);
    }

    @Override
    public int hashCode() {
        return messageId.hashCode();
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                ", messageId='" + messageId + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", content=" + content +
                ", ended=" + ended +
                ",path=" + path +
                ",totalTime=" + totalTime +
                '}';

    }

    public enum MessageType {
        SYSTEM_TIP(0), USER_TIP(1), USER_MESSAGE(2), FAR_TIP(3), CLOSE_TIP(4), SEND_MESSAGE(5), T2V_TIP(6), OFFLINE_TIP(7);
        public int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * This overload takes an int and sits beside the enum's built-in valueOf(String). Any code
         * outside 0 to 7, for example 9 or -1, falls back to SYSTEM_TIP and does not throw.
         */
        public static MessageType valueOf(int value) {
            switch (value) {
                case 0:
                    return SYSTEM_TIP;
                case 1:
                    return USER_TIP;
                case 2:
                    return USER_MESSAGE;
                case 3:
                    return FAR_TIP;
                case 4:
                    return CLOSE_TIP;
                case 5:
                    return SEND_MESSAGE;
                case 6:
                    return T2V_TIP;
                case 7:
                    return OFFLINE_TIP;
                default:
                    return SYSTEM_TIP;
            }
        }
    }

}
