/*
 * Plane orientation for ARSurface, with integer code 0 for HORIZONTA and 1 for VERTICAL.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public enum ARSurfaceAlignment {
  @Keep HORIZONTA(0),
  @Keep VERTICAL(1),;

  public int value;

  ARSurfaceAlignment(int value) {
    this.value = value;
  }

  @Keep
  public int getValue() {
    return value;
  }
}
