/*
 * One shared instance, reached through getInstance, keeps the map. Callers store an item with
 * updatePubItem and later look it up, test for it or drop it by the same key string. A null or
 * empty key makes every lookup miss and every removal do nothing.
 */
package com.tencent.hobby.pubweibo.mananger;

import android.text.TextUtils;

import com.tencent.hobby.pubweibo.pojo.AlveLiaItem;

import java.util.HashMap;

/**
 * Holds pending items keyed by AlveLiaItem.getKey(), one item per key.
 */
public class AlveLiaSessionManager {

    public HashMap<String, AlveLiaItem> mWeiboMap;

    public static final AlveLiaSessionManager ourInstance = new AlveLiaSessionManager();

    public static AlveLiaSessionManager getInstance() {
        return ourInstance;
    }

    /**
     * Being public, the constructor also allows separate managers whose maps are not shared with
     * the static instance.
     */
    public AlveLiaSessionManager() {
        mWeiboMap = new HashMap<>();
    }

    public boolean isEmpty() {
        return mWeiboMap.isEmpty();
    }

    public boolean contains(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mWeiboMap.containsKey(key);
        }
        return false;
    }

    public void updatePubItem(AlveLiaItem alveLiaItem) {
        if (alveLiaItem != null) {
            mWeiboMap.put(alveLiaItem.getKey(), alveLiaItem);
        }
    }

    public AlveLiaItem getCurrentPubItem(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mWeiboMap.get(key);
        }
        return null;
    }

    public void tryRemove(String key) {
        if (!TextUtils.isEmpty(key)) {
            mWeiboMap.remove(key);
        }
    }

    public void release() {
        mWeiboMap.clear();
    }
}
