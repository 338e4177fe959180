/*
 * Carries one scan result from ContourExtractor.takeScanResult. It describes an image by a long
 * handle, its dimensions and its bytes, and also holds 3D image-space contour points, a list of
 * Skeleton entries, screen-space rectangle and contour points, and the original image size. The
 * lists start empty rather than null, so readers can iterate over them without a null check unless
 * a setter stores null.
 */
package com.tencent.tav.liblightar.contour;

import androidx.annotation.Keep;

import com.tencent.tav.liblightar.core.Vector2f;
import com.tencent.tav.liblightar.core.Vector3f;

import java.util.ArrayList;

@Keep
public class ScanResult {

  /**
   * Defaults to zero; the other image fields also start at zero sizes and null data until they are
   * filled.
   */
  public long imgNativeMat = 0L;
  public int imgWidth = 0;
  public int imgHeight = 0;
  public byte[] imgData = null;
  /**
   * Points here are Vector3f, unlike the Vector2f screen lists below.
   */
  public ArrayList<Vector3f> imgContours = new ArrayList<>();
  public ArrayList<Skeleton> skeletons = new ArrayList<>();
  public ArrayList<Vector2f> screenRect = new ArrayList<>();
  public ArrayList<Vector2f> screenContour = new ArrayList<>();

  /**
   * origin img size
   */
  public int originalImgWidth = 0;
  public int originalImgHeight = 0;

  public long getImgNativeMat() {
    return imgNativeMat;
  }

  public void setImgNativeMat(long imgNativeMat) {
    this.imgNativeMat = imgNativeMat;
  }

  public int getImgWidth() {
    return imgWidth;
  }

  public void setImgWidth(int imgWidth) {
    this.imgWidth = imgWidth;
  }

  public int getImgHeight() {
    return imgHeight;
  }

  public void setImgHeight(int imgHeight) {
    this.imgHeight = imgHeight;
  }

  public byte[] getImgData() {
    return imgData;
  }

  public void setImgData(byte[] imgData) {
    this.imgData = imgData;
  }

  public ArrayList<Vector3f> getImgContours() {
    return imgContours;
  }

  public void setImgContours(ArrayList<Vector3f> imgContours) {
    this.imgContours = imgContours;
  }

  public ArrayList<Skeleton> getSkeletons() {
    return skeletons;
  }

  public void setSkeletons(ArrayList<Skeleton> skeletons) {
    this.skeletons = skeletons;
  }

  public ArrayList<Vector2f> getScreenRect() {
    return screenRect;
  }

  public void setScreenRect(ArrayList<Vector2f> screenRect) {
    this.screenRect = screenRect;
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

  public ArrayList<Vector2f> getScreenContour() {
    return screenContour;
  }

  public void setScreenContour(ArrayList<Vector2f> screenContour) {
    this.screenContour = screenContour;
  }
}
