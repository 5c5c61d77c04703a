/*
 * A stored chat record built from a MessageEntity, with its identity defined only by key. equals
 * and hashCode both read key, so key must be non-null before records are compared or put in hash
 * collections.
 */
package com.renralio.voicebook.entity.caption;

public class ChatRecordEntity {

    private Integer id;
    private String key;
    private Integer mode;
    private Long timestamp;
    private String phoneNumber;
    private String content;
    private long totalTime;
    private String path;

    public ChatRecordEntity() {
    }

    public ChatRecordEntity(int mode, MessageEntity message) {
        // The id of -1 and the empty key act as placeholders. Every record made by this
        // constructor has key "", so they all compare equal until setKey gives each one its own
        // key.
        id = -1;
        key = "";
        this.mode = mode;
        timestamp = message.getTimestamp();
        phoneNumber = message.getUserPhone();
        // The content, path and total time are read from the message once. Later changes to the
        // message do not reach this record.
        content = message.getContent();
        path = message.getPath();
        totalTime = message.getTotalTime();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getPath() {
        if (path == null) {
            // A null path is turned into "" and stored, so callers never receive null from this
            // getter.
            path = "";
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ChatRecordEntity{" + "id=" + id + ", key='" + key + '\'' + ", mode=" + mode + ", timestamp=" + timestamp + ", phoneNumber='" + phoneNumber + '\'' + ", content='" + content + '\'' + ",path=" + path + ",totalTime=" + totalTime + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatRecordEntity that = (ChatRecordEntity) o;
        // Only key takes part in equality. Two records with the same key but different content or
        // timestamp count as equal.
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
