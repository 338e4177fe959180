/* Replacement for the image pipeline library's MemoryTrimmableManager: passes memory pressure signals to the registered caches. */
package com.tencent.fresco.common.memory;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MemoryTrimmableManager {

    private static final MemoryTrimmableManager INSTANCE = new MemoryTrimmableManager();

    private final CopyOnWriteArrayList<MemoryTrimmable> mTrimmables = new CopyOnWriteArrayList<>();

    private MemoryTrimmableManager() {
    }

    public static MemoryTrimmableManager getInstance() {
        return INSTANCE;
    }

    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        mTrimmables.addIfAbsent(trimmable);
    }

    public void trim(MemoryTrimType trimType) {
        for (MemoryTrimmable trimmable : mTrimmables) {
            trimmable.trim(trimType);
        }
    }
}
