/*
 * Integer status codes that processors pass as the first argument of sendMsg. The IntDef lets lint
 * check the values; SOURCE retention means the annotation is dropped at compile time.
 */
package com.tencent.tavcam.uibusiness.common.download.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源加载状态
 */
public interface LoadStatus {
    // 加载中
    int LOADING = 1;
    // 下载成功
    int DOWNLOAD_SUCCESS = 2;
    // 加载成功
    int LOAD_SUCCESSED = 0;
    // 加载失败
    int LOAD_FAILED = -1;
    // 取消加载
    int LOAD_CANCEL = -2;


    @IntDef({LOADING, DOWNLOAD_SUCCESS, LOAD_SUCCESSED, LOAD_FAILED, LOAD_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    @interface DynamicResEventCode {
    }
}
