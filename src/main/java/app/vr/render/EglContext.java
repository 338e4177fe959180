/*
 * Owns one EGL display, context and surface so OpenGL ES rendering can run on the calling thread,
 * starting off-screen on a small pbuffer and later switching to a window surface. initGL must run
 * first: it picks a config, creates the context and pbuffer, binds them, and only then publishes
 * the EGL handle the other methods use. createWindowSurface swaps the bound surface while keeping
 * the context, swapBuffers presents the current surface, and destroyGL unbinds and releases
 * everything.
 */
package app.vr.render;

import android.view.Surface;

import app.vr.render.config.EglConfigChooser;
import app.vr.render.config.EglConfigStrategy;
import mediaplayer.gl.GlUtils;
import app.download.config.Logger2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglContext {
    public static final String TAG = "TVKPlayer[TVKEGLContext]";
    /**
     * Null until initGL succeeds; destroyGL treats it as the initialized flag, and the other
     * methods dereference it without a check, so calling them before a successful initGL throws
     * NullPointerException.
     */
    public EGL10 egl;
    public EGLDisplay display;

    /**
     * Pbuffer size in pixels, read only when a pbuffer is created in initGL or
     * createWindowSurface; changing it later does not resize an existing surface.
     */
    public int height;
    public int width;
    /**
     * Single slot for the chosen config; the context and every later surface are created from
     * configs[0] so they stay compatible with each other.
     */
    public EGLConfig[] configs;
    public EGLContext context;
    public javax.microedition.khronos.egl.EGLSurface surface;

    public EglContext() {
        // Starts from the EGL sentinel handles rather than null so the comparisons against the
        // EGL_NO_* values work before anything has been created.
        display = EGL10.EGL_NO_DISPLAY;
        context = EGL10.EGL_NO_CONTEXT;
        surface = EGL10.EGL_NO_SURFACE;
        width = 100;
        height = 100;
        configs = new EGLConfig[1];
        egl = null;
        Logger2.info(TAG, "--------TVKEGLContext -------");
    }

    public void destroyGL() {
        Logger2.info(TAG, "destroyGL");
        if (egl != null) {
            // Unbinds first so the context and surface are no longer current on this thread when
            // they are destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);
            egl.eglDestroySurface(display, surface);
            // Resets to sentinels and nulls egl so a second call does nothing and initGL can run
            // again.
            context = EGL10.EGL_NO_CONTEXT;
            surface = EGL10.EGL_NO_SURFACE;
            egl = null;
        }
        Logger2.info(TAG, "--------destroyGL-------");
    }

    public int getSurfaceWidth() {
        int ret[] = {0};
        egl.eglQuerySurface(display, surface, EGL10.EGL_HEIGHT, ret);
        return ret[0];
    }

    public int getSurfaceHeight() {
        int ret[] = {0};
        egl.eglQuerySurface(display, surface, EGL10.EGL_WIDTH, ret);
        return ret[0];
    }

    public boolean initGL() {
        Logger2.info(TAG, "--------initGL start-------");
        // The EGL field is only published once initialization has fully succeeded
        EGL10 egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            Logger2.error(TAG, "--------initGL, eglGetdisplay failed-------");
            Logger2.error(TAG, GlUtils.eglErrorString(egl.eglGetError()));
            return false;
        }
        int version[] = new int[2];
        if (!egl.eglInitialize(display, version)) {
            Logger2.error(TAG, "--------initGL, eglInitialize failed-------");
            Logger2.error(TAG, GlUtils.eglErrorString(egl.eglGetError()));
        }

        // Fixed attribute list used only as the last resort when both chooser strategies fail;
        // eglChooseConfig then writes its result straight into configs.
        int[] attributes = {EGL10.EGL_BUFFER_SIZE, -1, EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_RED_SIZE, 5, 12352, 4, EGL10.EGL_SURFACE_TYPE, 4, EGL10.EGL_NONE};

        // Tries the FASTEST strategy, then BEST, then the raw attribute list; the first one that
        // succeeds fills configs[0].
        EglConfigChooser eglConfigChooser = new EglConfigChooser(new EglConfigStrategy("FASTEST"));
        if (!eglConfigChooser.findConfig(egl, display)) {
            Logger2.error(TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
            eglConfigChooser = new EglConfigChooser(new EglConfigStrategy("BEST"));
            if (!eglConfigChooser.findConfig(egl, display)) {
                Logger2.error(TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");
                int[] configsCount = new int[1];
                if (!egl.eglChooseConfig(display, attributes, configs, 1, configsCount)) {
                    Logger2.error(TAG, "eglChooseConfig failed:" + GlUtils.eglErrorString(egl.eglGetError()));
                    return false;
                }
            } else {
                configs[0] = eglConfigChooser.getConfig();
            }
        } else {
            configs[0] = eglConfigChooser.getConfig();
        }

        int[] contextAttrs = {12440, 2, 12344};

        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttrs);
        if (context == EGL10.EGL_NO_CONTEXT) {
            Logger2.error(TAG, "--initGL start eglCreateContext error --");
            return false;
        }

        // Creates a width-by-height pbuffer, 100 by 100 by default, so the context can be made
        // current without a window; a throwable triggers exactly one retry, and a second throwable
        // propagates to the caller.
        try {
            surface = egl.eglCreatePbufferSurface(display, configs[0], new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        } catch (Throwable t) {
            Logger2.error(TAG, "--initGL start eglCreatePbufferSurface error retry--" + t.toString());
            surface = egl.eglCreatePbufferSurface(display, configs[0], new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        }

        if (surface == EGL10.EGL_NO_SURFACE || context == EGL10.EGL_NO_CONTEXT) {
            if (egl.eglGetError() == 12299) {
                Logger2.error(TAG, "--------initGL, eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW.-------");
                Logger2.error(TAG, "eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW.");
                egl.eglDestroySurface(display, surface);
                context = EGL10.EGL_NO_CONTEXT;
                return false;
            }
            Logger2.error(TAG, "--------initGL, eglCreateWindowSurface failed.-------");
            Logger2.error(TAG, "eglCreateWindowSurface failed:" + GlUtils.eglErrorString(egl.eglGetError()));
            egl.eglDestroySurface(display, surface);
            context = EGL10.EGL_NO_CONTEXT;
            return false;
        }

        // Binds the context and pbuffer to the calling thread, so later GL calls have to come from
        // this same thread.
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            Logger2.error(TAG, "--------initGL eglMakeCurrent failed -------");
            Logger2.error(TAG, "eglMakeCurrent failed : " + GlUtils.eglErrorString(egl.eglGetError()));
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            context = EGL10.EGL_NO_CONTEXT;
            surface = EGL10.EGL_NO_SURFACE;
            return false;
        }

        // Confirms the driver actually reports this context as current before declaring success.
        if (context == null || !context.equals(egl.eglGetCurrentContext())) {
            Logger2.error(TAG, "--------initGL mEglContext not equal currentcontext -------");
            Logger2.error(TAG, "mEglContext not equal currentcontext : " + GlUtils.eglErrorString(egl.eglGetError()));
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            context = EGL10.EGL_NO_CONTEXT;
            surface = EGL10.EGL_NO_SURFACE;
            return false;
        }

        Logger2.info(TAG, "--------initGL done-------");
        this.egl = egl;
        return true;
    }

    public void swapBuffers() {
        egl.eglSwapBuffers(display, surface);
    }

    /**
     * A null nativeWindow yields another pbuffer instead of a window surface. If creation fails,
     * the old surface stays bound and untouched, and the context is reused rather than recreated.
     */
    public boolean createWindowSurface(Surface nativeWindow) {
        EGLSurface newSurface = null;
        try {
            if (nativeWindow == null) {
                newSurface = egl.eglCreatePbufferSurface(display, configs[0], new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
            } else {
                newSurface = egl.eglCreateWindowSurface(display, configs[0], nativeWindow, null);
            }
        } catch (Throwable t) {
            Logger2.error(TAG, "--------initGL start, error when createWindowSurface-------" + t.toString());
            return false;
        }
        if (newSurface == EGL10.EGL_NO_SURFACE || context == EGL10.EGL_NO_CONTEXT) {
            Logger2.error(TAG, "--------initGL, eglCreateWindowSurface failed.-------");
            return false;
        }

        // Detaches the old surface while keeping the context current, so the surface is not bound
        // when it is destroyed below.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, context);
        egl.eglDestroySurface(display, surface);

        // From here the field names the new surface, so even if the bind below fails it still
        // points at it and destroyGL will release it.
        surface = newSurface;

        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            Logger2.error(TAG, "------- eglMakeCurrent failed -------");
            return false;
        }

        return true;
    }


}
