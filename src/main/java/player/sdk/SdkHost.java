package player.sdk;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import androidx.annotation.Nullable;

import java.util.Properties;

/**
 * SDK Provider.
 * <p>
 *   Use method from host app.
 */
public interface SdkHost {

    /**
     * Through PlayerSdk.getProvider() with no host set, every getter here returns null from EMPTY,
     * so callers must null-check.
     */
    @Nullable
    SizeSource getConfig();


    void onSdkReportEvent(Context mContext ,String event, Properties properties);

    void setUserParam(String userToken, String mAccountOpenId);

    /**
     * Report a kv pairs (java properties) with given event name
     * @param properties the kv pairs
     */
    void reportProperties(String eventId , Properties properties);

    /**
     * SDK 是否启用.
     */
    boolean isEnabled();

    /**
     * Deprecated; PlayerSdk.EMPTY still implements it and returns null.
     */
    @Deprecated
    @Nullable
    TaskExecutor getExecutor();

    /**
     * Return the http processor for requested.
     */
    @Nullable
    ITVKHttpProcessor getHttpProcessor();

    /**
     * Return a string predicate.
     */
    @Nullable
    StringPredicate getStringFilter();

    /** @deprecated Listener */
    @Deprecated
    @Nullable
    IntListener getIntListener();
}
