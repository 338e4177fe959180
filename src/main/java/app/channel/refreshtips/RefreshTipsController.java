/*
 * Turns the outcome of a channel list refresh into a tip on the list's tip banner, through an
 * RssGirlBridge that the list page view supplies at construction. Callers report a result through
 * showRefreshTips or handleRefreshResult, and updateStatus forwards to the latter. Between them
 * the tip text comes from the given text, remote config, DEFAULT_TIPS, the fallback message or a
 * "暂无更新" notice. When a tip is shown, the page's top status is held for this channel on the UI
 * thread; when none is, setTopStatus(false, true) is called instead.
 */
package app.channel.refreshtips;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.view.RssGirlView;

import app.cache.item.NewsItemCacheManager;
import app.article.meta.RemoteConfigHelper;
import app.prefs.AppPreferences;
import app.channel.content.NewsChannelLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

public class RefreshTipsController {
    public static final String TAG = "ListRefreshTipsController";
    /**
     * Shown instead of the no-update notice when a pull refresh adds no items; only the
     * five-argument constructor sets it, so otherwise it stays null and the notice is used.
     */
    public String fallbackMessage;
    /**
     * 刷新嘚啵全局状态控制
     */
    public RssGirlBridge rssGirlBridge = null;
    /**
     * 上下文引用
     */
    public Context context;
    public String channelId;
    public String channelName;
    /**
     * Must also be a ViewGroup, because bindRssGirlView casts it to find the banner view.
     */
    public BaseContract.ListPageView contract;

    public RefreshTipsController(Context context, String channelId, String channelName, BaseContract.ListPageView contract) {
        this.context = context;
        this.channelId = channelId;
        this.channelName = channelName;
        this.contract = contract;
        bindRssGirlView();
    }

    public RefreshTipsController(Context context, String channelId, String channelName, BaseContract.ListPageView contract, String fallbackMessage) {
        this.context = context;
        this.channelId = channelId;
        this.channelName = channelName;
        this.contract = contract;
        this.fallbackMessage = fallbackMessage;
        bindRssGirlView();
    }

    private Context getContext() {
        return context;
    }

    /**
     * Posted to the UI thread, unlike the direct setTopStatus call used when no tip is shown.
     */
    private void holdTopStatus() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                contract.setTopStatusHold(channelName);
            }
        });
    }

    /**
     * Runs last in both constructors because it reads contract and channelName; it finds the
     * banner inside the page view, has the page wrap it in a bridge for this channel and starts it
     * hidden.
     */
    private void bindRssGirlView() {
        RssGirlView rssGirlView = ((ViewGroup) contract).findViewById(R.id.rss_girl_view);
        rssGirlBridge = contract.attachRssGirl(rssGirlView, channelName);
        ViewUtils.setVisibility(rssGirlView, View.GONE);
    }

    public void resetTips() {
        if (rssGirlBridge != null) {
            rssGirlBridge.resetToNormal(channelName);
        }
    }

    public boolean isTipsVisible() {
        return rssGirlBridge.isGirlVisible();
    }

    /**
     * Codes 0 and 2 count as success; any other code shows nothing and releases the top status. An
     * empty tip falls back to the remote-config text, then to DEFAULT_TIPS if that is empty too.
     */
    public void showRefreshTips(int retCode, String tip) {
        boolean isSuccess = retCode == 0 || retCode == 2;
        boolean hasHandled = false;
        if (isSuccess) {
            // Code 2 passes REFRESH_TIPS_RESET_DELAY as the banner call's last argument; code 0
            // passes 0.
            int scrollPosition = retCode == 2 ? MainChannelListController.REFRESH_TIPS_RESET_DELAY : 0;
            if (TextUtils.isEmpty(tip)) {
                tip = RemoteConfigHelper.getInstance().getConfig().getNewsMarkMsg();
                if (0 == tip.length()) {
                    tip = MainChannelListController.DEFAULT_TIPS;
                }
            }
            rssGirlBridge.showTipsWithDuration(channelName, tip, null, true, scrollPosition);
            hasHandled = true;
        }
        if (hasHandled) {
            holdTopStatus();
        } else {
            contract.setTopStatus(false, true);
        }
    }

    /**
     * isNull returns at once with no tip and no top-status change. Otherwise there are three
     * cases: a newGroup in the same group as 10 takes the config tip, an empty tip shows nothing,
     * and a non-empty tip is adapted to how many items the pull added.
     */
    public void handleRefreshResult(boolean isNull, int newGroup, int refreshType, String tip, boolean isPullRefresh, int addNum, int lastInsert) {
        if (isNull) {
            return;
        }
        boolean hasHandled;
        if (NewsItemCacheManager.isSameGroup(newGroup, 10)) {
            boolean isSuccess = refreshType == 0 || refreshType == 2;
            hasHandled = isSuccess;
            if (hasHandled) {
                int pos = refreshType == 2 ? MainChannelListController.REFRESH_TIPS_RESET_DELAY : 0;
                // The incoming tip is ignored here: for refreshType 0 or 2 the text comes from
                // remote config or DEFAULT_TIPS, and other types leave hasHandled false.
                tip = RemoteConfigHelper.getInstance().getConfig().getNewsMarkMsg();
                if (0 == tip.length()) {
                    tip = MainChannelListController.DEFAULT_TIPS;
                }
                rssGirlBridge.showTipsWithDuration(channelName, tip, null, true, pos);
            }
        } else if (TextUtils.isEmpty(tip)) {
            hasHandled = false;
        } else {
            // A tip with the #n# marker is a count template. Without a pull refresh such a tip is
            // not shown, while a plain tip gives way to the no-update notice.
            boolean isPlaceHolder = tip.contains("#n#");
            if (isPullRefresh) {
                // Checked in this order, and the first match wins: a type-2 refresh with
                // lastInsert 0 gets DEFAULT_TIPS even when addNum is positive.
                if (refreshType == 2 && lastInsert == 0) {
                    tip = MainChannelListController.DEFAULT_TIPS;
                } else if (addNum <= 0) {
                    NewsChannelLog.logInfo(getChannelId(), TAG, "下拉数据全被排重");
                    if (DeviceConfig.isDebugMode() && AppPreferences.isListShowDebug()) {
                        TipsToast2.getInstance().showGatedTips("Debug：下拉数据全被排重");
                    }
                    // This path calls holdTopStatus itself because the return skips the shared
                    // tail. A fallback message is shown as given, with no #n# replacement.
                    if (StringUtils.isEmpty(fallbackMessage)) {
                        showNoUpdateTips(true);
                        holdTopStatus();
                        return;
                    } else {
                        tip = fallbackMessage;
                    }
                } else if (addNum < CommonValuesHelper.getNewsNotEnoughSlop()) {
                    tip = MainChannelListController.DEFAULT_TIPS;
                    MainChannelListController.onNotEnoughSlop(getChannelId());
                } else if (isPlaceHolder) {
                    // Example: the tip "#n# new stories" with addNum 12 becomes "12 new stories".
                    // replaceAll takes a regex, and #n# contains no special characters, so it
                    // matches literally.
                    tip = tip.replaceAll("#n#", addNum + "");
                }
                int pos = refreshType == 2 ? MainChannelListController.REFRESH_TIPS_RESET_DELAY : 0;
                rssGirlBridge.showTipsWithDuration(channelName, tip, null, true, pos);
                hasHandled = true;
            } else if (!isPlaceHolder) {
                showNoUpdateTips(false);
                hasHandled = true;
            } else {
                hasHandled = false;
            }
        }
        if (hasHandled) {
            holdTopStatus();
        } else {
            contract.setTopStatus(false, true);
        }
    }

    /**
     * The notice gets a click handler that hides the banner, records the click and reports the
     * view, and it passes 5000 where other tips pass the reset delay; the shown state is recorded
     * per channel together with the pull flag.
     */
    private void showNoUpdateTips(final boolean pullRefresh) {
        rssGirlBridge.showTipsWithDuration(channelName, "暂无更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rssGirlBridge.resetToNormal(channelName);
                MainChannelListController.setTipsClicked(getChannelId(), pullRefresh);
                ClickReporter.getInstance().report(v);
            }
        }, true, 5000);
        MainChannelListController.setNoUpdateTipsShown(getChannelId(), pullRefresh);
    }

    private String getChannelId() {
        return channelId;
    }

    private String getChannelName() {
        return channelName;
    }

    public void init() {
        resetTips();
    }

    public void updateStatus(boolean isNull, int newGroup, int refreshType, String tip, boolean isPullRefresh, int addNum, int lastInsert) {
        handleRefreshResult(isNull, newGroup, refreshType, tip, isPullRefresh, addNum, lastInsert);
    }
}
