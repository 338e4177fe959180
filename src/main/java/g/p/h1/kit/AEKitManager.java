/*
 * Process-wide holder that starts the SDK stack once. init sets up AppContext from the given
 * context and then calls initSdks. initSdks sets a texture flag, fills AppContext from
 * GlobalContext if it is still unset, and then initializes all features, the base feature and the
 * light SDK in that order.
 */
package g.p.h1.kit;

import android.content.Context;

import app.feature.FeatureManager;
import app.recognize.region.AppConfig;
import app.common.AppContext;
import app.common.gl.TextureUtils;
import g.p.g0.a.GlobalContext;

public class AEKitManager {

    public static final String TAG = "AEKitUtils";

    /**
     * Becomes true only after every step of initSdks returns, so an exception midway leaves it
     * false and a later call runs all the steps again.
     */
    public boolean initialized = false;

    public static final class InstanceHolder {

        public static AEKitManager instance;

        /**
         * Created on the first call; later calls return the same object.
         */
        public static AEKitManager getOrCreate() {
            if (instance == null) {
                instance = new AEKitManager();
            }
            return instance;
        }
    }

    public static AEKitManager getInstance() {
        return InstanceHolder.getOrCreate();
    }


    /**
     * AppContext.init runs on every call, while the SDK steps after it run only once.
     */
    public void init(Context context) {
        // 首先,需要初始化AppContext
        AppContext.init(context, AppConfig.getInstance().getInitConfig());

        initSdks();
    }


    public void initSdks() {
        if (initialized) {
            return;
        }
        TextureUtils.setFlag(false);
        if (AppContext.get() == null) {
            AppContext.set(GlobalContext.get());
        }

        FeatureManager.initAll();
        FeatureManager.Features.BASE.init();

        // 紧接着，必须要初始化light-sdk
        FeatureManager.Features.LIGHT_SDK.init();

        initialized = true;
    }
}
