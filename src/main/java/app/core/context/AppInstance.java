package app.core.context;

import android.app.Application;

/**
 * The running application, for code that has no context at hand.
 */
public class AppInstance {

    public static Application getApplication() {
        return com.tencent.news.system.Application.getInstance();
    }
}
