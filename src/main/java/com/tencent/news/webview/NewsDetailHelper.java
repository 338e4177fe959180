/*
 * Static helpers for news detail pages. One adds theme and current-city parameters to a cell URL.
 * Two others report how long a detail page or a subscription (rss) detail page stayed open, as a
 * timed event sent through EventReporter.
 */
package com.tencent.news.webview;

import app.channel.content.SubChannelManager;
import app.report2.ReportParams;
import app.report2.EventReporter;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class NewsDetailHelper {

    public static final String KEY_ACT_TYPE = "actionType";

    public static final String KEY_CHANNEL_ID = "channelId";

    public static final String KEY_SPECIAL_ID = "specialId";

    public static final String KEY_ITEM_ID = "itemId";

    public static final String KEY_ALG_VER = "alg_version";

    public static final String KEY_SEQ_NO = "seq_no";

    public static final String KEY_FROM = "from";

    public static final String KEY_MEDIA_ID = "mediaId";

    /**
     * Returns cellUrl unchanged when StringUtils.isEmpty says it is empty; url is used only as
     * context for adding the city parameter and is never returned.
     */
    public static String fillUrlWithCommonParams(String url, String cellUrl) {
        if (!StringUtils.isEmpty(cellUrl)) {
            cellUrl = ThemeManager.getInstance().addIsnmParam(cellUrl);
            cellUrl = SubChannelManager.getInstance().addCurCityToCellUrl(url, cellUrl);
        }
        return cellUrl;
    }

    public static final void sendDetailUseTime(boolean showAD, long startTime, String channelId, String specialId, String itemId, String algVer,
                                               String seqNo, String from) {
        // A start time later than the current time would give a negative range, so nothing is
        // reported in that case.
        if (startTime > System.currentTimeMillis()) {
            return;
        }

        // The action code is "-2" when an ad was shown and "2" otherwise.
        String action = showAD ? "-2" : "2";

        EventReporter.reportEvent(
                "news_detail_retention",
                ReportParams.timeRangeParams(startTime, System.currentTimeMillis(), KEY_ACT_TYPE, action, KEY_CHANNEL_ID, channelId, KEY_SPECIAL_ID,
                        specialId, KEY_ITEM_ID, itemId, KEY_ALG_VER, algVer, KEY_SEQ_NO, seqNo,
                        KEY_FROM, from));
    }

    public static final void sendRssDetailUseTime(boolean showAD, long startTime, String mediaId, String itemId, String algVer,
                                               String seqNo, String from) {
        // Same guard and action code as sendDetailUseTime; only the event name differs, and the
        // channel and special ids are replaced by mediaId.
        if (startTime > System.currentTimeMillis()) {
            return;
        }

        String action = showAD ? "-2" : "2";

        EventReporter.reportEvent(
                "news_rss_detail_retention",
                ReportParams.timeRangeParams(startTime, System.currentTimeMillis(), KEY_ACT_TYPE, action, KEY_MEDIA_ID, mediaId,
                        KEY_ITEM_ID, itemId, KEY_ALG_VER, algVer, KEY_SEQ_NO, seqNo,
                        KEY_FROM, from));
    }
}
