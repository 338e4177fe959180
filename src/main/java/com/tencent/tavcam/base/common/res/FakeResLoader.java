/*
 * Stub LightResLoader that reports every resource path as an empty string, nothing as downloaded,
 * and the native library load as failed.
 */
package com.tencent.tavcam.base.common.res;

import androidx.annotation.NonNull;

/**
 * 空资源加载器，预留用于未接入美颜
 */
public class FakeResLoader implements LightResLoader {
    @Override
    public String getResPath(@NonNull String index) {
        return "";
    }

    @Override
    public boolean isResDownloaded(@NonNull String key) {
        return false;
    }

    @Override
    public boolean loadTorveTiaSo() {
        return false;
    }
}
