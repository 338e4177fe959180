/*
 * Tracks what the user does after the app comes up, numbering each operation with a step counter
 * and sending it as a realtime report to boss_user_operation_queue. Lifecycle hooks (start,
 * foreground, background, finish), page creation, tab and channel switches and list refreshes each
 * build an OperationInfo, usually a DefaultOperationInfo that overrides a few getters. Each hook
 * passes that info with an ActionType to recordOperation. The hooks share state through static
 * fields: the step counter, the session start time, the appStarted and tabChanged flags, and the
 * last record used to drop repeats.
 */
package com.tencent.news.boss;

import android.content.Context;

import androidx.annotation.Nullable;

import app.bridge.RouterBridgeHolder;
import app.common.utils.CommonUtils2;
import app.valtalio.BossReportBuilder;
import app.valtalio.ReportParams;
import app.launch.source.LaunchState;
import app.report2.ItemExposeReporter;
import app.netutil.StringUtils;

import com.tencent.news.model.pojo.Item;

import java.util.Locale;
import java.util.Map;

import rx.functions.Action2;

/**
 * App操作记录器，按步骤记录用户启动App后的关键操作并上报
 */
public class UserOperationRecorder {
    public static final String TAG = "UserOperationRecorder";
    /**
     * Gates both log helpers; the message is formatted even when it is off.
     */
    public static final boolean DEBUG = true;
    /** 当前App操作步骤 */
    public static int step;
    /**
     * Epoch milliseconds when the current session began, refreshed by recordStartTimeOnce only
     * while isFirstForeground is set, and sent with every report.
     */
    public static long appStartTime;
    /**
     * True until a start time is taken; onAppBackground sets it again so the next session gets a
     * fresh start time.
     */
    public static boolean isFirstForeground = true;
    /**
     * Set by onTabChanged and consumed by the next onChannelChanged, which then records nothing.
     */
    public static boolean tabChanged;
    /** 保存前一次上报记录，500ms内执行同样的操作不记录 */
    public static String lastRecord;
    /**
     * Time of lastRecord, compared with the current time for the 500 ms repeat window.
     */
    public static long lastRecordTime;
    /**
     * Cleared by onAppFinish; while false, ensureAppStarted runs onAppStart and so records
     * startApp.
     */
    public static boolean appStarted;
    /**
     * Receives every call to recordOperation with the caller's original info, which may be null,
     * including calls later dropped as repeats.
     */
    public static Action2<OperationInfo, ActionType> operationListener;

    /**
     * Formats with Locale.CHINA before checking DEBUG. A format that does not match its arguments
     * throws inside String.format and is logged as an error instead of escaping.
     */
    public static void logInfo(String format, Object... args) {
        try {
            String msg = String.format(Locale.CHINA, format, args);
            if (DEBUG) {
                CommonUtils2.getErrorHandler().i(TAG, msg);
            }
        } catch (Throwable e) {
            CommonUtils2.getErrorHandler().e(TAG, "日志输出错误：" + format + "，msg：" + e.getMessage());
        }
    }

    /**
     * Same as logInfo but at debug level; recordOperation uses it for the frequent show actions.
     */
    public static void logDebug(String format, Object... args) {
        try {
            String msg = String.format(Locale.CHINA, format, args);
            if(DEBUG) {
                CommonUtils2.getErrorHandler().d(TAG, msg);
            }
        } catch (Throwable e) {
            CommonUtils2.getErrorHandler().e(TAG, "日志输出错误：" + format + "，msg：" + e.getMessage());
        }
    }

    /**
     * app切换到前台
     */
    public static void onAppForeground() {
        // ensureAppStarted runs first so that, after onAppFinish, a startApp record with step
        // reset to 0 comes before this foreground record.
        ensureAppStarted();
        recordStartTimeOnce();
        recordOperation(null, ActionType.foreground);
    }

    /**
     * Takes a new start time once per session: the first caller after isFirstForeground becomes
     * true sets it, and later calls change nothing.
     */
    public static void recordStartTimeOnce() {
        if (isFirstForeground) {
            appStartTime = System.currentTimeMillis();
            isFirstForeground = false;
        }
    }

    public static void onAppStart() {
        // Resetting before recording makes the startApp report carry page_step 1.
        step = 0;
        recordStartTimeOnce();
        recordOperation(null, ActionType.startApp);
    }

    public static void onAppFinish() {
        appStarted = false;
        recordOperation(null, ActionType.finishApp);
    }

    public static void onAppBackground() {
        // Records before resetting, so the background report still carries the session's next step
        // number. appStarted stays true, so the next onAppForeground records no startApp but does
        // take a new start time.
        recordOperation(null, ActionType.background);
        step = 0;
        isFirstForeground = true;
    }

    public static void ensureAppStarted() {
        if (!appStarted) {
            appStarted = true;
            onAppStart();
        }
    }

    public static void onPageCreate(@Nullable final OperationInfo operationInfo) {
        // The start time is refreshed here only when no channel is current or the current one is
        // news_background, and even then only while isFirstForeground is still set.
        ensureAppStarted();
        String lastId = ItemExposeReporter.getCurrentChannelKey();
        if (StringUtils.isEmpty(lastId) || "news_background".equals(lastId)) {
            recordStartTimeOnce();
        }
        recordOperation(operationInfo, ActionType.createPage);
    }

    /**
     * Sets tabChanged after recording, so the channel change that follows a tab switch is not
     * recorded as a separate operation. The channel id is blanked so the record shows only the
     * tab, while extraData sends both tab ids.
     */
    public static void onTabChanged(final String lastTabId, final String tabId) {
        recordOperation(new DefaultOperationInfo(){
            @Override
            public String getOperationTabId() {
                return tabId;
            }

            @Override
            public Map<String, String> getOperationExtraData() {
                return new ReportParams().put3("lastTabID", lastTabId).put3("forwardTabID", tabId).getParams();
            }

            @Override
            public String getOperationChannelId() {
                /** tab切换不关联频道数据 */
                return "";
            }
        }, ActionType.changeTab);
        /** 切换过Tab 则不记录随后的一次频道切换 */
        tabChanged = true;
    }

    public static void onChannelChanged(final String lastChannelId, final String channelId) {
        // Only the first channel change after a tab switch is skipped, and the flag is cleared so
        // later changes are recorded. If no channel change follows a tab switch, the flag stays
        // set and swallows the next one whenever it comes.
        if(tabChanged){
            tabChanged = false;
            return;
        }
        recordOperation(new DefaultOperationInfo(){
            @Override
            public String getOperationChannelId() {
                return channelId;
            }

            @Override
            public Map<String, String> getOperationExtraData() {
                return new ReportParams().put3("lastChannelID", lastChannelId).put3("forwardChannelID", channelId).getParams();
            }
        }, ActionType.changeChannel);
    }

    /**
     * @param requestType 刷新方式，未识别的类型不记录
     */
    public static void onRefreshList(int requestType) {
        // Maps the request code to a label: 3 and 5 both give loadMorebar, and 10 gives tabBar.
        // Any other code, such as 7, returns before recordOperation, so the step counter does not
        // move.
        final String extraType;
        switch (requestType) {
            case 2:
                extraType = "seperator";
                break;

            case 1:
                extraType = "dragdown";
                break;

            case 6:
                extraType = "dragup";
                break;

            case 4:
                extraType = "retry";
                break;

            case 3:
            case 5:
                extraType = "loadMorebar";
                break;

            case 10:
                extraType = "tabBar";
                break;

            case 11:
                extraType = "menuBar";
                break;

            default:
                return;
        }

        recordOperation(new DefaultOperationInfo() {
            @Override
            public String getOperationExtraType() {
                return extraType;
            }
        }, ActionType.refreshList);
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null removes it.
     */
    public static void setOperationListener(Action2<OperationInfo, ActionType> listener) {
        operationListener = listener;
    }

    /**
     * Reads the current channel and tab from ItemExposeReporter each time a getter is called,
     * reports pageType none, and gives no article, context or extra data; callers override only
     * what differs.
     */
    public static class DefaultOperationInfo implements OperationInfo {
        @Override
        public String getOperationChannelId() {
            return ItemExposeReporter.getLastChannel();
        }

        @Override
        public String getOperationTabId() {
            return ItemExposeReporter.getCurrentTab();
        }

        @Override
        public Item getOperationArticle() {
            return null;
        }

        @Override
        public Context getOperationContext() {
            return null;
        }

        @Override
        public Map<String, String> getOperationExtraData() {
            return null;
        }

        @Override
        public String getOperationExtraId() {
            return "";
        }

        @Override
        public String getOperationExtraType() {
            return "";
        }

        @Override
        public String getOperationPageType() {
            return "none";
        }
    }

    public static void recordOperation(@Nullable OperationInfo operationInfo, ActionType actionType) {
        OperationInfo info = operationInfo;
        // The listener sees the caller's info before the default is substituted and before the
        // repeat check.
        if (null != operationListener) {
            operationListener.call(operationInfo, actionType);
        }
        if (null == info) {
            info = new DefaultOperationInfo();
        }
        Context context = info.getOperationContext();
        String articleId = Item.safeGetId(info.getOperationArticle());
        String tabId = info.getOperationTabId();
        String channelId = info.getOperationChannelId();
        String extraType = info.getOperationExtraType();
        String extraId = info.getOperationExtraId();
        String pageType = info.getOperationPageType();
        String appStartTimeStr = String.valueOf(appStartTime);
        long time = System.currentTimeMillis();
        String today = String.valueOf(time);
        // startFrom comes from the router bridge at report time, not from the info.
        String targetId = RouterBridgeHolder.getBridge().getStartFrom();
        // The record string joins the action, the page type and whichever ids are non-empty; it is
        // both the log text and the key for the repeat check. Extra data is not part of it, so two
        // calls that differ only in extra data count as the same.
        String record = String.format(Locale.CHINA, "[%s] | page[%s]", actionType, StringUtils.nullToEmpty(pageType));
        if (!StringUtils.isEmpty(tabId)) {
            record = record + " | tab:" + tabId;
        }
        if (!StringUtils.isEmpty(channelId)) {
            record = record + " | channel:" + channelId;
        }
        if (!StringUtils.isEmpty(articleId)) {
            record = record  + " | id:" + articleId;
        }
        if (!StringUtils.isEmpty(targetId)) {
            record = record + " | startFrom:" + targetId;
        }
        if (!StringUtils.isEmpty(extraId)) {
            record = record  + " | extraId:" + extraId;
        }
        if (!StringUtils.isEmpty(extraType)) {
            record = record  + " | extraType:" + extraType;
        }
        // Example: two changeTab calls for the same tab 300 ms apart give equal records, so the
        // second is logged and dropped; at 600 ms apart it is recorded. Math.abs also treats a
        // time up to 500 ms earlier as inside the window.
        if (record.equals(lastRecord) && Math.abs(time - lastRecordTime) < 500L) {
            logInfo("===>500ms内执行相同操作：%s", lastRecord);
            return;
        } else {
            lastRecord = record;
            lastRecordTime = time;
        }
        // Incremented only for records that pass the repeat check, so page_step counts reported
        // operations since the last reset.
        step++;
        // The show actions log at debug level and all others at info level; both print the start
        // time raw and formatted.
        if (ActionType.showChannel.equals(actionType) || ActionType.showPage.equals(actionType) || ActionType.showTab.equals(actionType)) {
            logDebug("[step %d] %s(%s): %s | extraData:%s", step, appStartTimeStr, StringUtils.formatTime(appStartTime), record, info.getOperationExtraData());
        } else {
            logInfo("[step %d] %s(%s): %s | extraData:%s", step, appStartTimeStr, StringUtils.formatTime(appStartTime), record, info.getOperationExtraData());
        }
        // Each record goes out as its own realtime report. Null strings are sent as empty through
        // nullToEmpty, except start_from, which is passed as it is.
        BossReportBuilder builder = new BossReportBuilder("boss_user_operation_queue")
                .setRealtime(true)
                .putAll3(info.getOperationExtraData())
                .put2("app_start_time", appStartTimeStr)
                .put2("page_step", step)
                .put2("article_id", StringUtils.nullToEmpty(articleId))
                .put2("tab_id", StringUtils.nullToEmpty(tabId))
                .put2("news_channel_id", StringUtils.nullToEmpty(channelId))
                .put2("extra_type", StringUtils.nullToEmpty(extraType))
                .put2("extra_id", StringUtils.nullToEmpty(extraId))
                .put2("action_type", actionType != null ? actionType.toString() : "")
                .put2("sessionPageType", StringUtils.nullToEmpty(pageType))
                .put2("operation_time", today)
                .put2("start_from", targetId)
                .setContext(context);
        builder.send();
    }

    /**
     * Supplies the fields of one operation record; recordOperation reads each getter on every call
     * and falls back to DefaultOperationInfo when given null.
     */
    public interface OperationInfo {
        /**
         * 用于上报的拓展信息，一般KV数据结构
         * @return 一般为操作行为的KV数据结构，用于上报改行为发生前后的key-value
         */
        @Nullable
        Map<String, String> getOperationExtraData();

        /**
         * 用于上报的页面类型，一般是当前页面在哪操作的
         * @return 页面类型
         */
        String getOperationPageType();

        /**
         * 用于上报的操作类型，一般是标记点击、或列表刷新等
         * @return 业务类型标记，例如，已读操作、刷新操作
         */
        String getOperationExtraType();

        /**
         * 用于上报的操作业务ID
         * @return 操作业务ID
         */
        String getOperationExtraId();

        /**
         * 入口所在频道
         * @return 频道ID
         */
        String getOperationChannelId();

        /**
         * 入口所在Tab
         * @return tabId
         */
        String getOperationTabId();

        /**
         * 用于上报的文章，一般是当前操作的或者跳转入口相关的文章
         * @return 文章或null
         */
        @Nullable
        Item getOperationArticle();

        /**
         * 获取上下文，例如activity对象
         * @return 上下文
         */
        Context getOperationContext();
    }

    /**
     * The constant name is sent as action_type and shown in the log record, so renaming a constant
     * changes the reported data.
     */
    public enum ActionType {
        startApp,
        finishApp,
        foreground,
        background,
        createPage,
        destroyPage,
        showPage,
        showTab,
        changeTab,
        showChannel,
        changeChannel,
        playVideo,
        showSearch,
        searchWord,
        refreshList;
    }
}
