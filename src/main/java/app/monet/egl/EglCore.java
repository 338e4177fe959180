/*
 * Sets up and tears down one EGL display, context and surface for OpenGL ES on the calling thread.
 * init runs display, config, context and surface creation in that order and then makes the context
 * current. On each failure it destroys what it has made so far and resets the fields to the EGL
 * none values. display doubles as the initialised flag: swapBuffers, release, querySurface,
 * updateSurface and queryString each compare it with EGL_NO_DISPLAY, and log and return early when
 * it is unset. The surface is a window surface when a Surface is given and a pbuffer otherwise,
 * and updateSurface swaps it while keeping the context.
 */
package app.monet.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import app.download.config.Logger2;

public class EglCore {
    public static String TAG = "[Monet]TPMonetEGLContext";
    /**
     * Client versions tried in order, for both the config and the context: 3 first, then 2.
     */
    public static final int CONTEXT_VERSION_LOW = 2;
    public static final int CONTEXT_VERSION_HIGH = 3;
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLConfig eglConfig = null;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface windowSurface = null;
    /**
     * Pbuffer size used when no window Surface is given. The fields are static, so changing them
     * affects every instance's later pbuffers.
     */
    public static int PBUFFER_WIDTH = 128;
    public static int PBUFFER_HEIGHT = 128;


    public EglCore() {}

    /**
     * Returns true only after the context is current on the new surface. sharedContext may be
     * null, which means no sharing. On false, display, context and surface are back at their none
     * values.
     */
    public boolean init(EGLContext sharedContext, Surface surface) {
        //绑定OpenGL ES API
        EGL14.eglBindAPI(EGL14.EGL_OPENGL_ES_API);
        //获取默认显示设备
        this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (this.display == null) {
            Logger2.logError(TAG, "eglGetDisplay failed!");
            return false;
        }

        // 获取EGL版本
        int[] version = new int[2];
        // Both out-values go into one array through two offsets: version[0] receives the major
        // version and version[1] the minor.
        if (!EGL14.eglInitialize(display, version, 0, version,1)) {
            Logger2.logError(TAG, "eglInitialize failed!");
            this.display = EGL14.EGL_NO_DISPLAY;
            return false;
        }

        Logger2.logInfo(TAG, "eglInitialize version major:" + version[0] + ":minor:" + version[1]);

        // 获取EGLConfig config
        EglConfigChooser eglConfigChooser = new EglConfigChooser(8, 8, 8, 0, 16, 0);
        // Flag 0 here and flag 2 in the retry both leave bit 0 clear, so neither attempt asks for
        // a recordable config. The retry uses the ES2 renderable bit.
        this.eglConfig = eglConfigChooser.chooseConfigForVersion(display, 0, CONTEXT_VERSION_HIGH);
        if (this.eglConfig == null) {
            Logger2.logWarn(TAG, "create openGL ES 3.0 failed, try 2.0");
            this.eglConfig =  new EglConfigChooser(8, 8, 8, 0, 16, 0).chooseConfigForVersion(this.display, 2, CONTEXT_VERSION_LOW);
        }

        // 获取EGLContext
        this.eglContext = createContext(sharedContext);
        // Also catches a missing config: createEglContext returns null when eglConfig is null, so
        // both config attempts failing ends in this branch.
        if (this.eglContext == null || this.eglContext == EGL14.EGL_NO_CONTEXT) {
            Logger2.logWarn(TAG, "eglCreateContext create failed!");
            EGL14.eglTerminate(this.display);
            this.display = EGL14.EGL_NO_DISPLAY;
            this.eglContext = EGL14.EGL_NO_CONTEXT;
            return false;
        }

        // 获取EGLSurface
        this.eglSurface = createSurface(surface);
        // init owns the display and terminates it on this and the next failure, so later public
        // calls see EGL_NO_DISPLAY and return early.
        if (this.eglSurface == EGL14.EGL_NO_SURFACE) {
            Logger2.logError(TAG,"create EGLSurface failed! err=" + EGL14.eglGetError());
            EGL14.eglDestroyContext(this.display, this.eglContext);
            this.eglContext = EGL14.EGL_NO_CONTEXT;
            this.eglSurface = EGL14.EGL_NO_SURFACE;
            EGL14.eglTerminate(this.display);
            this.display = EGL14.EGL_NO_DISPLAY;
            return false;
        }

        // 绑定context到surface上
        if (!EGL14.eglMakeCurrent(this.display, this.eglSurface, this.eglSurface, this.eglContext)) {
            Logger2.logError(TAG,"eglMadeCurrent failed!err=" + EGL14.eglGetError());
            EGL14.eglDestroyContext(this.display, this.eglContext);
            EGL14.eglDestroySurface(this.display, this.eglSurface);
            //restore var
            this.eglContext = EGL14.EGL_NO_CONTEXT;
            this.eglSurface = EGL14.EGL_NO_SURFACE;
            EGL14.eglTerminate(this.display);
            this.display = EGL14.EGL_NO_DISPLAY;
            return false;
        }
        Logger2.logInfo(TAG, "eglContext init success!");
        // Kept so that updateSurface can skip a call that passes the same Surface.
        this.windowSurface = surface;
        return true;
    }

    /**
     * eglSwapBuffers
     */
    public void swapBuffers() {
        if(this.display == EGL14.EGL_NO_DISPLAY) {
            Logger2.logWarn(TAG, "swapEglBuffer failed, no init!");
            return;
        }
        // Swaps whichever surface is bound, which may be a pbuffer.
        EGL14.eglSwapBuffers(this.display, this.eglSurface);
    }

    /**
     * 释放资源
     */
    public void release() {
        if(this.display == EGL14.EGL_NO_DISPLAY) {
            Logger2.logWarn(TAG, "no need release, no init!");
            return;
        }
        // Unbinds the context from this thread before the surface and context are destroyed, then
        // terminates the display and releases thread state. Resetting display afterwards makes a
        // second release only log a warning.
        EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(this.display, this.eglSurface);
        EGL14.eglDestroyContext(this.display, this.eglContext);
        EGL14.eglTerminate(this.display);
        EGL14.eglReleaseThread();
        this.display = EGL14.EGL_NO_DISPLAY;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
    }

    /**
     * 创建EGLContext(版本3--版本2优先)
     * @param sharedContext
     * @return
     */
    private EGLContext createContext(EGLContext sharedContext) {
        // Replaced with EGL_NO_CONTEXT so the share argument passed to eglCreateContext is never
        // null.
        EGLContext context = null;

        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }

        // Uses the same config for version 3 and then version 2. A null from the first attempt,
        // meaning no display or config, skips the retry and is returned as is.
        context = createEglContext(this.display, this.eglConfig, sharedContext, CONTEXT_VERSION_HIGH);
        if (context == EGL14.EGL_NO_CONTEXT) {
            Logger2.logWarn(TAG, "eglCreateContext version 3 failed! try version 2");
            context = createEglContext(this.display, this.eglConfig, sharedContext, CONTEXT_VERSION_LOW);
        }
        return context;
    }

    /**
     * 创建EGLSurface
     * @param surface
     * @return
     */
    private EGLSurface createSurface(Surface surface) {
        EGLSurface eglSurface;
        // 判断是窗口surface还是Pbuffer Surface
        if (surface != null) {
            // A non-null Surface gets a window surface; null gets a pbuffer of PBUFFER_WIDTH by
            // PBUFFER_HEIGHT.
            eglSurface = createWindowSurface(this.display, this.eglConfig, surface);
            Logger2.logInfo(TAG, "create eglCreateWindowSurface!");
        } else {
            eglSurface = createPbufferSurface(this.display, this.eglConfig);
            Logger2.logInfo(TAG, "create eglCreatePbufferSurface!");
        }
        return eglSurface;
    }

    /**
     * 创建EGLContext
     * @return EGLContext
     */
    private EGLContext createEglContext(EGLDisplay display, EGLConfig config, EGLContext context, int version) {
        if (display == EGL14.EGL_NO_DISPLAY || config == null) {
            Logger2.logWarn(TAG, "create createEglContext failed!");
            return null;
        }
        int[] contextAttr = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, version,
                EGL14.EGL_NONE
        };
        // Requests the given ES client version. The share argument lets the new context use the
        // objects of sharedContext.
        return EGL14.eglCreateContext(display, config, context, contextAttr, 0);
    }

    /**
     * 创建EGLWindowSurface
     * @param display
     * @param config
     * @param surface
     * @return
     */
    private EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Surface surface) {
        if (display == EGL14.EGL_NO_DISPLAY || config == null || surface == null) {
            Logger2.logWarn(TAG, "create createWindowSurface failed!");
            return null;
        }
        // 创建EGLSurface
        int[] surfaceAttr = {
                EGL14.EGL_NONE
        };
        // The attribute list holds only the terminator, so EGL defaults apply to the window
        // surface.
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, surfaceAttr, 0);
        Logger2.logInfo(TAG, "create eglCreateWindowSurface!");
        return eglSurface;
    }

    /**
     * 创建EGLPbufferSurface
     * @param display
     * @param config
     * @return
     */
    private EGLSurface createPbufferSurface(EGLDisplay display, EGLConfig config) {
        if (display == EGL14.EGL_NO_DISPLAY || config == null) {
            Logger2.logWarn(TAG, "create eglCreatePbufferSurface failed!");
            return null;
        }
        // 创建EGLSurface
        int[] surfaceAttr = {
                EGL14.EGL_WIDTH, PBUFFER_WIDTH,
                EGL14.EGL_HEIGHT, PBUFFER_HEIGHT,
                EGL14.EGL_NONE
        };
        // 创建EGLSurface
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttr, 0);
        Logger2.logInfo(TAG, "create eglCreatePbufferSurface!");
        return eglSurface;
    }

    /**
     * 查询surface大小
     * @param type 查询参数 eg.EGL14.EGL_HEIGHT等
     * @return 具体数值
     */
    public int querySurface(int type) {
        if(this.display == EGL14.EGL_NO_DISPLAY) {
            Logger2.logWarn(TAG, "querySurface failed, no init!");
            return 0;
        }
        // Writes the requested attribute, such as width or height, into the single slot. Returns 0
        // before init.
        int[] height = new int[1];
        EGL14.eglQuerySurface(this.display, this.eglSurface, type, height, 0);
        return height[0];
    }

    public void updateSurface(Surface surface) {
        if(this.display == EGL14.EGL_NO_DISPLAY) {
            Logger2.logWarn(TAG, "updateSurface failed, no init!");
            return;
        }
        // A call with the same non-null Surface is a no-op. Passing null again still builds a
        // fresh pbuffer.
        if (surface != null && surface == this.windowSurface) {
            Logger2.logWarn(TAG, "updateSurface failed, the same!");
            return;
        }
        EGLSurface tmp;
        // An invalid Surface is treated like null and gets a pbuffer.
        if (surface == null || !surface.isValid()) {
            tmp = createPbufferSurface(display, eglConfig);
        } else {
            tmp = createWindowSurface(display, eglConfig, surface);
        }
        // The new surface is built before the old one is torn down, so on failure the old surface
        // stays current and no field changes.
        if (tmp == EGL14.EGL_NO_SURFACE) {
            Logger2.logWarn(TAG, "updateSurface create failed!err=" + EGL14.eglGetError());
            return;
        }

        // destroy org surface
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, eglContext);
        // The old surface is destroyed only after the line above has unbound it, while the context
        // is kept.
        EGL14.eglDestroySurface(display, eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;

        // Binds the same context to the new surface for both draw and read.
        EGL14.eglMakeCurrent(display, tmp, tmp, eglContext);
        eglSurface = tmp;
        windowSurface = surface;
        Logger2.logInfo(TAG, "updateSurface!");
    }

    /**
     * 获取EGLContext
     */
    public EGLContext getContext() {
        return this.eglContext;
    }

    /**
     * 查询EGL是否支持特定功能
     * @param param EGL14.EGL_CLIENT_APIS 查询是否支持OpenGL_ES
     *              EGL14.EGL_VENDOR 查询设备
     *              EGL14.EGL_VERSION
     *              EGL14.EGL_EXTENSIONS 查询是否支持特定功能
     * @return 返回结果 String
     */
    public String queryString(int param) {
        // Returns null before init.
        if(this.display == EGL14.EGL_NO_DISPLAY) {
            Logger2.logWarn(TAG, "queryString failed, no init!");
            return null;
        }

        return EGL14.eglQueryString(this.display, param);
    }

}
