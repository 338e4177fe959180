// Stand-in for the push SDK (TPNS): XGPushRegisterResult, the outcome of a device registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private String token;
    private String account;

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
