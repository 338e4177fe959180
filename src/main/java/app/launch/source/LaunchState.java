/*
 * Holds static, process-wide launch state: entry, last and current source, the page and origin the
 * launch came from, referrer, share source, a start timestamp and a map of extras. setLaunchFrom
 * records a new entry and passes its source on to PendingSource and Application, while reset puts
 * the entry sources back to "icon" and blanks the rest. detectLaunchType reads the saved update
 * state, sets launchType and runs the matching preference or cache-database cleanup.
 */
package app.launch.source;

import com.tencent.news.system.Application;

import app.valtalio.ColdHotStartReporter;
import app.prefs.UpdateVersionStore;
import app.prefs.WeixinSp;
import app.netutil.StringUtils;
import app.common.utils.CommonUtils2;
import app.channel.config.prefs.ChannelPrefs;
import app.news.cache.NewsCacheSqliteHelper;
import app.user.session.AccountSyncHelper;

import java.util.HashMap;

/**
 * 从哪里启动
 */
public class LaunchState {

    public static final String SHORT_VIDEO_KEY = "playshortvideo";
    public static final String AUTO_RESET_KEY = "autoreset";
    /**
     * 启动类型
     */
    public static int launchType;
    /**
     * 入口来源
     */
    public static String entrySource = "self";
    /**
     * 上一个来源
     */
    public static String lastSource = entrySource;
    /**
     * 当前来源
     */
    public static String currentSource = entrySource;
    /**
     * 来源页面
     */
    public static String fromPage;

    public static String referrer;

    /**
     * 初始来源
     */
    public static String originSource;

    public static String shareSource;
    /**
     * 启动的额外信息
     */
    public static final HashMap<String, String> extras = new HashMap<String, String>();
    /**
     * 启动时间
     */
    public static long startTime;

    /**
     * Overwrites only currentSource and leaves entrySource and lastSource alone; each call with
     * isNewStart true reports another cold launch, so pass true once per new start.
     */
    public static void setCurrentSource(String source, boolean isNewStart) {
        currentSource = source;
        if (isNewStart) {
            ColdHotStartReporter.getInstance().reportColdLaunch();
        }
    }

    /**
     * The app is entered from the source (a push, a link): the current source becomes it, as
     * setCurrentSource sets it.
     */
    public static void setLaunchFlag(String source, boolean isNewStart) {
        setCurrentSource(source, isNewStart);
    }

    public static String getExtra(String key) {
        // The looked-up value, which is null for an absent key, is passed through
        // StringUtils.nullToEmpty.
        return StringUtils.nullToEmpty(extras.get(key));
    }

    public static void setReferrer(String referrer) {
        LaunchState.referrer = referrer;
    }

    public static void setShareSource(String shareSource) {
        LaunchState.shareSource = shareSource;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static String getFromPage() {
        return fromPage;
    }

    public static String getOriginSource() {
        return originSource;
    }

    public static void reportLaunch() {
        ChannelPrefs.resetReadingFlags();
    }

    public static void clearStartTime() {
        startTime = 0;
    }

    public static void markStartTime() {
        // Stored in seconds: integer division truncates, so 12345678 ms becomes 12345.
        // clearStartTime sets it back to 0.
        startTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Unlike setLaunchFrom, this leaves currentSource, launchType and startTime untouched and does
     * not notify Application.
     */
    public static void reset() {
        LaunchState.entrySource = "icon";
        LaunchState.lastSource = "icon";
        LaunchState.fromPage = "";
        LaunchState.referrer = "";
        LaunchState.originSource = "";
        LaunchState.shareSource = "";
        extras.clear();
        // "icon" is non-empty, so PendingSource becomes pending and its next consumeSource returns
        // "icon".
        PendingSource.setSource("icon");
        CommonUtils2.getErrorHandler().i("StartFromWhat", "reset");
    }


    /**
     * 检测启动类型并且标注
     */
    public static void detectLaunchType() {
        // Only states 0 to 3 are handled below; any other value leaves launchType as it was.
        int updateState = UpdateVersionStore.getUpdateState();
        // For any non-zero state, a Weixin login that is available but whose saved accounts-info
        // version is below 1 is logged out before launchType is set.
        if (updateState != 0
                && WeixinSp.getOauth().isAvailable()
                && WeixinSp.getAccountsInfoVersion() < 1) {
            AccountSyncHelper.logoutWeixin();
        }
        switch (updateState) {
            case 1:
                launchType = 1;
                reportLaunch();
                break;
            case 0:
                launchType = 0;
                break;
            case 2:
                launchType = 2;
                // State 2 migrates channel prefs from the saved version code and then deletes the
                // news cache database.
                reportTabType(UpdateVersionStore.getSavedVersionCode());
                break;
            case 3:
                launchType = 3;
                // State 3 only deletes the cache database; clearTabType never reads its version
                // argument.
                clearTabType(UpdateVersionStore.getSavedVersionCode());
                break;
        }
    }

    public static void reportTabType(int version) {
        ChannelPrefs.upgradeFromVersion(version);
        NewsCacheSqliteHelper.deleteDatabase2();
    }

    public static String getCurrentSource() {
        return currentSource;
    }

    public static String getShareSource() {
        return shareSource;
    }

    /**
     * 设置本次启动相关各参数
     */
    public static void setLaunchFrom(String source, String fromPage, String originSource) {
        // Both entrySource and lastSource take the new source and currentSource is left as is. The
        // extras from the previous launch are cleared, then PendingSource is marked pending with a
        // non-empty source before Application is told about the entry.
        LaunchState.entrySource = source;
        LaunchState.lastSource = source;
        LaunchState.fromPage = fromPage;
        LaunchState.originSource = originSource;
        extras.clear();
        PendingSource.setSource(source);
        Application.getInstance().doSomeWorkWhenEnterApp(source);
        CommonUtils2.getErrorHandler().i("StartFromWhat", "from= " + source);
    }

    public static String getEntrySource() {
        return entrySource;
    }

    public static String getReferrer() {
        return referrer;
    }

    public static void putExtra(String key, String value) {
        // A null or empty key is ignored, but a null value is still stored, and getExtra reads it
        // back as "".
        if (StringUtils.isEmpty(key)) {
            return;
        }
        extras.put(key, value);
    }

    public static void removeExtra(String key) {
        extras.remove(key);
    }

    public static void clearTabType(int version) {
        NewsCacheSqliteHelper.deleteDatabase2();
    }

    /**
     * The app was entered from source (a push): it becomes the current source, and the article and
     * comment it opened are kept in the extras for the launch reports.
     */
    public static void recordLaunch(String source, String articleId, String commentUid) {
        setCurrentSource(source, false);
        // Keys are built from the source: "push" gives "push_article_id" and "push_comment_uid",
        // and a null source gives "null_article_id". A later launch from the same source
        // overwrites these keys, and the false argument means no cold launch is reported.
        extras.put(source + "_article_id", articleId);
        extras.put(source + "_comment_uid", commentUid);
    }
}
