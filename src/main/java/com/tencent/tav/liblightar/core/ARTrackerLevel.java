/*
 * Tracker strength levels passed to ARWorldTracker.setTrackerLevel: HIGH is 0 and LOW is 1.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public enum ARTrackerLevel {
  @Keep HIGH(0),  // 高级
  @Keep LOW(1),   // 低级
  ;

  public int value;

  ARTrackerLevel(int value) {
    this.value = value;
  }

  @Keep
  public int getValue() {
    return value;
  }
}
