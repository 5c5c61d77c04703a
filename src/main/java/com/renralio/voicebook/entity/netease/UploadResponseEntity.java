/*
 * Carries six values: status, message, voice token, username, voice name and a valid audio time
 * held as a double. All are handled by plain getters and setters. The class implements
 * Serializable, and every field is a primitive or a String, so instances can go through Java
 * serialization.
 */
package com.renralio.voicebook.entity.netease;

import java.io.Serializable;

public class UploadResponseEntity implements Serializable {

    private int status;
    private String message;
    private String voice_token;
    private String username;
    private String voice_name;
    /**
     * A double, so fractional values are kept. toString prints it in Java's default double form,
     * for example 12.5 or 3.0.
     */
    private double valid_audio_time;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public double getValid_audio_time() {
        return valid_audio_time;
    }

    public String getVoice_name() {
        return voice_name;
    }

    public String getVoice_token() {
        return voice_token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValid_audio_time(double valid_audio_time) {
        this.valid_audio_time = valid_audio_time;
    }

    public void setVoice_name(String voice_name) {
        this.voice_name = voice_name;
    }

    public void setVoice_token(String voice_token) {
        this.voice_token = voice_token;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order and quotes only the string values.
        return "UploadResponseEntity{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", voice_token='" + voice_token + '\'' +
                ", username='" + username + '\'' +
                ", voice_name='" + voice_name + '\'' +
                ", valid_audio_time=" + valid_audio_time +
                '}';
    }
}
