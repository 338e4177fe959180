/*
 * Maps a plugin id to a new plugin: 10201 yields an OES2CommonPlugin on the given GL thread, and
 * any other id yields null.
 */
package app.plugin;

import android.content.Context;

import app.monet.process.MonetPlugin;
import app.monet.core.util.GlThread;

public class PluginFactory {
    /**
     * 筛选当前加载的Plugin ID，返回相应的Plugin
     */
    public static MonetPlugin createPlugin(Context context, int pluginId, GlThread host) {
        switch (pluginId) {
            case 10201:
                return new OES2CommonPlugin(context, host);
            default:
                return null;
        }
    }
}
