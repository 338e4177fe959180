// Stand-in for the ODK analytics SDK: StatAccount, an account to attach to reports.
package com.tencent.odk;

public class StatAccount {

    private final String account;

    public StatAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
