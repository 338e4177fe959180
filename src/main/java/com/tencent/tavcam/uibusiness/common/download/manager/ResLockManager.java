/*
 * Hands out one lock object per resource id, creating it on first request. getLock is
 * synchronized, so concurrent calls for the same id receive the same object.
 */
package com.tencent.tavcam.uibusiness.common.download.manager;

import java.util.HashMap;
import java.util.Map;

public class ResLockManager {
    public static final Map<String, Object> mLockMap = new HashMap<>();

    public synchronized static Object getLock(String resid) {
        if (!mLockMap.containsKey(resid)) {
            mLockMap.put(resid, new Object());
        }
        return mLockMap.get(resid);
    }
}
