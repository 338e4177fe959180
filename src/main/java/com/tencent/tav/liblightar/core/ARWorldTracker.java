/*
 * Wraps a native world tracker whose results carry a surface in ARWorldTrackerResult. create()
 * checks that the native library is loaded, runs nativeInit, gets a handle from nativeCreate and
 * returns null when that handle is zero. Frames go in through updateImage and field of view
 * through updateFov, and getTrackerResult returns the native result. start, stop, setEnabled and
 * setPaused switch tracking through the inherited started flag, and release or finalize frees the
 * native object once through the released flag. Each method that reaches native code returns early
 * when ZenvoNo.isLibraryLoaded is false, with null or false where a value is due.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Nullable;

import zenvono.core.ZenvoNo;

import app.download.config.Logger2;

public class ARWorldTracker extends IARTracker {

  public final static String TAG = "ARWorldTracker";

  public ARWorldTracker(long nativeObjHandle) {
    this.nativeObjHandle = nativeObjHandle;
  }

  public static @Nullable ARWorldTracker create() {
    if (!ZenvoNo.isLibraryLoaded()) {
      Logger2.error(TAG, "create failed, not load zenvono.so");
      return null;
    }

    // nativeInit runs again on every create call, before the handle is requested.
    ARWorldTracker.nativeInit();

    long nativeObjHandle = ARWorldTracker.nativeCreate();

    if (0L == nativeObjHandle) {
      return null;
    }

    return new ARWorldTracker(nativeObjHandle);
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();

    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    // Native memory is freed here only if release() was never called. Afterwards the handle is set
    // to zero.
    if (!released) {
      this.nativeRelease();
      this.nativeObjHandle = 0L;
    }
    released = true;
  }

  @Override
  public void setEnableLogRecord(boolean enable) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    nativeSetEnableLogRecord(enable);
  }

  /**
   * Forwarded only when ZenvoNo.isDebugMode() is true; otherwise it is ignored.
   */
  @Override
  public void setDebuggable(boolean debuggable) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    if (!ZenvoNo.isDebugMode()) {
      return;
    }
    this.nativeSetDebuggable(debuggable);
  }

  @Override
  public void updateImage(ARImage image) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    this.nativeUpdateImage(image);
  }

  @Override
  public void updateFov(float fov) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    this.nativeUpdateFov(fov);
  }

  @Override
  public void release() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    // After release(), finalize skips nativeRelease because released is already true.
    if (!released) {
      this.nativeRelease();
    }
    released = true;
  }

  @Override
  public void start() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    // start and stop pair up through started, so a second start in a row, or a second stop, makes
    // no further native call.
    if (!started) {
      nativeStart();
    }
    started = true;
  }

  @Override
  public void stop() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    if (started) {
      nativeStop();
    }

    started = false;
  }

  @Override
  public @Nullable ARWorldTrackerResult getTrackerResult() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return null;
    }

    return nativeProcess();
  }

  /**
   * Returns the raw handle. release() does not reset it; only finalize sets it to zero.
   */
  public long getNativeObjHandle() {
    return nativeObjHandle;
  }

  /**
   * The flag is forwarded to native code; no Java field stores it.
   */
  public void setEnableImuInterpolation(boolean enable) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    this.nativeSetEnableImuInterpolation(enable);
  }


  // --------------------------------------------
  //        JNI Methods Define
  // --------------------------------------------
  private final native boolean nativeIsTracking();

  private final native boolean nativeUpdateTrackPoint(Vector2f screenPoint,
      ARInterfaceOrientation orientation);

  public static native void nativeInit();

  public static native long nativeCreate();

  private final native void nativeStart();

  private final native void nativeStop();

  private final native void nativeRelease();

  private final native void nativeUpdateImage(ARImage image);

  private final native void nativeUpdateFov(float fov);

  private final native ARWorldTrackerResult nativeProcess();

  private final native void nativeSetDebuggable(boolean debuggable);

  private final native void nativeSetEnableLogRecord(boolean enable);

  private final native void nativeSetEnableImuInterpolation(boolean enable);

  private final native void nativeSetTrackerLevel(ARTrackerLevel level);

  private final native void nativeSetDexTimestamp(int levelTimestamp);

  /**
   * Whether the tracker is currently tracking
   */
  public boolean isTracking() {
    // Returns false when the library is missing, and otherwise returns what native code reports.
    if (!ZenvoNo.isLibraryLoaded()) {
      return false;
    }

    return nativeIsTracking();
  }

  /**
   * Sends a screen point and its orientation to native code and returns its answer. It also
   * returns false when the library is not loaded, so false alone does not say which case happened.
   */
  public boolean updateTrackPoint(Vector2f screenPoint,
      ARInterfaceOrientation orientation) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return false;
    }
    return nativeUpdateTrackPoint(screenPoint, orientation);
  }

  /**
   * Set tracker strength
   */
  public void setTrackerLevel(ARTrackerLevel level) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    // The enum itself goes to native code, not its integer value.
    nativeSetTrackerLevel(level);
  }

  /**
   * Passes the dex timestamp to the native tracker
   */
  public void setDexTimestamp(int timestamp) {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }

    nativeSetDexTimestamp(timestamp);
  }

  /**
   * Enabling starts tracking and disabling stops it.
   */
  @Override
  public void setEnabled(boolean enabled) {
    if (enabled) {
      start();
    } else {
      stop();
    }
  }

  /**
   * Pausing stops tracking and resuming starts it again.
   */
  @Override
  public void setPaused(boolean paused) {
    if (paused) {
      stop();
    } else {
      start();
    }
  }

  /**
   * The native tracker takes no sensitivity; the value is only kept.
   */
  @Override
  public void setSensitivity(float sensitivity) {
    this.sensitivity = sensitivity;
  }

  private float sensitivity;
}
