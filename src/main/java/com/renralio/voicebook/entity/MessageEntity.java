/*
 * Holds one chat-list entry that is either a tip or a user message, together with display data and
 * an optional SeekBar reference attached through setSeekBar. Each constructor builds messageId
 * from its timestamp, prefixed by the user phone in the user constructors. Equality and hashing
 * use only that id, so two entries made for the same phone and timestamp count as one in sets and
 * maps. Unlike the other fields, messageType, userPhone, timestamp and messageId have no setter
 * and keep their constructed values.
 */
package com.renralio.voicebook.entity;

import android.widget.SeekBar;

public class MessageEntity implements Cloneable {
    private MessageType messageType;
    private String messageId;
    private String avatar;
    private String nick;
    private String userPhone;
    private Long timestamp;
    private String content;
    private Boolean ended;
    /**
     * A view reference carried alongside the data; equals, hashCode and toString ignore it.
     */
    private SeekBar seekBar;
    /**
     * 消息类型
     */
    public static enum MessageType {
        SYSTEM_TIP(0),
        USER_TIP(1),
        USER_MESSAGE(2);

        int value = 0;

        /**
         * Maps a stored int back to a constant, and any value other than 0, 1 or 2 falls back to
         * SYSTEM_TIP, e.g. valueOf(7) gives SYSTEM_TIP.
         */
        public static MessageType valueOf(int value) {
            switch (value) {
                case 0:
                    return SYSTEM_TIP;
                case 1:
                    return USER_TIP;
                case 2:
                    return USER_MESSAGE;
                default:
                    break;
            }

            return SYSTEM_TIP;
        }

        private MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sets avatar, nick and content to empty strings and ended to false. The id is plain string
     * concatenation, e.g. phone "u1" and timestamp 42 give "u142", and a null phone gives
     * "null42".
     */
    public MessageEntity(MessageType messageType, String userPhone, Long timestamp) {
        this.messageType = messageType;
        this.avatar = "";
        this.nick = "";
        this.userPhone = userPhone;
        this.timestamp = timestamp;
        this.content = "";
        this.ended = false;
        this.messageId = userPhone + timestamp;
    }
    /**
     * 系统提示消息
     */
    public MessageEntity(MessageType messageType, Long timestamp, String message) {
        // Leaves avatar, nick, userPhone, ended and seekBar null, so getEnded and getUserPhone
        // return null for entries built here. The id is the timestamp alone, e.g. 42 gives "42".
        this.messageType = messageType;
        this.timestamp = timestamp;
        this.content = message;
        this.messageId = timestamp + "";
    }
    /**
     * 构造函数
     *
     * @param messageType 消息类型，用户消息
     * @param avatar      头像
     * @param nick        昵称
     * @param userPhone   唯一标识，用户手机号
     * @param timestamp   发送时间
     */
    public MessageEntity(MessageType messageType, String avatar, String nick, String userPhone, Long timestamp) {
        this.messageType = messageType;
        this.avatar = avatar;
        this.nick = nick;
        this.userPhone = userPhone;
        this.timestamp = timestamp;
        this.content = "";
        this.ended = false;
        this.messageId = userPhone + timestamp;
    }

    /**
     * 构造函数
     *
     * @param messageType 消息类型，用户消息
     * @param avatar      头像
     * @param nick        昵称
     * @param userPhone   唯一标识，用户手机号
     * @param timestamp   发送时间
     */
    public MessageEntity(MessageType messageType, String avatar, String nick, String userPhone, Long timestamp, String content, Boolean ended) {
        // Uses the same id rule as the other user constructors, but content and ended come from
        // the caller and may be null.
        this.messageType = messageType;
        this.avatar = avatar;
        this.nick = nick;
        this.userPhone = userPhone;
        this.timestamp = timestamp;
        this.content = content;
        this.ended = ended;
        this.messageId = userPhone + timestamp;
    }

    /**
     * 获取消息类型
     */
    public MessageType getMessageType() {
        return messageType;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setEnded(Boolean ended) {
        this.ended = ended;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取头像
     */
    public String getAvatar() {
        return avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * 获取昵称
     */
    public String getNick() {
        return nick;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        MessageEntity that = (MessageEntity) obj;

        // Compares ids only. Every constructor sets messageId by string concatenation, which never
        // yields null, so this needs no null guard.
        return messageId.equals(that.messageId);

    }

    public String getContent() {
        return content;
    }

    public Boolean getEnded() {
        return ended;
    }

    public SeekBar getSeekBar() {
        return seekBar;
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
                '}';
    }
}
