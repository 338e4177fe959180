package com.tencent.tavcam.record.renderer;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * The encoder's input surface as an EGL window surface, in a context shared with the camera
 * preview's, so that recorded frames are drawn straight into the encoder.
 */
public class InputSurface {

    public static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public final Surface mSurface;
    public EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    public InputSurface(EGLContext sharedContext, Surface surface) {
        if (surface == null) {
            throw new IllegalArgumentException("surface is null");
        }
        mSurface = surface;
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            return;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            return;
        }
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (mEglContext == null) {
            mEglContext = EGL14.EGL_NO_CONTEXT;
            return;
        }
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        if (mEglSurface == null) {
            mEglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public boolean makeCurrent() {
        if (mEglSurface == EGL14.EGL_NO_SURFACE || mEglContext == EGL14.EGL_NO_CONTEXT) {
            return false;
        }
        return EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
    }

    /**
     * The time of the frame drawn next, in nanoseconds.
     */
    public void setPresentationTime(long nsecs) {
        if (mEglSurface != EGL14.EGL_NO_SURFACE) {
            EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, nsecs);
        }
    }

    public boolean swapBuffers() {
        return mEglSurface != EGL14.EGL_NO_SURFACE && EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    public Surface getSurface() {
        return mSurface;
    }

    public void release() {
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mEglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            }
            if (mEglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            }
        }
        mEglSurface = EGL14.EGL_NO_SURFACE;
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mSurface.release();
    }
}
