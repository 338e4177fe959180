package com.tencent.news.dynamicload.Lib;

import android.os.Message;

/**
 * A plugin's receiver of host messages; returns true when it consumed the message.
 */
public interface DLBasePluginCallBack {

    boolean handleMessage(Message msg);
}
