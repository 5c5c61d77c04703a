/*
 * Holds one entry of a chat message stream with its type, text, end flag, id, time and send
 * status.
 */
package com.renralio.voicebook.entity.caption;

public class CarChatMsgBean {
    /*
     *@describe 对话流的内容信息
     */

    private int type;
    private boolean isEnd;
    private String content;
    private String contentUid;
    private long timestamp;
    private int sendStatus;

    public CarChatMsgBean() {
    }

    /**
     * This constructor leaves contentUid null, and timestamp and sendStatus at 0.
     */
    public CarChatMsgBean(int type, boolean isEnd, String content) {
        this.type = type;
        this.isEnd = isEnd;
        this.content = content;
    }

    /**
     * Only sendStatus is left unset here, so it stays at 0 until setSendStatus is called.
     */
    public CarChatMsgBean(int type, boolean isEnd, String contentUid, String content, long timestamp) {
        this.type = type;
        this.isEnd = isEnd;
        this.contentUid = contentUid;
        this.content = content;
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUid() {
        return contentUid;
    }

    public void setContentUid(String contentUid) {
        this.contentUid = contentUid;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
