/*
 * Maps the response for one AI call record's detail. errcode and errmsg report the outcome,
 * phone_data identifies the number and SIM, phone_recording gives timing and the recording URL,
 * and record_content lists the transcript lines. The nested static beans and the content list are
 * plain holders whose shape follows the sample JSON above, key for key. No field is checked or
 * defaulted, so if a response lacks a block, that block's getter returns null.
 */
package com.renralio.voicebook.app.feature.aicall.entity.log;

import java.util.List;

public class AiCallRecordDetailEntity {


    /**
     * errcode : N10103
     * errmsg : 获取成功
     * phone_data : {"phone_location":"北京市","phone_number":"137****5672","sim_id":"1"}
     * phone_recording : {"call_datetime":1551340270,"record_begin":0}
     * record_content : [{"content":"你好","timestamp":1551339526,"record":"你好啊","saying":"order","scenario":"举个例子"}]
     * record_time : 1
     */

    private String errcode;
    /**
     * A string code like the sample's rather than an int, so comparisons must use equals.
     */
    private String errmsg;
    private PhoneDataBean phone_data;
    private PhoneRecordingBean phone_recording;
    /**
     * Elements are AiCallRecordContentEntity items. Their itemType and beforeRecord are absent
     * from the sample, so after mapping they stay 0 and null unless set afterwards.
     */
    private List<AiCallRecordContentEntity> record_content;
    /**
     * A primitive int, so a missing value reads 0.
     */
    private int record_time;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PhoneDataBean getPhone_data() {
        return phone_data;
    }

    public PhoneRecordingBean getPhone_recording() {
        return phone_recording;
    }

    public List<AiCallRecordContentEntity> getRecord_content() {
        return record_content;
    }

    public int getRecord_time() {
        return record_time;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPhone_data(PhoneDataBean phone_data) {
        this.phone_data = phone_data;
    }

    public void setPhone_recording(PhoneRecordingBean phone_recording) {
        this.phone_recording = phone_recording;
    }

    public void setRecord_content(List<AiCallRecordContentEntity> record_content) {
        this.record_content = record_content;
    }

    public void setRecord_time(int record_time) {
        this.record_time = record_time;
    }

    /**
     * Static, so instances exist without an enclosing AiCallRecordDetailEntity.
     */
    public static class PhoneDataBean {
        /**
         * phone_location : 北京市
         * phone_number : 137****5672
         * sim_id : 1
         */

        private String phone_location;
        private String phone_number;
        private String sim_id;

        public String getPhone_location() {
            return phone_location;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getSim_id() {
            return sim_id;
        }

        public void setPhone_location(String phone_location) {
            this.phone_location = phone_location;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setSim_id(String sim_id) {
            this.sim_id = sim_id;
        }
    }

    /**
     * record_url is not in the sample, so it is null when a response omits it. Both times are
     * longs stored without conversion, and the sample's record_begin is 0.
     */
    public static class PhoneRecordingBean {
        /**
         * call_datetime : 1551340270
         * record_begin : 0
         */

        private long call_datetime;
        private long record_begin;
        private String record_url;

        public long getCall_datetime() {
            return call_datetime;
        }

        public long getRecord_begin() {
            return record_begin;
        }

        public String getRecord_url() {
            return record_url;
        }

        public void setCall_datetime(long call_datetime) {
            this.call_datetime = call_datetime;
        }

        public void setRecord_begin(long record_begin) {
            this.record_begin = record_begin;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }
    }

}
