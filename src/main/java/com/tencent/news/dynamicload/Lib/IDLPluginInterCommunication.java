package com.tencent.news.dynamicload.Lib;

import android.os.Bundle;

/**
 * What a loaded plugin can ask of the host: register and unregister callbacks for the host's
 * messages, and make synchronous requests. The return values are status codes.
 */
public interface IDLPluginInterCommunication {

    int handleAddOuterCallBack(DLBasePluginCallBack callBack);

    int handleRemoveOuterCallBack(DLBasePluginCallBack callBack);

    int handleSyncRequest(int code, Bundle input, Bundle output);
}
