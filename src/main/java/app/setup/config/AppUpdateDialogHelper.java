/*
 * Holds the static state and the gatekeeping for the configurable pop-up dialog. Navigation hooks
 * post DialogEvents to StickyEventBus. Tab and channel changes are deduplicated against the last
 * value and delayed by DELAY_MS, with a newer change cancelling the pending post.
 * checkAppDialogElement turns an event into the first stored AppDialogElement whose isCanShow
 * accepts it, but only while nothing has popped this session and no dialog is marked as showing.
 * The stored dialog JSON, its version and per-show-type timestamps live in AppPreferences, and
 * reset clears the in-memory session flags except dialogShowing.
 */
package app.setup.config;

import app.log.TraceLogger;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.rx.event.DialogEvent;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import com.tencent.news.model.AppDialogElement;
import com.tencent.news.model.AppDialogResult;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.system.Application;

import java.util.Collection;
import java.util.List;

public class AppUpdateDialogHelper {

    /**
     * A new different tab or channel within this many milliseconds cancels the pending post.
     * Switching from the news tab to the live tab within one second posts only live_tab.
     */
    public static final int DELAY_MS = 1000;
    public static final String TAG = "AppUpdateDialogFragmentHelper";

    /**
     * 是否已经弹过 AppUpdateDialog
     */
    public static boolean hasPopped = false;

    /**
     * 是否已经初始化
     */
    public static boolean initialized = false;

    public static boolean loaded = false;

    /**
     * 最近一次进入的 tab
     */
    public static String lastTab = null;

    /**
     * Compared with the incoming channel so that re-entering the same channel posts nothing. It is
     * never cleared by reset.
     */
    public static String lastChannel = null;

    /**
     * The pending delayed posts are kept so that the next tab or channel change can cancel them
     * before they run.
     */
    public static Runnable channelTask;
    public static Runnable tabTask;

    /**
     * Set false by the dialog's buttons and written through trackDialog. While true,
     * checkAppDialogElement returns null.
     */
    public static boolean dialogShowing = false;

    /**
     * 获取弹框的当前状态
     */
    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static void setDialogShowing(boolean flag) {
        dialogShowing = flag;
    }

    /**
     * The primary type is normalised and lower-cased before matching, so "Enter_Tab" is accepted.
     * app_start counts only once initialized is true, while the other four types are always
     * eligible. A null event, an unknown type, an earlier pop or a dialog already showing each
     * yield null, and every null result is logged.
     */
    public static AppDialogElement checkAppDialogElement(DialogEvent dialogEvent) {
        String primary = "";
        String secondary = "";

        AppDialogElement appDialogElement = null;
        if (dialogEvent != null) {
            primary = StringUtils.normalize(dialogEvent.getPrimary()).toLowerCase();
            secondary = dialogEvent.getSecondary();

            if (("app_start".equals(primary) && initialized) ||
                    "enter_channel".equals(primary) ||
                    "enter_tab".equals(primary) ||
                    "increase_channel".equals(primary) ||
                    "detail_schema_enter".equals(primary)) {
                if (!hasPopped) {
                    if (!isDialogShowing()) {
                        // The saved JSON is parsed again on each check, so it always reflects the
                        // latest stored data. Gson returns null for null input, and findElement
                        // then returns null.
                        AppDialogResult appDialogResultData = GsonProvider.getFullGson().fromJson(AppPreferences.getAppDialogData(), AppDialogResult.class);
                        appDialogElement = findElement(appDialogResultData, primary, secondary);
                    } else {
                        UploadLog.logDebug(TAG, String.format("checkAppDialogElement type:%s, params:%s, there is a DialogFragment showing", primary, secondary));
                    }
                } else {
                    UploadLog.logDebug(TAG, String.format("checkAppDialogElement type:%s, params:%s, AppUpdateDialog has popped.", primary, secondary));
                }

            } else {
                UploadLog.logDebug(TAG, String.format("checkAppDialogElement type and prams illegal, type:%s, params:%s, has initialized:%b.", primary, secondary, initialized));
            }
        }
        if (appDialogElement == null) {
            UploadLog.logDebug(TAG, String.format("checkAppDialogElement get no AppDialogElement, type:%s, params:%s.", primary, secondary));
        }
        return appDialogElement;
    }

    /**
     * Returns the first element of getSortedData that isCanShow accepts, so the order of that list
     * sets the priority. One timestamp is taken for the whole scan, so all candidates are judged
     * at the same instant. A null result or an empty list gives null.
     */
    public static AppDialogElement findElement(AppDialogResult appDialogResultData, String primary, String secondary) {
        AppDialogElement appDialogElement = null;
        if (appDialogResultData != null) {
            List<AppDialogElement> array = appDialogResultData.getSortedData();
            if (!CollectionUtils2.isEmpty((Collection<?>) array)) {
                long now = System.currentTimeMillis();
                for (int i = 0, length = array.size(); i < length; i++) {
                    AppDialogElement element = array.get(i);
                    if (element.isCanShow(now, primary, secondary)) {
                        appDialogElement = element;
                        break;
                    }
                }
            }
        }
        return appDialogElement;
    }

    public static void resetAll() {
        clearVersionAndDataCache();
    }

    /**
     * Resets only the version and the stored result. Per-type show timestamps are cleared
     * separately by clearLastShowTime.
     */
    public static void clearVersionAndDataCache() {
        AppPreferences.setAppDialogVersion(-1);
        AppPreferences.setAppDialogResult(null);
        UploadLog.logDebug(TAG, "clearVersionAndDataCache");
    }

    public static void clearLastShowTime() {
        AppPreferences.clearAppDialogTimestamps();
        UploadLog.logDebug(TAG, "clearLastShowTime");
    }

    /**
     * Does nothing unless the element asks for it. The flag is cleared first, so repeated calls
     * are no-ops even if no stored result exists to write back. When one exists, the matching
     * element in the freshly parsed copy is replaced and the whole result is saved.
     */
    public static void updateSpData(AppDialogElement appDialogElement) {
        if (appDialogElement != null && appDialogElement.isNeedUpdateSp()) {
            appDialogElement.setNeedUpdateSp(false);
            AppDialogResult appDialogResult = GsonProvider.getFullGson().fromJson(AppPreferences.getAppDialogData(), AppDialogResult.class);
            if (appDialogResult != null) {
                appDialogResult.replaceElement(appDialogElement);
                AppPreferences.setAppDialogResult(appDialogResult);
            }
            UploadLog.logDebug(TAG, String.format("updateAppDialogSpData update current type and params:%s", appDialogElement.getShowType()));
        }
    }

    /**
     * dialogShowing, lastTab, lastChannel and any pending delayed task survive this reset.
     */
    public static void reset() {
        initialized = false;
        hasPopped = false;
        loaded = false;
    }

    public static void postAppStartEvent() {
        // Posted immediately with an empty secondary value. checkAppDialogElement ignores it until
        // initialized is true.
        StickyEventBus.getInstance().post(new DialogEvent("app_start", ""));
    }

    /**
     * Maps known tab labels to event keys. lastTab is updated even for an unknown tab, which only
     * logs a warning and leaves any pending tab post in place. Returning to the same tab posts
     * nothing.
     */
    public static void postEnterTabEvent(final String tab) {
        if (!StringUtils.isEqual(lastTab, tab)) {
            lastTab = tab;
            String key = "";
            if (TraceLogger.newsLabel.equals(tab)) {
                key = "channel_tab";
            } else if (TraceLogger.liveLabel.equals(tab)) {
                key = "live_tab";
            } else if (TraceLogger.recommendLabel.equals(tab)) {
                key = "recommend_tab";
            } else if (TraceLogger.myLabel.equals(tab)) {
                key = "home_tab";
            } else {
                UploadLog.logWarning(TAG, String.format("postEnterTabEvent unknown tab:%s", tab));
            }
            if (!StringUtils.isEmpty((CharSequence) key)) {
                final String finalKey = key;
                Application.getInstance().cancelTask(tabTask);
                tabTask = new Runnable() {
                    @Override
                    public void run() {
                        StickyEventBus.getInstance().post(new DialogEvent("enter_tab", finalKey));
                    }
                };
                Application.getInstance().postTaskDelay(tabTask, DELAY_MS);
            }
        }
    }

    /**
     * Works like postEnterTabEvent but passes the channel through unchanged, with no label
     * mapping.
     */
    public static void postEnterChannelEvent(final String channel) {
        if (!StringUtils.isEqual(lastChannel, channel)) {
            lastChannel = channel;
            Application.getInstance().cancelTask(channelTask);
            channelTask = new Runnable() {
                @Override
                public void run() {
                    StickyEventBus.getInstance().post(new DialogEvent("enter_channel", channel));
                }
            };
            Application.getInstance().postTaskDelay(channelTask, DELAY_MS);
        }
    }

    /**
     * Posted at once, with no deduplication or delay, so each call produces an event.
     */
    public static void postIncreaseChannelEvent(final String channel) {
        StickyEventBus.getInstance().post(new DialogEvent("increase_channel", channel));
    }

    /**
     * Timestamps are stored per show type, so each type keeps its own last-shown time.
     */
    public static void saveShowTime(String showType, long timestamp) {
        AppPreferences.setAppDialogTimestamp(showType, timestamp);
    }

    public static long getLastShowTime(String showType) {
        return AppPreferences.getAppDialogTimestamp(showType);
    }

    public static void trackDialog(boolean flag) {
        setDialogShowing(flag);
    }

    public static void markShown(AppDialogElement appDialogElement) {
        updateSpData(appDialogElement);
    }
}
