/*
 * Builds the logo plugin as a player event listener, or returns null when the player config switch
 * is_use_logo is off, so callers must handle a null listener.
 */
package app.logo.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.player.event.EventListener;
import app.logo.plugin.LogoPlugin;
import app.download.config.Logger2;

public class LogoPluginFactory {
    public static final String LOG_TAG = "TVKPlayer[TVKLogoPluginFactory]";

    public static EventListener createLogoPlugin(Context context, ViewGroup container) {
        Logger2.i(LOG_TAG, "createLogoPluin!");
        // The flag is read on every call, so a config change applies to the next plugin created.
        if (!TVKMediaPlayerConfig.PlayerConfig.is_use_logo.getValue().booleanValue()) {
            Logger2.i(LOG_TAG, "is_use_logo is false!");
            return null;
        }
        return new LogoPlugin(context, container);
    }
}
