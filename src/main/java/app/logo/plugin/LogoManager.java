/*
 * Owns at most one logo controller drawn into a view container and forwards video size, position,
 * container and scale calls to it, doing nothing while none exists. setLogoInfo chooses between a
 * static controller and a dynamic one. A runtime player config flag picks which dynamic
 * implementation is used. The controller is replaced when the kind of logo changes and torn down
 * when the data is null. The state field gates initialisation: a controller created after initLogo
 * is initialised at once, while one created earlier waits for initLogo to call init on it.
 */
package app.logo.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.melsavex.MelsaVexManager;
import app.melsavex.DynamicsLogoController;
import app.melsavex.LogoController;
import app.melsavex.StaticLogoController;
import app.logo.model.LogoData;

import app.download.config.Logger2;

public class LogoManager {
    public static final String LOG_TAG = "TVKPlayer[TVKLogoMgr]";
    public static final int STATE_IDLE = 100;
    public static final int STATE_INITED = 101;
    public static final int STATE_RELEASED = 102;
    public static final int MODE_NONE = 200;
    public static final int MODE_STATIC = 201;
    public static final int MODE_DYNAMIC = 202;
    /**
     * Passed to each controller's constructor, so a new value from setType only reaches
     * controllers created afterwards.
     */
    public int type = 0;
    public ViewGroup container = null;
    public Context context = null;
    public LogoController logo = null;
    /**
     * Goes from IDLE to INITED in initLogo and to RELEASED in release. setLogoInfo inits new
     * controllers only in INITED, so after release they are built but never initialised.
     */
    public int state = STATE_IDLE;
    /**
     * Kind of the current or last controller. It is not reset when null data or release drops the
     * controller.
     */
    public int mode = MODE_NONE;

    public LogoManager(final Context context, final ViewGroup container) {
        this.context = context;
        this.container = container;
        Logger2.log("TVKPlayer", "TVKPlayer[TVKLogoMgr]TVKLogoMgr=" + this);
    }

    public void onSizeChanged(final int width, final int height) {

    }

    public void setLogoSize(final int videoWidth, final int videoHeight) {
        if (logo != null) {
            logo.setVideoSize(videoWidth, videoHeight);
        }
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void pause() {
        if (logo != null) {
            logo.start();
        }
    }

    public void initLogo() {
        if (logo != null) {
            Logger2.log("TVKPlayer", "TVKPlayer[TVKLogoMgr]init");
            logo.init();
        }
        // Set even when there is no controller, so one created later by setLogoInfo is initialised
        // immediately.
        state = STATE_INITED;
    }

    public void release() {
        state = STATE_RELEASED;
        if (logo != null) {
            // reset runs before release, the same order used by each teardown in setLogoInfo.
            logo.reset();
            logo.release();
            logo = null;
        }
    }

    /**
     * Picks a static or dynamic logo controller for the given info,
     * recreating it when the kind of logo changes.
     */
    public void setLogoInfo(final LogoData arg) {
        if (arg == null) {
            if (logo != null) {
                logo.setLogoData((LogoData) null);
                logo.reset();
                logo.release();
                logo = null;
            }
        } else {
            // TextUtils.isEmpty treats null and "" alike, so the static path needs both no cache
            // key and no dynamic info. Example: with mode STATIC, data that has dynamicInfo set
            // takes the else branch. It releases the static controller, builds a dynamic one,
            // inits it if INITED and sets mode DYNAMIC.
            if (TextUtils.isEmpty(arg.cacheKey) && arg.dynamicInfo == null) {
                if (mode == MODE_DYNAMIC) {
                    if (logo != null) {
                        logo.reset();
                        logo.release();
                        logo = null;
                    }
                }
                // An existing controller of the same kind is reused, so repeated data of one kind
                // only updates its data below.
                if (logo == null) {
                    logo = new StaticLogoController(context, container, type);
                    if (state == STATE_INITED) {
                        Logger2.log("TVKPlayer", "TVKPlayer[TVKLogoMgr]static init");
                        logo.init();
                    }
                }
                mode = MODE_STATIC;
            } else {
                if (mode == MODE_STATIC) {
                    if (logo != null) {
                        logo.reset();
                        logo.release();
                        logo = null;
                    }
                }
                if (logo == null) {
                    if (TVKMediaPlayerConfig.PlayerConfig.dynamic_logo_v2.getValue()) {
                        logo = new MelsaVexManager(context, container, type);
                    } else {
                        logo = new DynamicsLogoController(context, container, type);
                    }
                    if (state == STATE_INITED) {
                        Logger2.log("TVKPlayer", "TVKPlayer[TVKLogoMgr]dynamics nit");
                        logo.init();
                    }
                }
                mode = MODE_DYNAMIC;
            }
            // Both branches leave logo non-null at this point.
            logo.setLogoData(arg);
        }
    }

    public boolean isReady() {
        boolean isReady = true;
        // Reports ready while idle, while released, or when there is no controller. Only an
        // initialised manager that has a controller asks it.
        if ((state != STATE_IDLE) && (state != STATE_RELEASED)) {
            if (logo != null) {
                isReady = logo.isAvailable();
            }
        }
        return isReady;
    }

    public void setContainer(final ViewGroup view) {
        // Stored for controllers created later; an existing one is moved with attachTo.
        this.container = view;
        if (logo != null) {
            logo.attachTo(view);
        }
    }

    public void setVisibility(final int visibility) {
        if (logo != null) {
            logo.setScaleMode(visibility);
        }
    }

    public void setPosition(long position) {
        if (logo != null) {
            logo.setPosition(position);
        }
    }
}
