/*
 * Two fixed result codes with messages: SUCCESS is 0 with "ok", and FAILURE is 3 with a Chinese
 * prompt to check the data format.
 */
package com.tencent.news.alvelia.error;

public enum ErrorCode {

    SUCCESS(0, "ok"),
    FAILURE(3, "请检查数据格式");

    public int mCode;
    public String mErrorMsg;

    ErrorCode(int code, String msg) {
        mCode = code;
        mErrorMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "mCode=" + mCode +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                '}';
    }
}
