package app.download.config;

import android.app.Application;

/**
 * The download system's globals (application, requester, config provider, config name) as the
 * resource classes of this package read them; they are held by TNDownloadSystem.
 */
public class TraceUtil {

    public static Application getApplication() {
        return TNDownloadSystem.getApplication();
    }

    public static ConfigProvider getConfigProvider() {
        return TNDownloadSystem.getConfigProvider();
    }

    public static Fetcher getRequester() {
        return TNDownloadSystem.getRequester();
    }

    public static String getSysConfigName() {
        return TNDownloadSystem.getSysConfigName();
    }
}
