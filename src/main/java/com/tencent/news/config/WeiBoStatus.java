package com.tencent.news.config;

/**
 * Codes do not follow the lifecycle order (a failed audit is 4, sending is 10), so test states
 * through the helpers, not by numeric ranges or ordinal().
 */
public enum WeiBoStatus {

    /** 审核通过 */
    AUDITED(100),
    /** 审核中 */
    AUDITING(60),
    /** 删除 */
    DELETED(50),
    /** 审核未通过 */
    AUDIT_FAIL(4),
    /** 已审核未推荐 */
    AUDITED_BUT_NOT_RECOMMENDED(90),
    /** 未审核-发送中 */
    NOT_AUDITED_SENDING(10),
    /** 未审核-发送失败 */
    NOT_AUDITED_SEND_FAIL(11),
    /** 未审核-发送成功 */
    NOT_AUDITED_SEND_SUCCESS(12),
    ;

    /**
     * 是否为发送失败
     * @param status 待判断的状态值。
     * @return true: 发送失败状态. false:非发送失败状态。
     */
    public static boolean isSendFailed(int status) {
        return status == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue();
    }

    /**
     * 是否为审核中
     * @param status 待判断的状态值。
     * @return true: 审核中状态. false:非审核中状态。
     */
    public static boolean isWeiBoAuditing(int status) {
        // A successful send (12) counts as auditing as well: sent but not yet reviewed.
        return status == WeiBoStatus.AUDITING.getValue()
                || status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue();
    }

    /**
     * 是否已审核
     * @param status 待判断的状态值。
     * @return true: 已审核状态. false:非已审核状态。
     */
    public static boolean isWeiBoAudited(int status) {
        // Recommended or not (100 or 90), both count as audited.
        return status == WeiBoStatus.AUDITED.getValue()
                || status == WeiBoStatus.AUDITED_BUT_NOT_RECOMMENDED.getValue();
    }

    public int value;

    WeiBoStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * For example AUDITING gives "60".
     */
    public String getValueStr() {
        return value + "";
    }
}
