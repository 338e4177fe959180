package app.cache;

import app.prefs.AppPreferences;

/**
 * Holds the root path in memory, loading it from preferences when not set.
 */
public class CacheDirectory
{
    public static String rootPath;

    public synchronized static void setRootPath(String v)
    {
        rootPath = v;
    }

    /**
     * A null or empty path is reloaded from preferences on every call until a non-empty value
     * exists.
     */
    public synchronized static String getRootPath()
    {
        if (rootPath == null || rootPath.length() <= 0)
            rootPath = AppPreferences.getPluginBindExtInfo();
        return rootPath;
    }

    public synchronized static void reset()
    {
        rootPath = null;
        AppPreferences.clearPluginBindExtInfo();
    }

    /**
     * The ext info the plugin was bound with, which is what the root path holds.
     */
    public synchronized static String getExtInfo()
    {
        return getRootPath();
    }
}
