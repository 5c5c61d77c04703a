/*
 * An auth error that carries a message plus either a string error code or a numeric one, depending
 * on which constructor was used, and whose toString prints whichever code is set.
 */
package com.telteria.wilddogauth.core.exception;

import android.text.TextUtils;

import com.telteria.wilddogauth.core.Utilities;

public class TelteriaAuthException extends TelteriaException {
    private String errorCode;
    private int errCode = 0;

    public TelteriaAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = Utilities.validationStringEmpty(errorCode);
    }

    public TelteriaAuthException(int errcode, String errmsg) {
        super(errmsg);
        this.errCode = errcode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        String errorCode = TextUtils.isEmpty(this.errorCode)
                ? ""
                : "errorCode:" + this.errorCode;
        // Zero also means unset, so a numeric code of 0 is left out; for example, errCode 401 with
        // no string code and message x prints " errCode:401 message:x", with a leading space.
        String errCode = this.errCode == 0
                ? ""
                : "errCode:" + this.errCode;
        return errorCode + " " + errCode + " " + "message:" + getMessage();

    }
}
