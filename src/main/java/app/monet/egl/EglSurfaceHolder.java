/*
 * Wraps an EglCore passed in by the caller and forwards buffer swaps, surface updates, the context
 * lookup and width and height queries to it. Each method first checks that a core was given. When
 * none was, it logs a warning and returns nothing, null or 0.
 */
package app.monet.egl;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;

import app.download.config.Logger2;

/**
 * surface持有类
 */
public class EglSurfaceHolder {

    /**
     * May be null; every method checks it before use.
     */
    public EglCore eglCore;
    public static final String TAG = "[Monet]TPMonetEGLSurface";

    public EglSurfaceHolder(EglCore core) {
        eglCore = core;
    }

    /**
     * 提交给EGL进行渲染
     * 默认内部surface已经与context绑定
     */
    public void swapBuffers() {
        if(eglCore == null) {
            Logger2.logWarn(TAG, "swapEglSurfaceBuffer failed! no init");
            return;
        }
        // The core's surface must already be current on this thread.
        eglCore.swapBuffers();
        return;
    }

    /**
     * 销毁surface
     */
    public void destroySurface() {
        if (eglCore == null) {
            Logger2.logWarn(TAG, "destroySurface failed! no init");
            return;
        }
        return;
    }

    /**
     * 获取与之绑定的EGLContext
     * @return
     */
    public EGLContext getEglContext() {
        if (eglCore == null) {
            Logger2.logWarn(TAG, "getEglContext failed! no init");
            return null;
        }
        // Returns EGL_NO_CONTEXT when the core was never initialised or has been released.
        return eglCore.getContext();
    }

    /**
     * 动态设置surface
     * @param surface
     */
    public void updateSurface(Surface surface) {
        if (eglCore == null) {
            Logger2.logWarn(TAG, "updateSurface failed! no init");
            return;
        }
        eglCore.updateSurface(surface);
        return;
    }

    /**
     * 获取surface宽度
     * @return
     */
    public int getWidth() {
        if (eglCore == null) {
            Logger2.logWarn(TAG, "getWidth failed! no init");
            return 0;
        }
        // Also returns 0 when the core is not initialised, because querySurface returns 0 then.
        return eglCore.querySurface(EGL14.EGL_WIDTH);
    }


    /**
     * 获取surface高度
     * @return
     */
    public int getHeight() {
        if (eglCore == null) {
            Logger2.logWarn(TAG, "getHeight failed! no init");
            return 0;
        }
        return eglCore.querySurface(EGL14.EGL_HEIGHT);
    }
}
