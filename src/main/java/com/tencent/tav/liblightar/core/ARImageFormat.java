/*
 * Lists ARImage pixel layouts, each with a fixed integer code from 0 to 4 that getValue returns.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public enum ARImageFormat {
  @Keep YUV420sp_NV12(0),
  @Keep YUV420sp_NV21(1),
  @Keep RGBA(2),
  @Keep BGRA(3),
  @Keep GRAY(4),;

  public int value;

  ARImageFormat(int value) {
    this.value = value;
  }

  @Keep
  public int getValue() {
    return value;
  }
}
