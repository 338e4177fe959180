package app.news.net.core;

import net.braretro.NetGlobals;

/**
 * The base urls of the app's servers, as the news.server setting names them.
 */
public class BaseUrlProvider {

    public static final BaseUrlProvider INSTANCE = new BaseUrlProvider();

    public static BaseUrlProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The news server.
     */
    public String getBaseUrl() {
        return NetGlobals.getHostProvider().getBaseUrl();
    }

    /**
     * The server of follows, blacklists and alerts.
     */
    public String getSocialBaseUrl() {
        return NetGlobals.getHostProvider().getWlHost();
    }

    /**
     * The server of user lists (follows and fans).
     */
    public String getUserBaseUrl() {
        return NetGlobals.getHostProvider().getRlHost();
    }
}
