/*
 * Drives one web-rendered cell inside a channel list. When list data arrives, it finds the cell
 * item and builds or reuses a WebViewForCell. It then attaches that view, or a spacer, to the host
 * and loads the item's HTML URL with theme, star-sign and app-version parameters. Scroll callbacks
 * go through the needRefresh flag, which pull-to-refresh re-arms, so the cell is refreshed once
 * per cycle; login, logout and refresh broadcasts also reload it. Per-channel show/hide state
 * lives in CellStatusStore, and the web view's ready and error callbacks are posted to the
 * Handler, where the expand switch and stored state are updated.
 */
package com.tencent.news.ui.mainchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.mainchannel.event.ChannelListRefreshEvent;
import com.tencent.news.ui.view.WebViewForCell;

import app.cache.AccountManager;
import app.cache.item.ChannelSnapshot;
import app.channel2.ChannelCellHelper;
import app.list.adapter.ChannelListAdapter;
import app.channel.content.AbsChannelContentView;
import app.channel.content.SubChannelManager;
import app.device.BroadcastUtil;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.prefs.AppPreferences;
import app.prefs.CellStatusStore;
import app.report2.BossReporter;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Web 挂件 cell封装
 */
public class MainChannelCellController implements WebViewForCell.CellListener {
    public static final String TAG = "MainChannelCellController";
    /**
     * Supplies channel id, context and detach state, and receives the attached cell or spacer
     * view.
     */
    public AbsChannelContentView host;
    /**
     * Bound to the Looper of the thread that constructs the controller; onReady and onError post
     * their work here so host view changes run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Non-null only while registered, which lets registerReceiver skip a second registration.
     */
    public RefreshCellViewReceiver receiver = null;
    /**
     * The bound cell item, set by bindLinkCell and bindVerticalCell and cleared by onError and
     * onDestroy; loadCell and the click listeners read it.
     */
    public Item item;
    /**
     * Created lazily in prepareCell and set back to null on error or destroy, after which the next
     * prepareCell builds a fresh view.
     */
    public WebViewForCell webCellView;

    /** 为true时，下一次列表刷新会重新加载cell */
    public boolean needRefresh = true;

    /**
     * Only stores the host; broadcasts are not received until onStart registers the receiver.
     */
    public MainChannelCellController(AbsChannelContentView host) {
        this.host = host;
    }

    /**
     * Re-arms the flag so the next postRefreshEvent does its work.
     */
    public void markNeedRefresh(int direction, boolean isAnimationShowed) {
        needRefresh = true;
    }

    public void postRefreshEvent(int direction, int deltaY, String channel_key) {
        // Scroll position callbacks can arrive many times per refresh; without this guard each one
        // would reload the cell and post another event.
        if (!needRefresh) {
            return;
        }

        // Passing false means a ready cell is only notified through channelDidRefreshData, while a
        // cell that is neither ready nor loading starts its first load.
        loadCell(false);
        // For example, direction 1 gives "up", and a null host gives channel index -1.
        ChannelListRefreshEvent event = new ChannelListRefreshEvent(directionName(direction), getChannelIndex(), channel_key);
        StickyEventBus.getInstance().post(event);
        // Cleared only after posting, so the work runs once until markNeedRefresh sets the flag
        // again.
        needRefresh = false;
    }


    /**
     * WebCell 重新加载主url,更新cell
     *
     * @param loginValid
     * 登录状态是否变化,为true时重新加载主url
     */

    private void loadCell(boolean loginValid) {
        if (webCellView == null) {
            return;
        }
        if (item == null) {
            return;
        }
        String url = item.getHtmlUrl();
        // A ready cell is reloaded only when the login state changed, so the page picks up the new
        // account; otherwise it is told to refresh its data without a reload.
        if (webCellView.isCellReady()) {
            if (loginValid) {
                if (ThemeManager.getInstance().usesAlternateTheme()) {
                    webCellView.loadUrl(url + "?theme=night");
                } else {
                    webCellView.loadUrl(url + "?theme=default");
                }
            } else {
					/* cellshown时可以dispatchJsEvent */
                webCellView.dispatchJsEvent(WebViewForCell.JS_FUNC.channelDidRefreshData, null);
            }
        } else {
            // A load already in progress is left alone; setIsLoading(true) below marks it until
            // onReady clears it.
            if (webCellView.isLoading()) {
                return;
            }
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                webCellView.loadUrl(url + "?theme=night");
            } else {
                webCellView.loadUrl(url + "?theme=default");
            }
            webCellView.setIsLoading(true);
        }
    }

    /**
     * Resolves the sign in priority order: a non-empty stored preference, then the user-info sign
     * when the main account is available, cached into preferences; otherwise the default "aries"
     * is stored. For example, with an empty preference and no available account, the result is
     * "aries", and later calls then take the first branch.
     */
    private String getStarSign() {
        String sign = "aries";
        if (!"".equals(AppPreferences.getStarSign())) {
            sign = AppPreferences.getStarSign();
        } else if (AccountManager.getInstance().getUserInfo().isMainAvailable() && !"".equals(UserInfoManager.getInstance().getQQStarSign())) {
            sign = UserInfoManager.getInstance().getQQStarSign();
            AppPreferences.setStarSign(sign);
        } else if ("".equals(AppPreferences.getStarSign()) && (!AccountManager.getInstance().getUserInfo().isMainAvailable() || "".equals(UserInfoManager.getInstance().getQQStarSign()))) {
            AppPreferences.setStarSign(sign);
        }
        return sign;
    }

    /**
     * Forwards list visibility to the page's JS; without a web view it does nothing.
     */
    public void onAppear() {
        if (this.webCellView != null) {
            this.webCellView.dispatchJsEvent(WebViewForCell.JS_FUNC.channelDidAppear, null);
        }
    }

    public void onDisappear() {
        if (this.webCellView != null) {
            this.webCellView.dispatchJsEvent(WebViewForCell.JS_FUNC.channelDidDisappear, null);
        }
    }

    /**
     * 隐藏cell
     */
    public void hideCell() {
        UploadLog.logDebug(TAG, "enter hideCell");
        checkVerticalCell(false);
    }

    /**
     * 显示cell
     */
    public void showCell() {
        UploadLog.logDebug(TAG, "enter showCell");
        checkVerticalCell(true);
    }

    /**
     * Stores status 1 when shown and 3 when hidden, keyed by channel id. It then re-runs
     * handleCellItems for the first vertical cell item only. Query type -4 is none of 0, 2 or -1,
     * so updateCellVisibility leaves the status just written untouched. The one-element list is a
     * temporary copy, so any removal inside handleCellItems does not change the adapter's data,
     * and notifyViewTypeChanged(-1) makes the adapter rebuild its rows.
     */
    private void checkVerticalCell(boolean isShowed) {
        CellStatusStore.setCellStatus(host.getChannelIdFinal(), isShowed ? 1 : 3);
        ChannelListAdapter dataListAdapter = host.mainChannelListController.channelAdapter;
        if (dataListAdapter == null || dataListAdapter.getDataCount() == 0) {
            return;
        }
        List<Item> datas = dataListAdapter.getDataList();
        for (Item cellItem : datas) {
            if (cellItem == null)
                continue;
            if (ChannelCellHelper.isVerticalCellItem(cellItem)) {
                UploadLog.logDebug(TAG, "isVerticalCellItem :" + host.getChannelIdFinal() + " item: " + cellItem.getTitle());
                List<Item> listItem = new ArrayList<Item>();
                listItem.add(cellItem);
                handleCellItems(-4, listItem);
                dataListAdapter.notifyViewTypeChanged(-1);
                break;
            }
        }
    }

    /** 财经cell 刷新数据 */
    public void refreshFinanceCell(boolean refreshData) {
        // Applies only to items whose articletype is "1101"; it notifies the page with
        // channelDidRefreshData rather than reloading the URL.
        if (item != null && "1101".equals(item.getArticletype())) {
            if (webCellView != null) {
                webCellView.dispatchJsEvent(WebViewForCell.JS_FUNC.channelDidRefreshData, null);
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to "down", "up" and "reset"; any other value, such as 5, gives "".
     */
    private String directionName(int direction) {
        switch (direction) {
            case 0:
                return "down";
            case 1:
                return "up";
            case 2:
                return "reset";
            default:
                return "";
        }
    }

    public void onDataChanged(int queryType, List<Item> dataLists, int beginLoc, List<Item> cellLists,
                              ChannelSnapshot channelSnapshot, int module) {
        // Only the query type and data list reach handleCellItems.
        handleCellItems(queryType, dataLists);
    }

    // The entry points below are the names the channel page calls this controller by.

    public void onCacheQueryCompleted(int queryType, List<Item> dataLists, int beginLoc, List<Item> cellLists,
                                      ChannelSnapshot channelSnapshot, int module) {
        onDataChanged(queryType, dataLists, beginLoc, cellLists, channelSnapshot, module);
    }

    public void onPullRefresh(int direction, boolean isAnimationShowed) {
        markNeedRefresh(direction, isAnimationShowed);
    }

    public void onScrollPosition(int direction, int deltaY, String channelKey) {
        postRefreshEvent(direction, deltaY, channelKey);
    }

    public boolean onListScrollState(int dx, int dy) {
        return canScrollCell(dx, dy);
    }

    public boolean interceptItemClick(Item cellItem, Intent intent) {
        return onCellIntent(cellItem, intent);
    }

    public void onEnterForeground(boolean refreshData) {
        refreshFinanceCell(refreshData);
    }

    public void onCollapseFinished() {
        hideCell();
    }

    public void destroy() {
        onDestroy();
    }

    /**
     * Synchronized so concurrent data callbacks don't bind two cells at once. The scan runs in
     * list order: each vertical cell item met on the way updates the visibility state and expand
     * text. The scan stops at the first item with articletype "1401", bound as a link cell, or a
     * vertical web cell. Visibility is updated before binding so prepareCell reads the new status.
     */
    public synchronized void handleCellItems(int queryType, List<Item> dataLists) {
        boolean isCellItem = false;
        int i = 0;
        String channel = host.getChannel();
        for (; i < dataLists.size(); i++) {
            Item cellItem = dataLists.get(i);
            if (ChannelCellHelper.isVerticalCellItem(cellItem)) {
                updateCellVisibility(queryType, host.getChannelIdFinal());
                host.setExpandText(cellItem.hide_wording);
            }
            if (TextUtils.equals("1401", cellItem.getArticletype())) {
                isCellItem = true;
                bindLinkCell(cellItem, i, channel);
                break;
            } else if (Item.isVerticalWebCell(cellItem)) {
                isCellItem = true;
                bindVerticalCell(cellItem, i, channel);
                break;
            }
        }
        // isCellItem is set only together with break, so i here is the bound item's index. A shown
        // cell that has no web view, or whose opening is disabled after an error, is dropped from
        // the caller's list. For example, [a, cell, b] becomes [a, b].
        if (isCellItem && CellStatusStore.isCellShown(host.getChannelIdFinal())) {
            if (webCellView == null || !AppPreferences.isWebcellCanOpen()) {
                UploadLog.logDebug(TAG, "handleCellItem:remove from list " + host.getChannelIdFinal());
                dataLists.remove(i);
            }
        }
    }


    /**
     * Query type 0 applies a pending force-show once for cell channels: it marks the channel shown
     * if it isn't already, then clears the force flag. Types 2 and -1 reset the stored status, and
     * any other type leaves it unchanged.
     */
    public static void updateCellVisibility(int queryType, String channel) {
        UploadLog.logDebug(TAG, "updateCellVisibilityByQueryType: " + queryType + "channel " + channel);
        if (queryType == 0) {
            boolean exists = CellStatusStore.isCellShown(channel);
            if (ChannelCellHelper.isCellChannel(channel)) {
                if (CellStatusStore.isCellForceShown(channel)) {
                    if (!exists) {
                        CellStatusStore.setCellStatus(channel, 1);
                    }
                    CellStatusStore.setForceCellShown(channel, false);
                }
            }
        } else if (queryType == 2 || queryType == -1) {
            CellStatusStore.resetCellStatus(channel);
        }
    }

    /**
     * 判断频道下的cell是否正在显示
     *
     * @return view测量高度不大于returnMeasureValue时返回false
     */
    public static boolean ifCellExists(String channelId, View view, int returnMeasureValue) {
        UploadLog.logDebug(TAG, "enter ifCellExists: " + channelId);
        if (TextUtils.isEmpty(channelId) || view == null) {
            UploadLog.logDebug(TAG, "ifCellExists: null");
            return false;
        }

        // Subtracts the threshold from the measured height. For example, height 120 with threshold
        // 100 gives 20 and goes on to the stored status; height 100 gives 0 and returns false.
        int measureHeight = ViewUtils.ensureMeasuredHeight(view, returnMeasureValue) - returnMeasureValue;
        if (measureHeight <= 0) {
            UploadLog.logDebug(TAG, "ifCellExists: measure == 0 ");
            return false;
        }

        return CellStatusStore.isCellShown(channelId);
    }

    /**
     * Query type 9 is the only non-normal type, and it is also special; 10 is both normal and
     * special.
     */
    public static boolean isNormalQueryType(int queryType) {
        return queryType != 9;
    }

    public static boolean isSpecialQueryType(int queryType) {
        return queryType == 10 || queryType == 9;
    }

    /**
     * Returns the host's sub-channel state, or -1 when there is no host.
     */
    public int getChannelIndex() {
        return host != null ? host.getSubChannelState2() : -1;
    }

    /**
     * Returns true only when the web view is attached to the host. A detached host gets nothing,
     * and a hidden cell gets a spacer in its place. The web view is built once, and its height
     * comes from Integer.parseInt of the item's height, so that string must be a decimal integer.
     */
    public boolean prepareCell(Item cellItem) {
        if (host.isDetached()) {
            return false;
        }
        if (webCellView == null) {
            Context context = host.getContext();
            webCellView = new WebViewForCell(context);
            DeviceConfig.getScreenWidth();
            webCellView.newParams().setChannelId(host.getChannelIdFinal()).setHeight(Integer.parseInt(cellItem.getHeight()))
                    .setPaddingHorizontal(context.getResources().getDimensionPixelSize(R.dimen.news_list_item_paddinghor))
                    .setMarginBottom(context.getResources().getDimensionPixelOffset(R.dimen.news_list_item_bottombar_marginbottom))
                    .setItem(cellItem).build();
            webCellView.setListener(this);
        }

        if (CellStatusStore.isCellShown(host.getChannelIdFinal())) {
            host.onViewAttached(webCellView);
            return true;
        }

        if (!CellStatusStore.isCellShown(host.getChannelIdFinal())) {
            // A hidden but already-loaded cell shows the expand switch so the user can open it.
            if (webCellView.isCellReady()) {
                host.setExpandSwitchVisibility(View.VISIBLE);
            }
            View emptyView = ChannelCellHelper.createSpacerView(Application.getInstance());
            host.onViewAttached(emptyView);
        }
        return false;
    }

    /**
     * 供子类覆写
     */
    public void onCellViewAttached(View headerView) {

    }

    /**
     * Default hooks: list scrolling is always allowed and item clicks are never intercepted.
     */
    public boolean canScrollCell(int dx, int dy) {
        return true;
    }

    public boolean onCellIntent(Item cellItem, Intent intent) {
        return false;
    }

    /**
     * Must be paired with onDestroy or unregisterReceiver on the same host context, or the
     * receiver stays registered.
     */
    public void onStart() {
        Context context = host.getContext();
        registerReceiver(context);
    }

    private void registerReceiver(Context context) {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_channel_cellview");
            filter.addAction("tecent.news.login.success.action");
            filter.addAction("user_logout");
            receiver = new RefreshCellViewReceiver();
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Login and logout call loadCell(true), which reloads a ready cell with the current theme; the
     * refresh action calls loadCell(false), which only notifies it.
     */
    public class RefreshCellViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            boolean checkLogin = false;
            /* 登录或退出登录时重新加载cell */
            if ("tecent.news.login.success.action".equals(intentAction)
                    || "user_logout".equals(intentAction)) {
                checkLogin = true;
            }
            if ("refresh_channel_cellview".equals(intentAction) || checkLogin) {
                loadCell(checkLogin);
            }
        }
    }

    /**
     * Resetting the field lets a later onStart register again.
     */
    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            BroadcastUtil.unregisterSafely(context, receiver);
            receiver = null;
        }
        receiver = null;
    }

    /**
     * The receiver is unregistered first so a late broadcast cannot call loadCell during teardown.
     */
    public void onDestroy() {
        unregisterReceiver(host.getContext());
        item = null;
        if (webCellView != null) {
            webCellView.release();
            webCellView = null;
        }
    }

    /**
     * The posted task checks webCellView because destroy or an error may have cleared it after
     * posting. The expand switch shows only while the cell is hidden. Marking the view ready and
     * not loading makes later loadUrl calls skip, and the global open flag lets handleCellItems
     * keep cell items.
     */
    @Override
    public void onReady() {
        handler.post(new Runnable() {
            public void run() {
                if (webCellView == null) {
                    return;
                }

                if (!CellStatusStore.isCellShown(host.getChannelIdFinal())) {
                    host.setExpandSwitchVisibility(View.VISIBLE);
                } else {
                    host.setExpandSwitchVisibility(View.GONE);
                }

                host.onViewItem(webCellView, item);
                webCellView.showWebCell2();
                webCellView.setCellReady(true);
                webCellView.setIsLoading(false);
                AppPreferences.setWebcellCanOpen(true);
            }
        });
    }

    /**
     * Dropping the view and item makes the next prepareCell build a new view. Clearing the open
     * flag makes handleCellItems remove cell items from channels whose cell is shown, until some
     * later cell reports ready.
     */
    @Override
    public void onError(int error, String message) {
        handler.post(new Runnable() {
            public void run() {
                if (webCellView == null) {
                    return;
                }

                if (item != null && "1101".equals(item.getArticletype())) {
                    CommonParams.reportEvent(
                            Application.getInstance(),
                            "boss_finance_cell_get_data_false");
                }
                UploadLog.logWarning("cell_" + host.getChannel(), "result of query_data error!");
                host.onCellError(webCellView, item);
                webCellView = null;
                item = null;
                if (AppPreferences.isWebcellCanOpen()) {
                    AppPreferences.setWebcellCanOpen(false);
                }
            }
        });
    }

    @Override
    public void onUIChanged() {
    }

    public void pause() {
        if (webCellView != null) {
            webCellView.resetMaskSkin();
        }
    }

    /**
     * prepareCell's result is ignored; binding stops only when no web view exists, which happens
     * when the host was detached before any view was created. A click adds the current city to the
     * item's URL through SubChannelManager and opens the item at its list position.
     */
    private void bindLinkCell(final Item item, final int position, final String channel) {
        this.prepareCell(item);
        if (webCellView == null) {
            return;
        }

        webCellView.setClickable(true);
        final String currentChannelId = channel;
        webCellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonParams.reportEvent(Application.getInstance(), "boss_wc_cell_press");
                BossReporter.reportClick("qqnews_verticalCell_click", "verticalization_cell", currentChannelId, MainChannelCellController.this.item.getId(), 0);
                String url = SubChannelManager.getInstance().addCurCityToCellUrl(host.getChannelIdFinal(), item.getUrl());
                item.setUrl(url);
                host.startItemActivity(item, position);
                ClickReporter.getInstance().reportClick(view);     //上报点击事件
            }
        });
        // The field is set after the listener, which reads it only at click time. loadUrl skips
        // ready or loading views, so rebinding on each data change does not reload the page.
        this.item = item;
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            loadUrl(this.item.getHtmlUrl(), "theme=night", getStarSign());
        } else {
            loadUrl(this.item.getHtmlUrl(), "theme=default", getStarSign());
        }
    }

    /**
     * Same flow as bindLinkCell, but a click opens the first CellContentItem's list item, and it
     * does so only when the bound item, its content array and that entry are all present. The
     * click itself is reported in every case.
     */
    private void bindVerticalCell(final Item item, final int position, final String channel) {
        this.prepareCell(item);
        if (webCellView == null) {
            return;
        }
        webCellView.setClickable(true);
        final String currentChannelId = channel;
        webCellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainChannelCellController.this.item != null) {
                    CellContentItem[] contents = MainChannelCellController.this.item.getCellContent();
                    if (contents != null && contents.length > 0) {
                        Item cellItem = contents[0].getCellListItem();
                        if (cellItem != null) {
                            BossReporter.reportClick("qqnews_verticalCell_click", "verticalization_cell",
                                    channel, MainChannelCellController.this.item.getId(), 0);
                            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
                            props.setProperty("channel", currentChannelId);
                            props.setProperty("idStr", MainChannelCellController.this.item.getId());
                            props.setProperty("cellID", "");
                            props.setProperty("cellVer", "");
                            CommonParams.reportEventWithProperties(Application.getInstance(), "boss_depth_buttonClick",
                                    props);

                            String url = SubChannelManager.getInstance().addCurCityToCellUrl(host.getChannelIdFinal(),
                                    cellItem.getUrl());
                            cellItem.setUrl(url);
                            host.startItemActivity(cellItem, position);
                        }
                    }
                }
                ClickReporter.getInstance().reportClick(view);     //上报点击事件

            }
        });
        this.item = item;
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            loadUrl(this.item.getHtmlUrl(), "theme=night", getStarSign());
        } else {
            loadUrl(this.item.getHtmlUrl(), "theme=default", getStarSign());
        }
    }

    /**
     * WebCell 加载主url
     *
     * @param url
     * cell主页
     */
    private void loadUrl(String url, String theme, String starSign) {
        if (webCellView == null) {
            return;
        }
        if (webCellView.isCellReady() || webCellView.isLoading()) {
            return;
        }
		/* 拼装主url */
        StringBuilder urlBuilder = new StringBuilder(url);
        String sdkv = String.valueOf(DeviceConfig.getSdkVersion());
        String platform = DeviceConfig.getAppChannel();
        String version = "android";
        String qn_sdkv = "&appver=" + sdkv + "_" + version + "_" + platform;
        String wholeUrl = urlBuilder.append("?").append(theme)
                .append("&extra=").append(starSign).append(qn_sdkv).toString();

        webCellView.loadUrl(wholeUrl);
        // Stays true until onReady clears it, which blocks duplicate loads from loadUrl and
        // loadCell.
        webCellView.setIsLoading(true);
    }

    /**
     * 列表项能否显示"不感兴趣"入口: 频道下的cell正在显示时才可以
     */
    public static boolean canCollapse(String channelId, View view, int returnMeasureValue) {
        // Same result as ifCellExists.
        return ifCellExists(channelId, view, returnMeasureValue);
    }
}
