/*
 * An abstract base whose three IPC handlers ignore their arguments and return code 207. Subclasses
 * may override any of them.
 */
package com.tencent.news.dynamicload.Lib;

import android.os.Bundle;

public abstract class DLBaseIpcOperator implements IDLPluginInterCommunication {
    public DLBaseIpcOperator() {
    }

    @Override
    public int handleAddOuterCallBack(DLBasePluginCallBack callBack) {
        return 207;
    }

    @Override
    public int handleRemoveOuterCallBack(DLBasePluginCallBack callBack) {
        return 207;
    }

    @Override
    public int handleSyncRequest(int code, Bundle input, Bundle output) {
        return 207;
    }
}
