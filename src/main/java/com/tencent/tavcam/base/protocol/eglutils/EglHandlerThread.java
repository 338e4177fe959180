package com.tencent.tavcam.base.protocol.eglutils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.tavcam.base.common.log.Logger;

/**
 * A thread with its own EGL context shared with another one, current on a small offscreen
 * surface, so that GL work on the shared textures (e.g. SurfaceTexture updates) can run there.
 */
public class EglHandlerThread extends HandlerThread {

    public static final String TAG = "EglHandlerThread";

    public final EGLContext mSharedContext;
    public EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    public Handler mHandler;

    public EglHandlerThread(String name, EGLContext sharedContext) {
        super(name);
        mSharedContext = sharedContext;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        initEgl();
    }

    public void initEgl() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            Logger.e(TAG, "no EGL display");
            return;
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            Logger.e(TAG, "eglInitialize failed");
            return;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            Logger.e(TAG, "eglChooseConfig failed");
            return;
        }
        EGLContext shared = mSharedContext != null ? mSharedContext : EGL14.EGL_NO_CONTEXT;
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (mEglContext == null || mEglContext == EGL14.EGL_NO_CONTEXT) {
            Logger.e(TAG, "eglCreateContext failed");
            mEglContext = EGL14.EGL_NO_CONTEXT;
            return;
        }
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
    }

    public synchronized Handler getHandler() {
        if (mHandler == null && getLooper() != null) {
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    public void releaseEgl() {
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (mEglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        }
        if (mEglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        }
        mEglSurface = EGL14.EGL_NO_SURFACE;
        mEglContext = EGL14.EGL_NO_CONTEXT;
    }

    @Override
    public boolean quit() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseEgl();
                }
            });
        }
        return super.quitSafely();
    }

    @Override
    public boolean quitSafely() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseEgl();
                }
            });
        }
        return super.quitSafely();
    }
}
