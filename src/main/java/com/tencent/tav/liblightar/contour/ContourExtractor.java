/*
 * Wraps a native contour extractor that is reached through a long handle. create() first checks
 * that the native library is loaded, then runs nativeInit, asks nativeCreate for a handle and
 * wraps it, and returns null if either step fails. process turns an ARImage and a timestamp into
 * ContourData, and takeScanResult fetches a ScanResult. loadTnnModel passes two strings to native
 * code and reports whether that succeeded. When ZenvoNo.isLibraryLoaded is false, each method that
 * reaches native code returns null, false or nothing. The released flag makes sure release() or
 * finalize() frees the native object at most once.
 */
package com.tencent.tav.liblightar.contour;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tencent.tav.liblightar.core.ARImage;

import zenvono.core.ZenvoNo;

import app.download.config.Logger2;

public class ContourExtractor {

  public final static String TAG = "ContourExtractor";

  @Keep
  public long nativeObjHandle = 0L;

  /**
   * The flag is volatile because finalize runs on the finalizer thread while release() may run on
   * another thread, and each must see the other's write.
   */
  public volatile boolean released = false;


  public ContourExtractor(long nativeObjHandle) {
    this.nativeObjHandle = nativeObjHandle;
  }

  public static @Nullable ContourExtractor create() {
    if (!ZenvoNo.isLibraryLoaded()) {
      Logger2.error(TAG, "create failed, not load zenvono.so");
      return null;
    }

    // nativeInit runs on every create call, before any handle is requested.
    ContourExtractor.nativeInit();

    long nativeObjHandle = ContourExtractor.nativeCreate();

    // A zero handle means native creation failed, so no wrapper is built.
    if (0L == nativeObjHandle) {
      return null;
    }

    return new ContourExtractor(nativeObjHandle);
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    // Frees the native object here only if release() never did, then sets the handle to zero.
    if (!released) {
      nativeRelease();
      this.nativeObjHandle = 0L;
    }
    released = true;
  }

  public void release() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    if (!released) {
      this.nativeRelease();
    }
    released = true;
  }

  public void updateFov(float fov) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    this.nativeUpdateFov(fov);
  }

  public ContourData process(ARImage image, double timeStamp) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return null;
    }
    return this.nativeProcess(image, timeStamp);
  }

  public ScanResult takeScanResult(double timeStamp) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return null;
    }
    return this.nativeTakeScanResult(timeStamp);
  }

  public boolean loadTnnModel(String vertexBytesStr, String fragmentBytesStr) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return false;
    }
    return nativeLoadTnnModel(vertexBytesStr, fragmentBytesStr);
  }

  public boolean isTnnOk() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return false;
    }
    return nativeIsTnnOk();
  }

  public long getNativeObjHandle() {
    return nativeObjHandle;
  }

  // --------------------------------------------
  //        JNI Methods Define
  // --------------------------------------------
  public static native void nativeInit();

  public static native long nativeCreate();

  private final native void nativeRelease();

  private final native void nativeUpdateFov(float updateFov);

  private final native ContourData nativeProcess(ARImage image, double timeStamp);

  private final native ScanResult nativeTakeScanResult(double timeStamp);

  private final native boolean nativeLoadTnnModel(String vertexBytesStr, String fragmentBytesStr);

  private final native boolean nativeIsTnnOk();
}
