/* Replacement for the image pipeline library's MemoryTrimmable: something that can give memory back. */
package com.tencent.fresco.common.memory;

public interface MemoryTrimmable {
    void trim(MemoryTrimType trimType);
}
