/*
 * Supplies the player SDK with host services: event reporting, a task executor, an optional HTTP
 * processor, a string filter, an int listener and a size configuration. Each getter returns a
 * shared instance. getDownloadPackageName picks one of the package name constants by SDK version
 * code.
 */
package app.player.bridge;

import android.content.Context;
import android.util.Pair;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import androidx.annotation.Nullable;

import app.core.main.bridge.host.api.ITaskExecutor;
import player.sdk.IntListener;
import player.sdk.PlayerSdk;
import player.sdk.SdkHost;
import player.sdk.SizeSource;
import player.sdk.StringPredicate;
import app.torralix.PlayerTypeReporter;
import app.torralix.SoLoaderChain;
import app.valtalio.CommonParams;
import app.core.lib.util.DeviceConfig;
import app.video.report2.VideoPlayerReporter;

import java.util.Properties;

public class PlayerHostImpl implements SdkHost {

    public static final String TVK_PACKAGE = "com.tencent.news.tvkplayer";
    public static final String VIDEOSO_PACKAGE = "com.tencent.news.videoso";
    public static final String DOWNLOADPROXY_PACKAGE = "com.tencent.news.downloadproxy";
    public static final String P2P_PACKAGE = "com.tencent.news.p2p";
    public static final SizeSource CONFIG = new SizeSource() {
        @Override
        public Pair<Float, Float> getSize() {
            // Both remote values are percentages. Multiplying by 1.0f forces float division, so a
            // stored 30 gives 0.3f rather than an integer result of 0.
            return new Pair<>(RemoteValuesHelper.getVerticalFullCutSmallT() * 1.0f / 100, RemoteValuesHelper.getVerticalFullCutBigT() * 1.0f / 100);
        }
    };

    public static String getDownloadPackageName() {
        // Version code 1 selects the download proxy package, and any other code, null included,
        // selects the p2p one.
        return isDownloadProxyEnabled() ? DOWNLOADPROXY_PACKAGE : P2P_PACKAGE;
    }

    public static boolean isDownloadProxyEnabled() {
        final String version = PlayerSdk.getVersionCode();
        // Calling equals on the literal keeps a null version code from throwing. Null simply
        // counts as not enabled.
        return "1".equals(version);
    }

    @Override
    public void onSdkReportEvent(Context context, String event, Properties map) {
        VideoPlayerReporter.onReportVideoEvent(context, event, map);
    }

    @Override
    public boolean isEnabled() {
        // Tied only to debug mode, independent of the HTTP processor switch.
        return DeviceConfig.isDebugMode();
    }

    @Override
    @Nullable
    public ITaskExecutor getExecutor() {
        return TaskExecutor.getInstance();
    }

    @Override
    public ITVKHttpProcessor getHttpProcessor() {
        // Returns null while the OkHttp switch is off, so the SDK gets no host HTTP processor.
        if (OkHttpProcessor.getInstance().isEnabled()) {
            return OkHttpProcessor.getInstance();
        }
        return null;
    }

    @Override
    @Nullable
    public StringPredicate getStringFilter() {
        return SoLoaderChain.getInstance();
    }

    @Override
    public IntListener getIntListener() {
        return PlayerTypeReporter.getInstance();
    }

    @Override
    public void reportProperties(String eventId, Properties properties) {
    	// Reports through the application instance rather than a caller's context, using the
    	// forced path of CommonParams.
    	CommonParams.reportEventForced(Application.getInstance(), eventId, properties);
    }

    @Override
    @Nullable
    public SizeSource getConfig() {
        return CONFIG;
    }

    @Override
    public void setUserParam(String paramName, String paramValue) {
    }
}
