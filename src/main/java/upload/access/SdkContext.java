package upload.access;

import android.content.Context;

/**
 * <pre>
 * desc   : SDK上下文定义
 * </pre>
 */
public interface SdkContext {

    /**
     * 获取一个context，要求是应用的
     */
    Context getContext();

    /**
     * 获取NetworkType
     */
    int getNetworkType();

    /**
     * 获得APN名
     */
    String getApnName();

    /**
     * 标记是否已联接
     */
    boolean isConnected();

    /**
     * 获取渠道key
     */
    String getAppKey();
}
