/*
 * Pairs a parent point and a bind point with the 3D contour points bound to it; ScanResult holds a
 * list of these. Every field starts as a new, non-null object, so the getters return non-null
 * values until a setter stores null.
 */
package com.tencent.tav.liblightar.contour;

import androidx.annotation.Keep;

import com.tencent.tav.liblightar.core.Vector3f;

import java.util.ArrayList;

@Keep
public class Skeleton {

  public Vector3f parentPoint = new Vector3f();
  public Vector3f bindPoint = new Vector3f();
  public ArrayList<Vector3f> bindContours = new ArrayList<>();

  public Vector3f getParentPoint() {
    return parentPoint;
  }

  public void setParentPoint(Vector3f parentPoint) {
    this.parentPoint = parentPoint;
  }

  public Vector3f getBindPoint() {
    return bindPoint;
  }

  public void setBindPoint(Vector3f bindPoint) {
    this.bindPoint = bindPoint;
  }

  public ArrayList<Vector3f> getBindContours() {
    return bindContours;
  }

  public void setBindContours(ArrayList<Vector3f> bindContours) {
    this.bindContours = bindContours;
  }
}
