/*
 * Holds several lists of selectable options, all built from one shared option type. Each option
 * can carry any mix of five id/name pairs plus a free-text value and a selection flag. getId and
 * getSelectName hide which pair is filled by taking the first non-empty id or name in a fixed
 * order, so callers can treat every list alike. Nothing links the six lists to each other.
 */
package com.renralio.voicebook.entity.login;

import java.util.List;

public class SelectIdentityEntity {

    /**
     * Six independent option groups. The setters store the caller's list as is, with no copy or
     * validation, and the getters return that same reference, which is null until set.
     */
    private List<SelectIdentityInfo> channelResearchOptions;
    private List<SelectIdentityInfo> dailyLifeNeedOptions;
    private List<SelectIdentityInfo> hearNormalOptions;
    private List<SelectIdentityInfo> hearPoorOptions;
    private List<SelectIdentityInfo> hearingLossLevelsOptions;
    private List<SelectIdentityInfo> productAttentionOptions;

    public List<SelectIdentityInfo> getChannelResearchOptions() {
        return channelResearchOptions;
    }

    public List<SelectIdentityInfo> getDailyLifeNeedOptions() {
        return dailyLifeNeedOptions;
    }

    public List<SelectIdentityInfo> getHearNormalOptions() {
        return hearNormalOptions;
    }

    public List<SelectIdentityInfo> getHearPoorOptions() {
        return hearPoorOptions;
    }

    public List<SelectIdentityInfo> getHearingLossLevelsOptions() {
        return hearingLossLevelsOptions;
    }

    public List<SelectIdentityInfo> getProductAttentionOptions() {
        return productAttentionOptions;
    }

    public void setChannelResearchOptions(List<SelectIdentityInfo> channelResearchOptions) {
        this.channelResearchOptions = channelResearchOptions;
    }

    public void setDailyLifeNeedOptions(List<SelectIdentityInfo> dailyLifeNeedOptions) {
        this.dailyLifeNeedOptions = dailyLifeNeedOptions;
    }

    public void setHearNormalOptions(List<SelectIdentityInfo> hearNormalOptions) {
        this.hearNormalOptions = hearNormalOptions;
    }

    public void setHearPoorOptions(List<SelectIdentityInfo> hearPoorOptions) {
        this.hearPoorOptions = hearPoorOptions;
    }

    public void setHearingLossLevelsOptions(List<SelectIdentityInfo> hearingLossLevelsOptions) {
        this.hearingLossLevelsOptions = hearingLossLevelsOptions;
    }

    public void setProductAttentionOptions(List<SelectIdentityInfo> productAttentionOptions) {
        this.productAttentionOptions = productAttentionOptions;
    }

    /**
     * One option entry used by every list. The five id/name pairs are alternatives, resolved by
     * getId and getSelectName rather than by which list the entry sits in.
     */
    public static class SelectIdentityInfo {

        /**
         * Ids are kept as strings and only turned into numbers inside getId.
         */
        private String channel_id;
        private String channel_name;
        private String need_id;
        private String need_name;
        private String option_id;
        private String name;
        private String level_id;
        private String level_name;
        private String attention_id;
        private String attention_name;

        /**
         * Per-item state not tied to any id/name pair: edName starts as an empty string and
         * isSelect as false, so a fresh item reads as unselected with no text.
         */
        private String edName = "";
        private boolean isSelect = false;

        public String getAttention_id() {
            return attention_id;
        }

        public String getAttention_name() {
            return attention_name;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getEdName() {
            return edName;
        }

        /**
         * Takes the first non-null, non-empty id in the order option_id, level_id, attention_id,
         * need_id, channel_id, then parses it. For example, option_id "" and level_id "4" give 4,
         * and all five null or empty give -1.
         */
        public int getId() {
            String id = "";
            if (option_id != null && !option_id.isEmpty()) {
                id = option_id;
            } else if (level_id != null && !level_id.isEmpty()) {
                id = level_id;
            } else if (attention_id != null && !attention_id.isEmpty()) {
                id = attention_id;
            } else if (need_id != null && !need_id.isEmpty()) {
                id = need_id;
            } else if (channel_id != null && !channel_id.isEmpty()) {
                id = channel_id;
            } else {
                return -1;
            }
            // Only the chosen field is parsed. If it holds text that is not a plain integer, such
            // as "4a" or " 4", Integer.parseInt throws NumberFormatException instead of falling
            // back to the next field.
            return Integer.parseInt(id);
        }

        public String getLevel_id() {
            return level_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getName() {
            return name;
        }

        public String getNeed_id() {
            return need_id;
        }

        public String getNeed_name() {
            return need_name;
        }

        public String getOption_id() {
            return option_id;
        }

        /**
         * Same fallback as getId but over names, in the order name, level_name, attention_name,
         * need_name, channel_name, returning "" when all are empty. Each method checks only its
         * own fields, so an item with option_id "1", name null and level_name "x" reports id 1
         * with name "x".
         */
        public String getSelectName() {
            String name = "";

            if (this.name != null && !this.name.isEmpty()) {
                name = this.name;
            } else if (this.level_name != null && !this.level_name.isEmpty()) {
                name = this.level_name;
            } else if (this.attention_name != null && !this.attention_name.isEmpty()) {
                name = this.attention_name;
            } else if (this.need_name != null && !this.need_name.isEmpty()) {
                name = this.need_name;
            } else if (this.channel_name != null && !this.channel_name.isEmpty()) {
                name = this.channel_name;
            } else
                return "";

            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setAttention_id(String attention_id) {
            this.attention_id = attention_id;
        }

        public void setAttention_name(String attention_name) {
            this.attention_name = attention_name;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setEdName(String edName) {
            this.edName = edName;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeed_id(String need_id) {
            this.need_id = need_id;
        }

        public void setNeed_name(String need_name) {
            this.need_name = need_name;
        }

        public void setOption_id(String option_id) {
            this.option_id = option_id;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
