/*
 * Holds one row of the AI call log list: the contact's name, number and location, the last
 * recorded line, read and status codes, and the recording start time. Codes are kept as raw ints,
 * and the notes above some fields give their meanings, but nothing here checks that a value is in
 * range. Unlike the conversation entities it has no item-type field, so every row reports the same
 * view type to the multi-type adapter.
 */
package com.renralio.voicebook.app.feature.aicall.entity.log;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AiCallLogDataEntity implements MultiItemEntity {

    /**
     * is_intervention : 1
     * is_read : 1
     * last_content : 你好啊
     * mark_type : 3
     * name : 张三
     * phone_location : 北京市
     * phone_number : 136****4321
     * record_begin : 1551154329
     * sim_id : 1
     */

    //AI通话状态(1:绿色，呼通;2:黄色，接通;3:蓝色，用户通话失败;4:灰色，用户遇到问题未处理;5:紫色，用户让人工接临时插队)
    private int is_intervention;
    /**
     * 0:未读;
     * 1:已读
     */
    private int is_read;
    private String last_content;// 通话最后一条录音
    /**
     * 0:一通，未联系;
     * 1:红，有意向客户;
     * 2:黄，忙;
     * 3:橙，无意向客户;
     * 4:蓝，关机;
     * 5:黑，空号;
     * 6:绿，其他;
     * 7:灰，无人接听
     * 8:紫，客户有问题未处理
     * 9:玫红，客户让人工接临时插队
     */
    private int mark_type;
    private String name;
    private String phone_location;
    private String phone_number;

    /**
     * Stored as a long with no conversion, like the sample record_begin value.
     */
    private long record_begin;

    /**
     * sim_id is a String here, while the create request types it as Object, so the two values do
     * not move between entities without conversion.
     */
    private String sim_id;
    private String url;
    private String uuid;


    public int getIs_intervention() {
        return is_intervention;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Always returns 0, so every log row uses one view type whatever its mark or status.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getLast_content() {
        return last_content;
    }

    public int getMark_type() {
        return mark_type;
    }

    public String getName() {
        return name;
    }

    public String getPhone_location() {
        return phone_location;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public long getRecord_begin() {
        return record_begin;
    }

    public String getSim_id() {
        return sim_id;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIs_intervention(int is_intervention) {
        this.is_intervention = is_intervention;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setLast_content(String last_content) {
        this.last_content = last_content;
    }

    public void setMark_type(int mark_type) {
        this.mark_type = mark_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_location(String phone_location) {
        this.phone_location = phone_location;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setRecord_begin(long record_begin) {
        this.record_begin = record_begin;
    }

    public void setSim_id(String sim_id) {
        this.sim_id = sim_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
