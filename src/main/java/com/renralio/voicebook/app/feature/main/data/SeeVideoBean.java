/*
 * Describes the result of a watch-video event: an event string plus EventData carrying a prompt
 * message, a reward id, a reward type and a nested RewardData holding an int distance. Fields left
 * unset stay null for objects and 0 for ints.
 */
package com.renralio.voicebook.app.feature.main.data;

public class SeeVideoBean {

    public String getEvent() {
        return event;
    }

    public EventData getEventData() {
        return eventData;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    /**
     * 事件
     */
    private String event;

    /**
     * 事件参数
     */
    private EventData eventData;

    /**
     * An inner, non-static class, so it can only be created through an enclosing SeeVideoBean;
     * rewardData stays null when it is not filled.
     */
    public class EventData{

        /**
         * 事件提示文案
         */
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public RewardData getRewardData() {
            return rewardData;
        }

        public void setRewardData(RewardData rewardData) {
            this.rewardData = rewardData;
        }

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        /**
         * 事件结果对应的参数数据
         */
        private RewardData rewardData;
        /**
         * 奖品ID
         */
        private int rewardId;
        /**
         * 奖励类型
         */
        private int rewardType;

    }

    /**
     * Also inner to SeeVideoBean, so creating one directly needs an outer instance; distance
     * defaults to 0.
     */
    public class RewardData{
        private int distance;

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
