/*
 * Describes a membership card: its level, whether it is current, its name, its pay options and a
 * remaining-time value. getMessage and getName turn the stored values into display text, and
 * getMessage uses getRemainderHour for the number shown. PayInfo is a static nested holder for one
 * pay option.
 */
package com.renralio.voicebook.entity.pay;

import com.renralio.voicebook.util.InputValidator;

import java.util.List;

public class CardEntity {
    private int cardLevel;
    private boolean isCurrent;
    private String name;
    private List<PayInfo> payInfos;
    private int remainderTime;

    public int getCardLevel() {
        return cardLevel;
    }

    /**
     * The flag chooses between the translation text and the voice-training text. A remainderTime
     * of 0 gives the unlimited text; any other value puts getRemainderHour's result in the middle,
     * so 90 gives 1.5.
     */
    public String getMessage(boolean isTranslate) {
        if (isTranslate) {
            if (remainderTime == 0) {
                return "每天无限时间使用悬浮翻译和远距离翻译";
            } else {
                return "每天" + getRemainderHour() + "小时使用悬浮翻译和远距离翻译";
            }
        } else {
            if (remainderTime == 0) {
                return "每天无限时间使用语训功能";
            } else {
                return "每天" + getRemainderHour() + "小时使用语训功能";
            }
        }
    }

    /**
     * Checks the characters 铜, 银, 金 and 钻 in that order, and the first match returns a fixed
     * display name. If InputValidator.isBlank accepts the name, or none of the four characters
     * matches, the stored name is returned unchanged.
     */
    public String getName() {
        if (!InputValidator.isBlank(name)) {
            if (name.contains("铜")) {
                return "语训铜卡";
            } else if (name.contains("银")) {
                return "语训银卡";
            } else if (name.contains("金")) {
                return "语训金卡";
            } else if (name.contains("钻")) {
                return "语训钻卡";
            }
        }
        return name;
    }

    public List<PayInfo> getPayInfos() {
        return payInfos;
    }

    /**
     * Divides by 60 both as a float and as an int. The float text is returned only when a positive
     * fractional part remains: 90 gives "1.5", 120 gives "2" rather than "2.0", and -90 gives
     * "-1".
     */
    public String getRemainderHour() {
        float remainderHour = remainderTime / 60f;
        int temp = remainderTime / 60;
        if (remainderHour - temp > 0) {
            return remainderHour + "";
        } else {
            return temp + "";
        }
    }

    public int getRemainderTime() {
        return remainderTime;
    }

    public boolean isIsCurrent() {
        return isCurrent;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayInfos(List<PayInfo> payInfos) {
        this.payInfos = payInfos;
    }

    public void setRemainderTime(int remainderTime) {
        this.remainderTime = remainderTime;
    }

    /**
     * Static, so it can be created without a CardEntity. Its fields are plain values with no
     * derived logic.
     */
    public static class PayInfo {
        private int cardStatus;
        private String message;
        private int month;
        private int originPrice;
        private int price;
        private int productNumber;
        private String tips;

        public int getCardStatus() {
            return cardStatus;
        }

        public String getMessage() {
            return message;
        }

        public int getMonth() {
            return month;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public int getPrice() {
            return price;
        }

        public int getProductNumber() {
            return productNumber;
        }

        public String getTips() {
            return tips;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setProductNumber(int productNumber) {
            this.productNumber = productNumber;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
