/*
 * Wraps a native marker tracker. create() builds a path for each of twelve map files under
 * assetsFilePath/marker, keys each path by a fixed integer id, drops the files that do not exist,
 * and passes the remaining map to nativeCreate; a zero handle yields null. Frames go in through
 * updateImage and field of view through updateFov, getTrackerResult returns the native
 * ARMarkerTrackerResult, and start and stop switch tracking. Because of the inherited started and
 * released flags, repeated start, stop or release calls reach native code only once. Each method
 * that reaches native code returns early when ZenvoNo.isLibraryLoaded is false.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Nullable;

import zenvono.core.ZenvoNo;

import app.download.config.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ARMarkerTracker extends IARTracker {

  public final static String TAG = "ARMarkerTracker";

  /**
   * The folder name that create() appends to assetsFilePath to find the map files.
   */
  public static final String MARKER_DIR = "marker";
  public static final String FILE_1_1999A = "1-1999a.map";
  public static final String FILE_5_1999A = "5-1999a.map";
  public static final String FILE_10_2005A = "10-2005a.map";
  public static final String FILE_20_2005A = "20-2005a.map";
  public static final String FILE_50_2005A = "50-2005a.map";
  public static final String FILE_100_2005A = "100-2005a.map";
  public static final String FILE_1_1999B = "1-1999b.map";
  public static final String FILE_5_1999B = "5-1999b.map";
  public static final String FILE_10_2005B = "10-2005b.map";
  public static final String FILE_20_2005B = "20-2005b.map";
  public static final String FILE_50_2005B = "50-2005b.map";
  public static final String FILE_100_2005B = "100-2005b.map";

  /**
   * create() pairs each key with the FILE_ constant of the same suffix, and native code receives
   * these ids together with their paths.
   */
  public static final int KEY_1_1999A = 201;
  public static final int KEY_5_1999A = 202;
  public static final int KEY_10_2005A = 203;
  public static final int KEY_20_2005A = 204;
  public static final int KEY_50_2005A = 205;
  public static final int KEY_100_2005A = 206;
  public static final int KEY_1_1999B = 207;
  public static final int KEY_5_1999B = 208;
  public static final int KEY_10_2005B = 209;
  public static final int KEY_20_2005B = 210;
  public static final int KEY_50_2005B = 211;
  public static final int KEY_100_2005B = 212;


  public ARMarkerTracker(long nativeObjHandle) {
    this.nativeObjHandle = nativeObjHandle;
  }

  public static @Nullable ARMarkerTracker create(String assetsFilePath) {
    if (!ZenvoNo.isLibraryLoaded()) {
      Logger2.error(TAG, "create failed, not load zenvono.so");
      return null;
    }

    nativeInit();

    // This array is passed to nativeCreate unchanged, so the path array is always empty and the
    // files reach native code only through the map.
    String[] mapFiles = {};

    // The path ends in a separator so that file names can be appended directly; for example,
    // assetsFilePath "/a" gives "/a/marker/" and then "/a/marker/1-1999a.map".
    String fullMarkerDirPath = assetsFilePath + File.separator + MARKER_DIR + File.separator;
    HashMap<Integer, String> mapFilesMap = new HashMap<>();
    mapFilesMap.put(KEY_1_1999A, fullMarkerDirPath + FILE_1_1999A);
    mapFilesMap.put(KEY_5_1999A, fullMarkerDirPath + FILE_5_1999A);
    mapFilesMap.put(KEY_10_2005A, fullMarkerDirPath + FILE_10_2005A);
    mapFilesMap.put(KEY_20_2005A, fullMarkerDirPath + FILE_20_2005A);
    mapFilesMap.put(KEY_50_2005A, fullMarkerDirPath + FILE_50_2005A);
    mapFilesMap.put(KEY_100_2005A, fullMarkerDirPath + FILE_100_2005A);
    mapFilesMap.put(KEY_1_1999B, fullMarkerDirPath + FILE_1_1999B);
    mapFilesMap.put(KEY_5_1999B, fullMarkerDirPath + FILE_5_1999B);
    mapFilesMap.put(KEY_10_2005B, fullMarkerDirPath + FILE_10_2005B);
    mapFilesMap.put(KEY_20_2005B, fullMarkerDirPath + FILE_20_2005B);
    mapFilesMap.put(KEY_50_2005B, fullMarkerDirPath + FILE_50_2005B);
    mapFilesMap.put(KEY_100_2005B, fullMarkerDirPath + FILE_100_2005B);

    // The same folder without the trailing separator, used only to check that the folder exists.
    String markerDirPath = assetsFilePath + File.separator + MARKER_DIR;

    // The filtered map can be empty, for example when the marker folder is missing, and
    // nativeCreate still runs with it.
    mapFilesMap = filterExistingMaps(markerDirPath, mapFilesMap);

    long nativeObjHandle = ARMarkerTracker.nativeCreate(mapFiles, mapFilesMap);

    // A zero handle means native creation failed.
    if (0L == nativeObjHandle) {
      return null;
    }

    return new ARMarkerTracker(nativeObjHandle);
  }

  @Override
  public void release() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    // The released flag prevents a second nativeRelease; once it is set, finalize also skips the
    // native call.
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
    // nativeStart runs only from the stopped state, so repeated start() calls reach native code
    // once.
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
    // Calling stop on a tracker that was never started only clears the flag and makes no native
    // call.
    if (started) {
      nativeStop();
    }
    started = false;
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();
    if (!ZenvoNo.isLibraryLoaded()) {
      return;
    }
    // This runs on the finalizer thread when the object is collected without release(). It frees
    // the native object once and clears the handle.
    if (!released) {
      this.nativeRelease();
      this.nativeObjHandle = 0L;
    }
    released = true;
  }

  // --------------------------------------------
  //        JNI Methods Define
  // --------------------------------------------
  public static native void nativeInit();

  public static native long nativeCreate(String[] mapPaths, HashMap<Integer, String> mapDataMap);

  private final native void nativeStart();

  private final native void nativeStop();

  private final native void nativeRelease();

  private final native void nativeUpdateImage(ARImage image);

  private final native void nativeUpdateFov(float fov);

  private final native ARMarkerTrackerResult nativeProcess();

  private final native void nativeSetDebuggable(boolean debuggable);

  private final native void nativeSetEnableLogRecord(boolean enable);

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
  public @Nullable
  ARMarkerTrackerResult getTrackerResult() {
    if (!ZenvoNo.isLibraryLoaded()) {
      return null;
    }

    // Each call goes to nativeProcess. The result is null when the library is not loaded, and
    // otherwise whatever native code returns.
    return nativeProcess();
  }

  /**
   * Copies only the entries whose file exists into a new map and leaves the input map unchanged.
   * If markerFolderPath is not a directory, it returns an empty map without checking any file, so
   * a missing folder drops all entries at once.
   */
  public static HashMap<Integer, String> filterExistingMaps(String markerFolderPath,
      HashMap<Integer, String> mapFilesMap) {
    HashMap<Integer, String> res = new HashMap<>();

    File file = new File(markerFolderPath);
    if (!file.isDirectory()) {
      return res;
    }

    for (Map.Entry<Integer, String> entry : mapFilesMap.entrySet()) {
      Integer key = entry.getKey();
      String filePath = entry.getValue();

      // Each full path is checked on its own, so a file missing from an existing folder drops only
      // its own key.
      if (new File(filePath).exists()) {
        res.put(key, filePath);
      }
    }

    return res;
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
