/*
 * Wraps a list of queue entries, each with a type string, a data string and a flag for whether it
 * has been shown. QueueDTO, and the update bean nested inside it, are inner classes without
 * static, so each instance is tied to an enclosing instance. setQueue stores the list it is given,
 * and getQueue returns that same list. Nothing here orders, filters or marks the entries.
 */
package com.renralio.voicebook.entity.main;

import java.util.List;

public class HomeShowQueueBean {
    private List<QueueDTO> queue;

    public List<QueueDTO> getQueue() {
        return queue;
    }

    public void setQueue(List<QueueDTO> queue) {
        this.queue = queue;
    }

    /**
     * Creating one needs an enclosing HomeShowQueueBean, as in outer.new QueueDTO(type). hasShow
     * starts false until setHasShow changes it.
     */
    public class QueueDTO {

        private String type;
        private String data;
        /**
         * 是否已经展示
         */
        private boolean hasShow;

        /**
         * Sets only the type, so data stays null and hasShow stays false.
         */
        public QueueDTO(String type) {
            this.type = type;
        }

        /**
         * Leaves every field at its default: null strings and a false flag.
         */
        public QueueDTO() {
        }

        public String getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public boolean isHasShow() {
            return hasShow;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setHasShow(boolean hasShow) {
            this.hasShow = hasShow;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Nested without static inside QueueDTO, so an instance needs a QueueDTO, which in turn
         * needs an outer bean. The two boolean accessors are named isIsEnforced and isIsShow,
         * paired with setIsEnforced and setIsShow.
         */
        public class appUpdateBean {
            private String content;
            private String description;
            private boolean isEnforced;
            private boolean isShow;
            private String tips;
            private String title;

            public String getContent() {
                return content;
            }

            public String getDescription() {
                return description;
            }

            public String getTips() {
                return tips;
            }

            public String getTitle() {
                return title;
            }

            public boolean isIsEnforced() {
                return isEnforced;
            }

            public boolean isIsShow() {
                return isShow;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setIsEnforced(boolean isEnforced) {
                this.isEnforced = isEnforced;
            }

            public void setIsShow(boolean isShow) {
                this.isShow = isShow;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
