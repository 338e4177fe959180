/*
 * Sends search hot-word analytics events, each as a Properties bag passed to
 * CommonParams.reportEventForced. The history-page event carries the current hot words joined into
 * one string. If SearchDailyHotDataProvider is still fetching, that report is parked in
 * pendingFrom and sent from flushPendingReport once setHotwordsFromList receives a list. Click
 * events are debounced on the UI thread through the single pendingTask, while article events go
 * out at once. All state is static and shared.
 */
package search.dailyhot;

import android.text.TextUtils;

import app.valtalio.CommonParams;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import java.util.List;
import java.util.Properties;

public class SearchHotReport {
    public static final String TAG = "SearchDailyHotWordReport";

    public static final String EVENT_HISTORY_PAGE = "boss_search_into_history_hotword_page";
    public static final String EVENT_CLICK = "boss_search_hotword_click";
    public static final String EVENT_ARTICLE_READ = "boss_search_hotword_article_read";
    public static final String EVENT_ARTICLE_STAYTIME = "boss_search_hotword_article_staytime";

    public static final String KEY_FROM = "from";
    public static final String KEY_HOTWORDS = "hotwords";
    public static final String KEY_HOTWORD = "hotword";
    public static final String KEY_NEWSID = "newsid";
    public static final String KEY_ORIGIN_NEWSID = "origin_newsid";
    public static final String KEY_DURATION = "duration";

    /**
     * The one click report that is scheduled but has not yet run, or null.
     */
    public static Runnable pendingTask = null;

    /**
     * Non-empty only while a history-page report is waiting for a fetch to finish.
     */
    public static String pendingFrom = "";

    public static Runnable setPendingTask(Runnable pendingTask) {
        SearchHotReport.pendingTask = pendingTask;
        return SearchHotReport.pendingTask;
    }


    public static void reportHistoryPage(String from) {
        // while hot words are still loading, report later once they arrive
        if (SearchDailyHotDataProvider.getInstance().isFetching()) {
            pendingFrom = from;
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put(KEY_FROM, from);
        // The sent values are consumed: afterwards both pendingFrom and hotwordsText are reset, so
        // a second report without a new list sends an empty hotwords value.
        properties.put(KEY_HOTWORDS, hotwordsText + "");
        CommonParams.reportEventForced(Application.getInstance(), EVENT_HISTORY_PAGE, properties);
        pendingFrom = "";
        hotwordsText = "";
    }

    /**
     * Re-enters reportHistoryPage, which would park the report again if a fetch were still
     * running.
     */
    public static void flushPendingReport() {
        if (TextUtils.isEmpty(pendingFrom)) {
            return;
        }

        reportHistoryPage(pendingFrom);
    }


    public static String hotwordsText = "";

    /**
     * A null list clears the text and does not flush. Otherwise words are joined with "-" and
     * empty ones are skipped, so "a", "", "b" gives "a-b", and any parked history report is then
     * sent.
     */
    public static void setHotwordsFromList(List<SearchDailyHotListView.HotWordItem> list) {
        if (null == list) {
            hotwordsText = "";
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (SearchDailyHotListView.HotWordItem item : list) {
            if (TextUtils.isEmpty(item.word)) {
                continue;
            }
            if (sb.length() != 0) {
                sb.append("-");
            }
            sb.append(item.word);
        }
        hotwordsText = sb.toString();
        flushPendingReport();

    }

    public static void reportHotwordClick(final String word, final String id) {
        // only the last click within the delay gets reported
        if (null != pendingTask) {
            Application.getInstance().cancelRunnableOnUIThread(pendingTask);
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                Properties properties = new PropertiesSafeWrapper();
                properties.put(KEY_HOTWORD, word);
                properties.put(KEY_NEWSID, id);
                CommonParams.reportEventForced(Application.getInstance(), EVENT_CLICK, properties);
                // Clearing the field means the next click skips cancelling a task that has already
                // run.
                setPendingTask(null);
            }
        };
        // For example, clicks at 0 ms and 300 ms cancel the first task, so only the second word is
        // reported, at about 800 ms.
        Application.getInstance().runOnUIThreadDelay(pendingTask, 500L);
    }

    public static void reportArticleRead(String word, String id, String originId) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put(KEY_HOTWORD, word);
        properties.put(KEY_NEWSID, id);
        properties.put(KEY_ORIGIN_NEWSID, originId);
        CommonParams.reportEventForced(Application.getInstance(), EVENT_ARTICLE_READ, properties);

    }

    public static void reportArticleStayTime(String word, String id, String originId,
                                             long duration) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put(KEY_HOTWORD, word);
        properties.put(KEY_NEWSID, id);
        properties.put(KEY_ORIGIN_NEWSID, originId);
        properties.put(KEY_DURATION, duration + "");
        CommonParams.reportEventForced(Application.getInstance(), EVENT_ARTICLE_STAYTIME, properties);

    }
}
