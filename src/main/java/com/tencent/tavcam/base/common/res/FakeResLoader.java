package com.tencent.tavcam.base.common.res;

import e.b.g0;

/**
 * 空资源加载器，预留用于未接入美颜
 */
public class FakeResLoader implements LightResLoader {
    @Override
    public String getResPath(@g0 String index) {
        return "";
    }

    @Override
    public boolean isResDownloaded(@g0 String key) {
        return false;
    }

    @Override
    public boolean loadTorveTiaSo() {
        // Always reports failure, so callers treat the beauty SDK native library as not loaded.
        return false;
    }
}
