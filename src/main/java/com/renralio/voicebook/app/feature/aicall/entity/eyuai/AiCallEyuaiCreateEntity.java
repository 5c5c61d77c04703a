/*
 * Carries the request that starts an AI call session, following the keys in the sample payload
 * below. It also holds the call details that the sample's message field carries. Both groups sit
 * side by side as flat fields, so the message string and caller_num, callee_num and the rest are
 * set independently and nothing keeps them in step. The accessors only store and return values,
 * and is_created is read through isIsCreated.
 */
package com.renralio.voicebook.app.feature.aicall.entity.eyuai;

import java.io.Serializable;

public class AiCallEyuaiCreateEntity implements Serializable {

    /**
     * user_id : test111
     * app_type : e_sound
     * uuid : test11111
     * msg_type : request
     * event : create_session
     * from : text
     * is_created : false
     */

    private String user_id;
    private String app_type;
    private String uuid;
    private String msg_type;
    private String message;
    private String event;
    private String from;
    /**
     * A primitive boolean, so it reads false until set, which matches the sample's false.
     */
    private boolean is_created;

    //message中内容
    private String caller_num;
    private String callee_num;
    private String direction;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int assistant_type;
    /**
     * Typed as Object, so it holds whatever a caller or parser supplies, whether a string, a
     * number or a nested structure. Readers must check its type before use.
     */
    private Object sim_id;
    private String app_user_id;

    public String getAppType() {
        return app_type;
    }

    public String getAppUserId() {
        return app_user_id;
    }

    public int getAssistantType() {
        return assistant_type;
    }

    public String getCalleeNum() {
        return callee_num;
    }

    public String getCallerNum() {
        return caller_num;
    }

    public String getDirection() {
        return direction;
    }

    public String getEvent() {
        return event;
    }

    public String getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgType() {
        return msg_type;
    }

    public Object getSimId() {
        return sim_id;
    }

    public String getUserId() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The getter keeps the field's is_ prefix after the usual is, hence isIsCreated rather than
     * isCreated.
     */
    public boolean isIsCreated() {
        return is_created;
    }

    public void setAppType(String app_type) {
        this.app_type = app_type;
    }

    public void setAppUserId(String app_user_id) {
        this.app_user_id = app_user_id;
    }

    public void setAssistantType(int assistant_type) {
        this.assistant_type = assistant_type;
    }

    public void setCalleeNum(String callee_num) {
        this.callee_num = callee_num;
    }

    public void setCallerNum(String caller_num) {
        this.caller_num = caller_num;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIsCreated(boolean is_created) {
        this.is_created = is_created;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setSimId(Object sim_id) {
        this.sim_id = sim_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
