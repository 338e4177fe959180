/*
 * Names the numeric status codes of a post and groups raw int codes into audited, in-review and
 * send-failed checks. Each helper compares an int against the constants' values, so a code that
 * matches no constant makes all three return false.
 */
package com.tencent.hobby.alvelia;

public enum WeiBoStatus {
    AUDITED(100),  //审核通过
    AUDITING(60),  //审核中
    DELETED(50),  //已删除
    AUDIT_FAIL(4),  //审核不通过
    AUDITED_BUT_NOT_RECOMMENDED(90),  //审核通过，但是没有推荐
    NOT_AUDITED_SENDING(10),  //未审核,还在发送
    NOT_AUDITED_SEND_FAIL(11),  //未审核,发送失败
    NOT_AUDITED_SEND_SUCCESS(12);  //未审核，发送成功,但服务器还未审核

    public int value = 0;

    WeiBoStatus(int value) {    //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * For example, 90 returns true, because an approved but unrecommended post counts as audited.
     */
    public static boolean isWeiBoAudited(int weiBoStatus){
        return weiBoStatus == WeiBoStatus.AUDITED.getValue()
                || weiBoStatus == WeiBoStatus.AUDITED_BUT_NOT_RECOMMENDED.getValue();
    }

    public static boolean isWeiBoAuditing(int weiBoStatus) {
        return (weiBoStatus == WeiBoStatus.AUDITING.getValue()
                || weiBoStatus == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue());
    }

    public static boolean isSendFailed(int weiBoStatus) {
        return (weiBoStatus == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue());
    }

    public int getValue() {
        return value;
    }

    /**
     * String concatenation yields the decimal text, for example "100" for AUDITED.
     */
    public String getValueStr() {
        return "" + value;
    }
}
