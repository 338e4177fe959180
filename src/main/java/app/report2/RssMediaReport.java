/*
 * Sends subscription and cell-click events for subscribed media, choosing an entrance or
 * click-source label from the calling context or a passed activity name.
 */
package app.report2;

import android.content.Context;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.CpActivity;

import app.valtalio.CommonParams;

public class RssMediaReport {
    public static final String ENTRANCE_WELCOME = "welcome";
    public static final String ENTRANCE_RECOMMEND = "recommend";
    public static final String ENTRANCE_MANAGE_LIST = "manageList";
    public static final String ENTRANCE_MY_SUBSCRIBE = "mySubscribe";
    public static final String ENTRANCE_OTHER_TAB = "otherTab";

    public static final String CLICKED_WELCOME = "welcome";
    public static final String CLICKED_RECOMMEND = "recommend";
    public static final String CLICKED_MY_SUBSCRIBE = "mySubscribe";
    public static final String CLICKED_HISTORY = "history";

    /**
     * The entrance starts from getEntranceName, which returns null here, so it falls back to
     * otherTab unless fromActivity is given.
     */
    public static void reportRssMediaSubscribe(Context context, String mediaId, String fromActivity){
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.setProperty("mediaID", mediaId);
        String entranceFrom = getEntranceName(context);
        if (entranceFrom == null) {
            entranceFrom = ENTRANCE_OTHER_TAB;
        }

        // A non-null fromActivity wins. RssMediaHistoryActivity is mapped to otherTab, and any
        // other string is sent as is, so mySubscribe stays mySubscribe.
        if (fromActivity != null) {
            if (fromActivity.equals("RssMediaHistoryActivity")) {
                fromActivity = ENTRANCE_OTHER_TAB;
            }
            entranceFrom = fromActivity;
        }

        prop.setProperty("entrance", entranceFrom);
        CommonParams.reportEventForced(Application.getInstance(), "boss_rss_media_subscribed", prop);
    }

    /**
     * Requires a non-null item; its id and channel id are sent.
     */
    public static void reportRssCellClick(Context context, Item item){
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.setProperty("idStr", item.getId());
        String from;
        // A CpActivity that is not a SplashActivity counts as history; every other context,
        // including null, counts as mySubscribe.
        if (!(context instanceof SplashActivity) && context instanceof CpActivity) {
            from = CLICKED_HISTORY;
        } else {
            from = CLICKED_MY_SUBSCRIBE;
        }
        prop.setProperty("clickedFrom", from);
        prop.setProperty("media", item.getChlid());
        CommonParams.reportEventForced(Application.getInstance(), "boss_rss_cell_clicked", prop);
    }

    public static String getEntranceName(Context context) {
        // Returns null for every context, so callers use their fallback.
        return null;
    }

    /**
     * A tap on an article of a media's list.
     */
    public static void reportArticleClick(Context context, Item item) {
        // Reported as the same cell-click event.
        reportRssCellClick(context, item);
    }
}
