/*
 * World tracking output holding one ARSurface. The private setter is @Keep, and getSurface returns
 * null until that setter has been called.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public class ARWorldTrackerResult extends IARTrackerResult {

  public ARSurface surface;

  @Keep
  public ARWorldTrackerResult() {

  }

  @Keep
  private void setArSurface(ARSurface surface) {
    this.surface = surface;
  }

  public ARSurface getSurface() {
    return surface;
  }
}
