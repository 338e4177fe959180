/*
 * Extends SurfaceTexture with a stored transform matrix, a settable timestamp and an updating
 * flag. The matrix starts as identity, and getTransformMatrix copies this stored mSTMatrix instead
 * of the one SurfaceTexture computes. getTimestamp likewise returns only the value given to
 * setTimeStampNano. swapGLTexture raises the flag and updateTexImage clears it after latching the
 * new image.
 */
package com.tencent.tavcam.base.camera;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Build;

public class CaptureSurfaceTexture extends SurfaceTexture {
    public float[] mSTMatrix = new float[16];
    public long mNsecs;
    public boolean isUpdating = false;

    public boolean isUpdating() {
        return this.isUpdating;
    }

    public float[] getMatrix() {
        return this.mSTMatrix;
    }

    public CaptureSurfaceTexture(int texName) {
        super(texName);
        Matrix.setIdentityM(this.mSTMatrix, 0);
    }

    public CaptureSurfaceTexture(int texName, boolean singleBufferMode) {
        super(texName, singleBufferMode);
        Matrix.setIdentityM(this.mSTMatrix, 0);
    }

    /**
     * The SurfaceTexture constructor that takes no texture name exists only from API 26.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public CaptureSurfaceTexture(boolean singleBufferMode) {
        super(singleBufferMode);
        Matrix.setIdentityM(this.mSTMatrix, 0);
    }

    public long getTimestamp() {
        return this.mNsecs;
    }

    public void setTimeStampNano(long nano) {
        this.mNsecs = nano;
    }

    /**
     * The flag is cleared only after super returns, so it stays set if the update throws.
     */
    public void updateTexImage() {
        super.updateTexImage();
        this.isUpdating = false;
    }

    public void swapGLTexture() {
        this.isUpdating = true;
    }

    /**
     * Copies only when the target is non-null and has the same length, 16; otherwise the caller's
     * array is left untouched.
     */
    public void getTransformMatrix(float[] mtx) {
        this.updateMatrix(this.mSTMatrix, mtx);
    }

    private void updateMatrix(float[] source, float[] target) {
        if (source != null && target != null && source.length == target.length) {
            System.arraycopy(source, 0, target, 0, target.length);
        }
    }
}
