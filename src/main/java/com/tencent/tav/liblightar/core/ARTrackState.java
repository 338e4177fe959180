/*
 * Two tracking states, stopped as 0 and tracking as 1, with getValue returning the code.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

@Keep
public enum ARTrackState {
  @Keep TRACK_STATE_STOPPED(0),
  @Keep TRACK_STATE_TRACKING(1),;

  public int value;

  ARTrackState(int value) {
    this.value = value;
  }

  @Keep
  public int getValue() {
    return value;
  }
}
