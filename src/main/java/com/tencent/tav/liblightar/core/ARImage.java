/*
 * Describes one camera frame for the trackers and the contour extractor: pixel format, size, raw
 * bytes, timestamp and rotation angle. @Keep keeps every field from being renamed. update()
 * rewrites all six fields in place, so a single instance can be reused across frames.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public class ARImage {

  @Keep
  public ARImageFormat format = ARImageFormat.YUV420sp_NV21;

  @Keep
  public int width = 0;

  @Keep
  public int height = 0;

  @Keep
  public byte[] data;

  @Keep
  public long timestamp = 0L;

  @Keep
  public int rotationAngle = 0;


  public ARImage(ARImageFormat format, int width, int height, byte[] data, long timestamp) {
    // The rotation angle defaults to 0.
    this(format, width, height, data, timestamp, 0);
  }

  public ARImage(ARImageFormat format, int width, int height, byte[] data, long timestamp,
      int rotationAngle) {
    this.format = format;
    this.width = width;
    this.height = height;
    this.data = data;
    this.timestamp = timestamp;
    this.rotationAngle = rotationAngle;
  }

  public void update(ARImageFormat format, int width, int height, byte[] data, long timestamp,
      int rotationAngle) {
    this.format = format;
    this.width = width;
    this.height = height;
    this.data = data;
    this.timestamp = timestamp;
    this.rotationAngle = rotationAngle;
  }
}
