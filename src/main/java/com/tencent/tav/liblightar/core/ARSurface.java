/*
 * Describes a plane by its alignment, a point on it and its normal vector; ARWorldTrackerResult
 * carries one. The no-argument constructor and the setters are @Keep so they can be reached by
 * name, and the three-argument constructor sets all fields at once. The defaults are HORIZONTA
 * alignment and new Vector3f objects.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public class ARSurface {

  public ARSurfaceAlignment alignment = ARSurfaceAlignment.HORIZONTA;

  public Vector3f arbitraryPoint = new Vector3f();

  public Vector3f normal = new Vector3f();


  @Keep
  public ARSurface() {

  }

  @Keep
  public void setAlignment(ARSurfaceAlignment alignment) {
    this.alignment = alignment;
  }

  @Keep
  public void setArbitraryPoint(Vector3f arbitraryPoint) {
    this.arbitraryPoint = arbitraryPoint;
  }

  @Keep
  public void setNormal(Vector3f normal) {
    this.normal = normal;
  }

  public ARSurfaceAlignment getAlignment() {
    return alignment;
  }

  public Vector3f getArbitraryPoint() {
    return arbitraryPoint;
  }

  public Vector3f getNormal() {
    return normal;
  }

  public ARSurface(ARSurfaceAlignment alignment, Vector3f arbitraryPoint,
      Vector3f normal) {
    this.alignment = alignment;
    this.arbitraryPoint = arbitraryPoint;
    this.normal = normal;
  }

}
