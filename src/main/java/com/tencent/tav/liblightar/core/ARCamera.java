/*
 * Wraps a native camera handle and offers three projection helpers: a projection matrix built from
 * near and far planes, aspect and orientation; the unprojection of a screen point into 3D; and the
 * projection of a world point onto the screen. Each helper calls native code only when
 * ZenvoNo.isLibraryLoaded is true. Otherwise it returns a placeholder: a new Matrix44f, or vectors
 * filled with NaN. The model matrix is stored in Java and is set from outside.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import zenvono.core.ZenvoNo;

/**
 * The static block calls nativeInit when the class is first initialized, only if isLibraryLoaded
 * returns true. If the library is not loaded then, nativeInit is skipped.
 */
public class ARCamera {

  @Keep
  public long nativeObjHandle = 0L;

  public Matrix44f cameraModelMatrix = new Matrix44f();

  static {
    if (ZenvoNo.isLibraryLoaded()) {
      nativeInit();
    }
  }


  @Keep
  public ARCamera(long nativeObjHandle) {
    this.nativeObjHandle = nativeObjHandle;
  }

  @Keep
  public void setCameraModelMatrix(Matrix44f modelMatrix) {
    this.cameraModelMatrix = modelMatrix;
  }

  public Matrix44f getCameraModelMatrix() {
    return cameraModelMatrix;
  }

  public @Nullable Matrix44f getProjectionMatrix(float near, float far, float aspect,
      ARInterfaceOrientation orientation) {
    if (ZenvoNo.isLibraryLoaded()) {
      return nativeGetProjectionMatrix(near, far, aspect, orientation);
    }
    // This placeholder is a fresh matrix, not null, despite @Nullable.
    return new Matrix44f();
  }

  public @Nullable Vector3f getUnProjection(Vector2f position, Vector3f worldPosition,
      Vector3f cameraPosition, float z,
      ARInterfaceOrientation orientation) {
    if (ZenvoNo.isLibraryLoaded()) {
      return nativeGetUnProjection(position, worldPosition,
          cameraPosition, z, orientation);
    }
    // NaN in every component means no result; test it with Float.isNaN, because NaN never equals
    // itself.
    return new Vector3f(Float.NaN, Float.NaN, Float.NaN);
  }

  public Vector2f projectWorldPosition(Vector3f worldPosition, float z,
      ARInterfaceOrientation orientation) {
    if (ZenvoNo.isLibraryLoaded()) {
      return nativeProjectionWorldPosition(worldPosition, z, orientation);
    }
    // The same NaN placeholder as getUnProjection, here in 2D.
    return new Vector2f(Float.NaN, Float.NaN);
  }

  // --------------------------------------------
  //        JNI Methods Define
  // --------------------------------------------

  private native Matrix44f nativeGetProjectionMatrix(float near, float far, float aspect,
      ARInterfaceOrientation orientation);

  private native Vector3f nativeGetUnProjection(Vector2f position, Vector3f worldPosition,
      Vector3f cameraPosition, float z,
      ARInterfaceOrientation orientation);

  private native Vector2f nativeProjectionWorldPosition(Vector3f worldPosition, float z,
      ARInterfaceOrientation orientation);

  public static native void nativeInit();

}
