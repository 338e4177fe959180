/*
 * Holds the process-wide account id that the draft path helpers read; it starts at a fixed
 * default.
 */
package com.tencent.tavcam.draft.utils;

public class AccountUtils {

    public static String accountId = "default_account";

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String accountId) {
        AccountUtils.accountId = accountId;
    }
}
