/*
 * Holds four values, a status code, a message, a request id and an audio string, set and read only
 * through plain accessors that do no checks.
 */
package com.renralio.voicebook.entity.netease;

public class TTSEntity  {

    private int status;
    private String message;
    private String request_id;
    /**
     * Stored as plain text; nothing in this class decodes it or checks its format.
     */
    private String audio;

    public String getAudio() {
        return audio;
    }

    public String getMessage() {
        return message;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getStatus() {
        return status;
    }


    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
