/*
 * Creates ad managers on request; each call returns a new AdManagerImpl after testing the global
 * is_ad_on player config together with the is_real argument.
 */
package app.ad.api;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.ad.impl.AdManagerImpl;

import androidx.annotation.NonNull;

public class AdManagerFactory {

    public static AdManagerApi createAdManager(@NonNull Context context, @NonNull ITVKVideoViewBase videoView, @NonNull AdListener adListener, @NonNull Looper looper, @NonNull Boolean is_real) {
        if (TVKMediaPlayerConfig.PlayerConfig.is_ad_on.getValue() && is_real) {
            return new AdManagerImpl();
        }
        return new app.ad.impl.AdManagerImpl();
    }
}
