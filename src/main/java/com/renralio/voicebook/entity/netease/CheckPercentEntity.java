/*
 * Carries a status code, a message, a request id and a percent value kept as text, all through
 * plain getters and setters. toString prints all four fields.
 */
package com.renralio.voicebook.entity.netease;

public class CheckPercentEntity {
    private String message;
    /**
     * Kept as a String, so callers must parse it before any arithmetic on it.
     */
    private String percent;
    private String request_id;
    private int status;

    public String getMessage() {
        return message;
    }

    public String getPercent() {
        return percent;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints status first, then message, request_id and percent, with each string quoted; a
        // null field prints as null.
        return "CheckPercentEntity{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", request_id='" + request_id + '\'' +
                ", percent='" + percent + '\'' +
                '}';
    }
}
