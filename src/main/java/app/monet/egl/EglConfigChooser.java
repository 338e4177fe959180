/*
 * Picks an EGLConfig for a display in one of two ways. chooseConfig fetches every config that
 * matches a fixed filter and walks them with selectBestConfig against the per-channel minimum
 * sizes held in the fields. chooseConfigForVersion asks for a fixed 8-bit RGBA config and returns
 * the first match. The size fields are both input and output: selectBestConfig overwrites them
 * with each config it accepts, so after a call they describe the returned config, and a second
 * call on the same instance starts from those minimums.
 */
package app.monet.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import app.download.config.Logger2;

public class EglConfigChooser {
    public static final String TAG = "[Monet]TPMonetEGLConfig";
    /**
     * Minimum bit sizes per attribute. selectBestConfig raises them as it accepts configs.
     */
    public int red;
    public int green;
    public int blue;
    public int alpha;
    public int depth;
    public int stencil;

    /**
     * Key and value appended as a pair to a requested attribute list to ask for a recordable
     * config.
     */
    public static final int EGL_RECORDABLE_VALUE = 0x1;
    public static final int EGL_RECORDABLE_ATTR = 0x3142;

    public EglConfigChooser(int red, int green, int blue, int alpha,
                            int depth, int stencil) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.stencil = stencil;
    }

    /**
     * Counts the matches first, passing a null array and size 0, then fetches them into an array
     * of exactly that count. With no match the array is empty and selectBestConfig returns null. A
     * version of 3 or above accepts either the ES3 or the ES2 renderable bit.
     */
    public EGLConfig chooseConfig(EGLDisplay eglDisplay, int version) {

        int[] filter = new int[] {
                EGL14.EGL_RENDERABLE_TYPE, (version >= 3)
                        ? (EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT) : EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_TRANSPARENT_TYPE, EGL14.EGL_NONE,
                EGL_RECORDABLE_ATTR, EGL_RECORDABLE_VALUE,
                EGL14.EGL_NONE
        };

        int[] num = new int[1];
        EGL14.eglChooseConfig(eglDisplay, filter, 0, null, 0, 0, num, 0);
        int count = num[0];
        Logger2.logInfo(TAG, " EGLConfig num=" + count);
        EGLConfig[] configHolder = new EGLConfig[count];

        EGL14.eglChooseConfig(eglDisplay, filter, 0, configHolder, 0,
                configHolder.length, num, 0);

        return selectBestConfig(eglDisplay, configHolder);
    }

    /**
     * Bit 0 of flag adds the recordable pair; flag 2, for example, gives 2 & 1 = 0, so the list
     * ends at the two EGL_NONE entries. Returns null when eglChooseConfig fails, and also when it
     * finds no match, because configs[0] then stays null.
     */
    public EGLConfig chooseConfigForVersion(EGLDisplay eglDisplay, int flag, int version) {
        final int EGL_OPENGL_ES2_BIT = 4;
        final int EGL_OPENGL_ES3_BIT = 68;
        int[] configSpec = new int[] {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, (version >= 3) ? EGL_OPENGL_ES3_BIT : EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };
        // bit 0 of flag: request a recordable config
        if ((flag & 0x1) != 0) {
            // length-3 and length-2 address the EGL_NONE, 0 pair in front of the final terminator.
            // Overwriting that pair turns it into the recordable key and value while the list
            // stays terminated.
            configSpec[configSpec.length-3] = EGL_RECORDABLE_ATTR;
            configSpec[configSpec.length-2] = EGL_RECORDABLE_VALUE;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numChoose = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, configSpec, 0, configs, 0, configs.length,
                numChoose, 0)) {
            Logger2.logError(TAG, "unable to find RGB8888 / " + version + " EGLConfig");
            return null;
        }

        return configs[0];
    }

    /**
     * 选择一种最优的方式
     * @param eglDisplay
     * @param configs
     * @return
     */
    private EGLConfig selectBestConfig(EGLDisplay eglDisplay, EGLConfig[] configs) {
        EGLConfig eglConfig = null;

        for (int i = 0; i < configs.length; ++i) {
            int m_a = getConfigAttrib(eglDisplay, configs[i], EGL14.EGL_ALPHA_SIZE, 0);
            int m_r = getConfigAttrib(eglDisplay, configs[i], EGL14.EGL_RED_SIZE, 0);
            int m_g = getConfigAttrib(eglDisplay, configs[i], EGL14.EGL_GREEN_SIZE, 0);
            int m_b = getConfigAttrib(eglDisplay, configs[i], EGL14.EGL_BLUE_SIZE, 0);
            int m_d = getConfigAttrib(eglDisplay, configs[i], EGL14.EGL_DEPTH_SIZE, 0);
            int m_s = getConfigAttrib(eglDisplay, configs[i], EGL14.EGL_STENCIL_SIZE, 0);
            // Each size must be at least the current field. Because accepted sizes replace the
            // fields, every later config must match or exceed the last one accepted, and the
            // result is the last config that passes. For example, with minimums 8,8,8,0,16,0 a
            // config of 8,8,8,8,24,8 passes and lifts alpha to 8, so a later 8,8,8,0,16,0 config
            // then fails on alpha.
            if (isInRange(Integer.MAX_VALUE, this.alpha, m_a) && isInRange(Integer.MAX_VALUE, this.red, m_r)
                    && isInRange(Integer.MAX_VALUE, this.green, m_g) && isInRange(Integer.MAX_VALUE, this.blue, m_b)
                    && isInRange(Integer.MAX_VALUE, this.depth, m_d) && isInRange(Integer.MAX_VALUE, this.stencil, m_s)) {
                this.alpha = m_a;
                this.red = m_r;
                this.green = m_g;
                this.blue = m_b;
                this.depth = m_d;
                this.stencil = m_s;
                eglConfig = configs[i];
            }
        }
        Logger2.logInfo(TAG, " EGLConfig select: red:"+this.red+"::green:"+this.green+"::blue:"
                +this.blue+"::alpha:"+this.alpha+"::depth:"+this.depth+"::stencil:"+this.stencil);
        return eglConfig;
    }

    private int getConfigAttrib(EGLDisplay eglDisplay, EGLConfig eglConfig, int attribute, int defaultValue) {
        int[] ints = new int[1];
        // Falls back to the default, 0 here, when the query fails, so an unreadable attribute
        // still passes against a minimum of 0.
        if (EGL14.eglGetConfigAttrib(eglDisplay, eglConfig, attribute, ints, 0)) return ints[0];
        return defaultValue;
    }

    /**
     * 是否在区间[min, max]内
     * @param max
     * @param min
     * @param value
     * @return
     */
    private boolean isInRange(int max, int min, int value) {
        // Both ends are inclusive. Callers pass Integer.MAX_VALUE as max, so only the lower bound
        // limits.
        return value >= min && value <= max;
    }
}
