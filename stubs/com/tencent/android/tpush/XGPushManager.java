// Stand-in for the push SDK (TPNS): XGPushManager. No push service runs here: account bindings
// are accepted and dropped, and the callbacks are never called.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {

    private XGPushManager() {
    }

    public static void clearAndAppendAccount(Context context, String account, int accountType, XGIOperateCallback callback) {
    }

    public static void delAccount(Context context, String account, int accountType, XGIOperateCallback callback) {
    }

    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
