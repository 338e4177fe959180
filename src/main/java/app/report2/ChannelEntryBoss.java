/*
 * Reports four channel-entry events (click, expose, go to channel, go to preview) through
 * CommonParams.reportEventForced, using the application instance as context. Each method builds a
 * fresh property set that holds only the channel id, so the four differ solely in the event name
 * they send.
 */
package app.report2;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class ChannelEntryBoss {
    /**
     * Property key shared by all four reports; ItemReporter.newReportRequest writes the channel
     * into its body under the same literal.
     */
    public static final String CHANNEL_ID_KEY = "chlid";

    public static void reportClick(String channelId) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put(CHANNEL_ID_KEY, channelId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_entry_click", propertiesSafeWrapper);
    }

    public static void reportExpose(String channelId) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put(CHANNEL_ID_KEY, channelId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_entry_expose", propertiesSafeWrapper);
    }

    public static void reportGotoChannel(String channelId) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put(CHANNEL_ID_KEY, channelId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_entry_goto_channel", propertiesSafeWrapper);
    }

    public static void reportGotoPreview(String channelId) {
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        propertiesSafeWrapper.put(CHANNEL_ID_KEY, channelId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_entry_goto_preview", propertiesSafeWrapper);
    }
}
