/* Replacement for the image pipeline library's MemoryTrimType: the memory pressure signals caches react to. */
package com.tencent.fresco.common.memory;

public enum MemoryTrimType {
    OnCloseToDalvikHeapLimit,
    OnAppBackgrounded,
    OnSystemLowMemoryWhileAppInForeground,
    OnSystemLowMemoryWhileAppInBackground
}
