package app.list.adapter;

import android.os.Bundle;

/**
 * Keeps the settings of this install that the editing code is started with ({@link app.common.AppContext#init}).
 */
public class AppInstallManager {

    private static final AppInstallManager sInstance = new AppInstallManager();

    private final Bundle config = new Bundle();

    public static AppInstallManager getInstance() {
        return sInstance;
    }

    public Bundle get() {
        return config;
    }
}
