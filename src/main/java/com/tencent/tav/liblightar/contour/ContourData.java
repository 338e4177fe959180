/*
 * Holds one frame of contour output that ContourExtractor.process returns: screen-space contour
 * points, screen-space rectangle points, a tracked flag and the size of the source image.
 */
package com.tencent.tav.liblightar.contour;

import androidx.annotation.Keep;

import com.tencent.tav.liblightar.core.Vector2f;

import java.util.ArrayList;

@Keep
public class ContourData {

  /**
   * Both lists start as null and stay null until something assigns them, so readers should check
   * for null; ScanResult's lists, by contrast, start empty.
   */
  public ArrayList<Vector2f> screenContours;
  public ArrayList<Vector2f> screenRects;
  public boolean isTracked = false;

  /**
   * origin img size
   */
  public int originalImgWidth = 0;
  public int originalImgHeight = 0;

  public ArrayList<Vector2f> getScreenContours() {
    return screenContours;
  }

  public void setScreenContours(ArrayList<Vector2f> screenContours) {
    this.screenContours = screenContours;
  }

  public ArrayList<Vector2f> getScreenRects() {
    return screenRects;
  }

  public void setScreenRects(ArrayList<Vector2f> screenRects) {
    this.screenRects = screenRects;
  }

  public boolean isTracked() {
    return isTracked;
  }

  public void setTracked(boolean tracked) {
    isTracked = tracked;
  }

  public int getOriginalImgWidth() {
    return originalImgWidth;
  }

  public void setOriginalImgWidth(int originalImgWidth) {
    this.originalImgWidth = originalImgWidth;
  }

  public int getOriginalImgHeight() {
    return originalImgHeight;
  }

  public void setOriginalImgHeight(int originalImgHeight) {
    this.originalImgHeight = originalImgHeight;
  }
}
