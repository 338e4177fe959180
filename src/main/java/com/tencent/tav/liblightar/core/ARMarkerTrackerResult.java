/*
 * Marker tracking output: the id of the matched marker and its rotation. The constructor and the
 * private setters are @Keep, so they survive shrinking even though no Java code here calls the
 * setters. Java callers read the values through the getters.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public class ARMarkerTrackerResult extends IARTrackerResult {

  public int markerId;
  public double rotation;

  @Keep
  public ARMarkerTrackerResult() {

  }

  @Keep
  private void setRotation(double rotation) {
    this.rotation = rotation;
  }

  public double getRotation() {
    return rotation;
  }

  @Keep
  private void setMarkerId(int markerId) {
    this.markerId = markerId;
  }

  public int getMarkerId() {
    return markerId;
  }
}
