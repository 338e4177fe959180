/* Replacement for the image pipeline library's EntryEvictionComparatorSupplier: orders cache entries oldest first for eviction. */
package com.tencent.fresco.cache.disk;

import java.util.Comparator;

public class EntryEvictionComparatorSupplier {

    public Comparator<DiskStorage.Entry> get() {
        return new Comparator<DiskStorage.Entry>() {
            @Override
            public int compare(DiskStorage.Entry e1, DiskStorage.Entry e2) {
                return Long.compare(e1.getTimestamp(), e2.getTimestamp());
            }
        };
    }
}
