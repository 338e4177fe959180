/*
 * Keeps drafts in memory, keyed by draft id, in an Android LruCache whose size limit is
 * Integer.MAX_VALUE. Each entry has the default size of 1, so eviction only starts after that many
 * entries. Every call goes straight to the cache and logs. An empty id or a null draft is turned
 * away with a warning and no exception.
 */
package com.tencent.tavcam.draft.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.protocol.model.DraftData;

import java.util.ArrayList;
import java.util.List;

public class DraftMemoryDataCache<T extends DraftData> implements DataCache<T> {
    public static final String TAG = "DraftMemoryDataCache";
    public MemoryCache<String, T> memoryCache = new MemoryCache<>();

    @Override
    public void clearCache() {
        memoryCache.evictAll();
        Logger.d(TAG, "clearCache");
    }

    @Override
    public List<T> getAll() {
        List<T> draftDataList = new ArrayList<>();
        // snapshot() returns a copy ordered from least to most recently used, so the list follows
        // that order and changing the list leaves the cache untouched.
        draftDataList.addAll(memoryCache.snapshot().values());
        return draftDataList;
    }

    @Override
    public void removeCache(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            Logger.w(TAG, "removeCache:draftId is null");
            return;
        }
        memoryCache.remove(draftId);
        Logger.d(TAG, "removeCache");
    }

    @Override
    public T getCache(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            Logger.w(TAG, "getCache:draftId is null");
            return null;
        }
        T draftStructData = memoryCache.get(draftId);
        Logger.i(TAG, "getCache,draftId:" + draftId + ",draftStructData:" + draftStructData);
        return draftStructData;
    }

    @Override
    public void putCache(T draftData) {
        if (draftData == null) {
            Logger.w(TAG, "putCache:draftStructData is null");
            return;
        }
        // An entry with the same id is replaced. A null id would make LruCache.put throw.
        memoryCache.put(draftData.getDraftId(), draftData);
        Logger.d(TAG, "putCache");
    }

    public static class MemoryCache<K, V> extends LruCache<K, V> {

        public MemoryCache() {
            super(Integer.MAX_VALUE);
        }
    }
}
