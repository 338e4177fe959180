package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.common.logging.FLog;
import com.tencent.fresco.common.memory.MemoryTrimType;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;

/**
 *
 * Cache trim strategy for the native memory cache, based on the memory trim type.
 *
 */
public class NativeMemoryCacheTrimStrategy implements CountingMemoryCache.CacheTrimStrategy {
  /**
   * Backgrounding and both low-memory signals share one ratio from Fresco; a near-heap-limit
   * signal trims nothing.
   */
  public static final String TAG = "NativeMemoryCacheTrimStrategy";
  @Override
  public double getTrimRatio(MemoryTrimType trimType) {
    switch (trimType) {
      case OnCloseToDalvikHeapLimit:
        // nothing is trimmed here
        return 0;
      case OnAppBackgrounded:
      case OnSystemLowMemoryWhileAppInBackground:
      case OnSystemLowMemoryWhileAppInForeground:
        return Fresco.getTrimRatio();
      default:
        // Unrecognised trim types are logged and trim nothing.
        FLog.wtf(TAG, "unknown trim type: %s", trimType);
        return 0;
    }

  }
}
