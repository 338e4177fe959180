package player.sdk;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import e.b.h0;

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
    @h0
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
    @h0
    TaskExecutor getExecutor();

    /**
     * Return the http processor for requested.
     */
    @h0
    ITVKHttpProcessor getHttpProcessor();

    /**
     * Return a string predicate.
     */
    @h0
    StringPredicate getStringFilter();

    /** @deprecated Listener */
    @Deprecated
    @h0
    IntListener getIntListener();
}
