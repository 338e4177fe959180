/* Replacement for the image pipeline library's DiskTrimmable: a disk cache that can shrink when storage runs low. */
package com.tencent.fresco.common.disk;

public interface DiskTrimmable {
    void trimToMinimum();

    void trimToNothing();
}
