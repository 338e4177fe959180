/*
 * Screen orientations passed to ARCamera and ARWorldTracker calls, each with a fixed integer code
 * from 0 to 3 that getValue returns.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public enum ARInterfaceOrientation {
  @Keep PORTRAIT(0),
  @Keep LANDSCAPE_RIGHT(1),
  @Keep PORTRAIT_UPSIDE_DOWN(2),
  @Keep LANDSCAPE_LEFT(3),
  ;

  public int value;

  ARInterfaceOrientation(int value) {
    this.value = value;
  }

  @Keep
  public int getValue() {
    return value;
  }
}
