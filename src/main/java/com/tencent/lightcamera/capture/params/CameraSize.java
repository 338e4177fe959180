package com.tencent.lightcamera.capture.params;

/**
 * A size in pixels, as the camera reports it (landscape: width is the long side).
 */
public class CameraSize {

    public int width;
    public int height;

    public CameraSize() {
    }

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int area() {
        return width * height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraSize)) {
            return false;
        }
        CameraSize other = (CameraSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
