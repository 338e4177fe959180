/* Replacement for the image pipeline library's DiskTrimmableRegistry: where disk caches sign up for low-storage signals. */
package com.tencent.fresco.common.disk;

public interface DiskTrimmableRegistry {
    void registerDiskTrimmable(DiskTrimmable trimmable);
}
