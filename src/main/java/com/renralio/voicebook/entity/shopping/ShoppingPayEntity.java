/*
 * Carries the parameters of one payment request as plain strings, with getters and setters and no
 * logic. The package value is mapped through Gson's SerializedName because package is a reserved
 * word in Java and cannot be a field name. Unlike the other two shopping entities shown, this
 * class is not Serializable.
 */
package com.renralio.voicebook.entity.shopping;

import com.google.gson.annotations.SerializedName;

public class ShoppingPayEntity {
    private String appId;
    private String nonceStr;
    /**
     * Gson reads and writes the JSON key "package" through packageValue. Renaming the field keeps
     * this mapping, but removing the annotation would make Gson use the key "packageValue"
     * instead.
     */
    @SerializedName("package")
    private String packageValue;
    private String paySign;
    private String signType;
    private String prepayId;
    /**
     * Kept as a string with no numeric conversion, so the value is passed on exactly as received.
     */
    private String timeStamp;
    private String outTradeNo;
    private String paramString;
    private String pgartnerId;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getParamString() {
        return paramString;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPgartnerId() {
        return pgartnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPgartnerId(String pgartnerId) {
        this.pgartnerId = pgartnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
