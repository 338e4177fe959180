// Stand-in for the push SDK (TPNS): XGIOperateCallback, the callback of account operations.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
