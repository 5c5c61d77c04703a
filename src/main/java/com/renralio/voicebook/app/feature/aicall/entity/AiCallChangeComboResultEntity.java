/*
 * Holds the result of a combo-change request: an int type plus a nested ResultBean whose string
 * fields cover a message, originProduct and preProduct, payment fee and type, a time and tips.
 * Both classes carry only plain getters and setters with no checks, so any string field can be
 * null and type stays 0 when never set.
 */
package com.renralio.voicebook.app.feature.aicall.entity;

import java.io.Serializable;

public class AiCallChangeComboResultEntity implements Serializable {

    private ResultBean result;
    private int type;

    public ResultBean getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared static so it can be built and serialized without an outer instance; it is also
     * Serializable, which lets the outer object serialize along with its result.
     */
    public static class ResultBean implements Serializable {

        private String message;
        private String originProduct;
        /**
         * Fee is kept as text here, unlike the int payFee in AiCallUnpaidEntity, so callers must
         * parse it before doing arithmetic.
         */
        private String payFee;
        private String payType;
        private String preProduct;
        private String time;
        private String tips;

        public String getMessage() {
            return message;
        }

        public String getOriginProduct() {
            return originProduct;
        }

        public String getPayFee() {
            return payFee;
        }

        public String getPayType() {
            return payType;
        }

        public String getPreProduct() {
            return preProduct;
        }

        public String getTime() {
            return time;
        }

        public String getTips() {
            return tips;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOriginProduct(String originProduct) {
            this.originProduct = originProduct;
        }

        public void setPayFee(String payFee) {
            this.payFee = payFee;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPreProduct(String preProduct) {
            this.preProduct = preProduct;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
