// Stand-in for the push SDK (TPNS): XGPushClickedResult, what the user did with a notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private long actionType;

    public long getActionType() {
        return actionType;
    }
}
