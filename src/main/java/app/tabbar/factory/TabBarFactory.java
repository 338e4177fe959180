/*
 * Builds the items of the bottom tab bar from BottomTabListConfig entries. createTab picks a
 * builder by config.type, falling back to a web tab when a URL is set. Each builder takes its icon
 * holder from buildTabItem and adds a theme listener, a FragmentCreator that makes the page
 * fragment on demand, and a TabEventListener. It then wraps them in a MainFragmentTabItem. The
 * refresh and square tabs also drive a TabController with channel id lists, and tab tips are
 * changed by posting a TabConfigStore on StickyEventBus.
 */
package app.tabbar.factory;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.ui.MainHomeMgr;
import com.tencent.news.ui.msg.HomeMsgFragment;

import app.article.meta.RedDotManager;
import app.channel.config.model.ChannelConfigChangedEvent;
import app.channel.config.model.ChannelInfoList;
import app.channel.data.ChannelDataManager;
import channel.page.cache.FragmentSwitcher;
import channel.page.cache.PageHolder;
import app.channel.recommend.IShowChannelDataManager;
import app.guest.focus.ActivityLauncher;
import app.guest.focus.HomeUserTabFragment;
import app.home.channel.HomeIShowTabFragment;
import app.lottie.config.LottieConfigManager;
import app.media.player.HomeChannelContentView;
import app.news.channel.page.ChannelTabFragment;
import app.news.channel.page.WebViewMainFragment;
import app.prefs.AppPreferences;
import app.report2.BossReporter;
import app.rx.StickyEventBus;
import app.sign.SignBaseItem;
import app.tab.config.TabConfigStore;
import app.tab.controller.TabController;
import app.tab.controller.TabControllerFactory;
import app.tab.item.FragmentCreator;
import app.tab.item.MainFragmentTabItem;
import app.tab.item.TabEventListener;
import app.tab.item.TabItem;
import app.tab.item.TabItemViewHolder;
import app.user.session.UserInfoManager;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.video.report2.VideoPageState;
import channel.bar.skin.ChannelBarSkinPicMgr;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabBarFactory {

    public static final String TAB_BINDER = "tab_binder";

    public static final boolean ENABLED = true;


    /**
     * Returns a new list that is never null and is empty when the manager has no channels. It
     * holds each channel's chlid in copy order, skipping null channels and ones with an empty
     * chlid.
     */
    public static List<String> getChannelIds() {
        final List<String> channelIds = new ArrayList<>();
        // 收集有效的频道id
        List<Channel> channels = IShowChannelDataManager.getInstance().copyChannels();
        if (channels == null) {
            return channelIds;
        }
        for (AbstractChannel c : channels) {
            if (c == null || TextUtils.isEmpty(c.getChlid())) {
                continue;
            }
            channelIds.add(c.getChlid());
        }
        return channelIds;
    }

    /**
     * 获取频道特征为体验模式的频道列表
     */
    public static List getExperimentChannelIds() {
        return collectExperimentChannelIds();
    }

    /**
     * Builds a fresh holder on every call through buildTabItem. It is null for a null config or an
     * empty type.
     */
    public static TabItemViewHolder createTabItem(BottomTabListConfig config) {
        return buildTabItem(config);
    }

    /**
     * Returns null for a null config, and for a type not named here that has no URL: a
     * "hobby_shop" config without a URL yields null. The URL is checked only after the named
     * types, so a "hobby_message" config that has a URL still becomes a message tab.
     */
    public static TabItem createTab(Context context, BottomTabListConfig config,
                                    RemoteConfig remoteConfig, int index,
                                    ActivityLauncher launcher, FragmentSwitcher switcher) {
        if (config == null) {
            return null;
        }
        String type = config.type;
        TabItem tabItem;
        logDebug("创建tab %s", config.toString());
        if ("hobby_square".equals(type)) {
            tabItem = createSquareTab(context, config, index, launcher, switcher, remoteConfig);
        } else if ("hobby_publish".equals(type)) {
            tabItem = createPublishTab(context, config, index, launcher, switcher, remoteConfig);
        } else if ("hobby_user_center".equals(type)) {
            tabItem = createUserCenterTab(context, config, index, launcher, switcher, remoteConfig);
        } else if ("hobby_message".equals(type)) {
            tabItem = createMessageTab(context, config, index, launcher, switcher, remoteConfig);
        } else if (!TextUtils.isEmpty(config.getUrl())) {
            tabItem = createWebTab(context, config, index, launcher, switcher, remoteConfig);
        } else {
            tabItem = null;
        }
        return tabItem;
    }

    /**
     * Builds a tab whose page is a HomeIShowTabFragment and whose controller gets the ids from
     * getChannelIds. config.type must be non-empty: buildTabItem returns null otherwise, and
     * setThemeListener is then called on that null.
     */
    public static TabItem createRefreshTab(Context context, final BottomTabListConfig config, final int index,
                                           ActivityLauncher launcher, FragmentSwitcher switcher, RemoteConfig remoteConfig) {
        final String type = config.type;
        final TabItemViewHolder tabItem = buildTabItem(config);
        ThemeManager.ThemeListener listener = new ThemeManager.ThemeListener() {
            @Override
            public void applyTheme() {
                createTabItem(config);
            }
        };
        tabItem.setThemeListener(listener);
        // One Intent is shared by the item and every fragment the creator makes. Each creation
        // overwrites its "weixin_channel" extra with the holder's active page id, so the item's
        // intent carries the id of the most recently created page.
        final Intent intent = new Intent();
        final FragmentCreator creator = new FragmentCreator() {
            @Override
            public ChannelTabFragment createFragment(PageHolder pageHolder) {
                final HomeIShowTabFragment fragment = new HomeIShowTabFragment();
                String activePageId = pageHolder.getActivePageId();
                intent.putExtra("weixin_channel", activePageId);
                fragment.init(context, intent);
                fragment.setActivePageIndex(index);
                fragment.setStartActivityListener(launcher);
                return fragment;
            }
        };
        final PageHolder pageHolder = new PageHolder(index, type);
        final TabController controller = TabControllerFactory.create(tabItem, type);
        controller.setChannelIds(getChannelIds());
        // Any positive remote interval is used as is, and zero or negative falls back to 10: a
        // remote value of 5 gives 5, while 0 gives 10.
        if (remoteConfig != null && remoteConfig.iShowRefreshRemindInterval > 0) {
            controller.setRefreshRemindInterval(remoteConfig.iShowRefreshRemindInterval);
        } else {
            controller.setRefreshRemindInterval(10L);
        }
        EmptyTabCallback callback = new EmptyTabCallback(config) {
            @Override
            public void onTabSelected() {
                refreshShopTip(false);
                AppPreferences.setStartTabName(type);
                controller.refreshTab(type);
                BossReporter.reportButtonClick("tabbar_show", (HashMap) null);
            }

            @Override
            public void onTabDeselected() {
                refreshShopTip(true);
                controller.deselectTab();
            }

            // Expose, refresh, update, show and click are forwarded to the controller; update also
            // reports a "tabbar_show" click.
            @Override
            public void onTabExpose(String type) {
                controller.exposeTab(type);
            }

            @Override
            public void onTabRefresh(String type) {
                controller.refreshTab(type);
            }

            @Override
            public void onTabUpdate(String type) {
                controller.handleTabEvent(type);
                BossReporter.reportButtonClick("tabbar_show", (HashMap) null);
            }

            @Override
            public void onTabShow(String type) {
                controller.handleTabEvent(type);
            }

            @Override
            public void onTabClick(String type) {
                controller.handleTabEvent(type);
            }
        };
        // The item receives the same intent the creator writes into, so later fragments and the
        // item share one set of extras.
        final MainFragmentTabItem item = new MainFragmentTabItem(config, pageHolder, tabItem,
                creator, callback, switcher);
        item.setIntent(intent);
        return item;
    }

    /**
     * Builds a tab whose page is a WebViewMainFragment that gets the tab config through the
     * "bottom_tab_data" extra. Clicks are reported as "tabbar_" plus the type, so type "news_web"
     * reports "tabbar_news_web".
     */
    public static TabItem createWebTab(Context context, final BottomTabListConfig config, final int index,
                                       ActivityLauncher launcher, FragmentSwitcher switcher, RemoteConfig remoteConfig) {
        final String type = config.type;
        final String reportName = "tabbar_" + type;
        final TabItemViewHolder tabItem = buildTabItem(config);
        ThemeManager.ThemeListener listener = new ThemeManager.ThemeListener() {
            @Override
            public void applyTheme() {
                createTabItem(config);
            }
        };
        tabItem.setThemeListener(listener);
        final Intent intent = new Intent();
        intent.putExtra("bottom_tab_data", config);
        final FragmentCreator creator = new FragmentCreator() {
            @Override
            public ChannelTabFragment createFragment(PageHolder pageHolder) {
                final WebViewMainFragment fragment = new WebViewMainFragment();
                fragment.init(context, intent);
                fragment.setActivePageIndex(index);
                fragment.setStartActivityListener(launcher);
                return fragment;
            }
        };
        final PageHolder pageHolder = new PageHolder(index, type);
        // Only selection and update are handled here; every other event falls to the empty methods
        // of EmptyTabCallback.
        EmptyTabCallback tabEventListener = new EmptyTabCallback(config) {
            @Override
            public void onTabSelected() {
                AppPreferences.setStartTabName(type);
                BossReporter.reportButtonClick(reportName, (HashMap) null);
            }

            @Override
            public void onTabUpdate(String type) {
                BossReporter.reportButtonClick(reportName, (HashMap) null);
            }
        };
        final MainFragmentTabItem item = new MainFragmentTabItem(config, pageHolder, tabItem,
                creator, tabEventListener, switcher);
        item.setIntent(intent);
        return item;

    }

    public static void logDebug(String format, Object... args) {
    }

    /**
     * Returns null when config is null or its type is empty. Icons are chosen in this order: skin
     * icons from ChannelBarSkinPicMgr, then per-type drawables, then the default pair. The big
     * default pair is used when the tab has no name. lottiePath stays empty unless a lottie key is
     * configured.
     */
    public static TabItemViewHolder buildTabItem(BottomTabListConfig config) {
        if (config == null || TextUtils.isEmpty(config.type)) {
            return null;
        }
        String type = config.type;
        String lottieKey = config.getLottieKey();
        String lottiePath = TextUtils.isEmpty(lottieKey) ? "" : LottieConfigManager.getResourcePath(lottieKey);
        String defaultPath = "";
        Drawable normal;
        Drawable selected;
        if (TextUtils.isEmpty(config.getName())) {
            normal = ViewUtils.getDrawable(R.drawable.tab_default_big_normal);
            selected = ViewUtils.getDrawable(R.drawable.tab_default_big_selected);
        } else {
            normal = ViewUtils.getDrawable(R.drawable.tab_default_normal);
            selected = ViewUtils.getDrawable(R.drawable.tab_default_selected);
        }
        boolean customIcon = false;
        // The same skin color list is later passed for both the normal and the selected text
        // color.
        final ColorStateList tabFontColor = ChannelBarSkinPicMgr.getInstance().getSkinColorStateList(type);
        Drawable drawSelList = ChannelBarSkinPicMgr.getTabIcon(config.type, "-selected");
        Drawable drawNomList = ChannelBarSkinPicMgr.getTabIcon(config.type, "");
        // If only one skin icon exists it serves both states: a lone normal icon becomes the
        // selected icon too. Having any skin icon marks the holder as custom.
        if (drawSelList != null || drawNomList != null) {
            if (drawNomList != null && drawSelList == null) {
                drawSelList = drawNomList;
            }
            if (drawNomList == null && drawSelList != null) {
                drawNomList = drawSelList;
            }
            normal = drawNomList;
            selected = drawSelList;
            customIcon = true;
        } else {
            if ("hobby_square".equals(type)) {
                normal = ViewUtils.getDrawable(R.drawable.community_normal);
                selected = ViewUtils.getDrawable(R.drawable.community_select);
            } else if ("hobby_shop".equals(type)) {
                normal = ViewUtils.getDrawable(R.drawable.fation_goods_normal);
                selected = ViewUtils.getDrawable(R.drawable.fation_goods_select);
            } else if ("hobby_message".equals(type)) {
                normal = ViewUtils.getDrawable(R.drawable.message_nornal);
                selected = ViewUtils.getDrawable(R.drawable.message_select);
            } else if ("news_mtree".equals(type)) {
                defaultPath = "animation/tab_mtree.json";
            } else if ("hobby_user_center".equals(type)) {
                normal = ViewUtils.getDrawable(R.drawable.mine_normal);
                selected = ViewUtils.getDrawable(R.drawable.mine_select);
            } else if ("news_prize".equals(type)) {
                defaultPath = "animation/tab_prize.json";
            } else if ("hobby_publish".equals(type)) {
                // The publish tab ends up with no icon drawables at all.
                normal = null;
                selected = null;
            } else if ("news_album".equals(type)) {
                normal = ViewUtils.getDrawable(R.drawable.tab_album_icon);
                selected = ViewUtils.getDrawable(R.drawable.tab_album_select_icon);
            } else {
                defaultPath = "animation/tab_placeholder.json";
            }
        }
        TabItemViewHolder.Builder builder = TabItemViewHolder.Builder.of(config);
        return builder.animationPath(defaultPath)
                .lottiePath(lottiePath)
                .normalIcon(normal)
                .selectedIcon(selected)
                .colors(tabFontColor, tabFontColor)
                .hasCustomIcon(customIcon)
                .build();
    }

    /** 当前用户是否为可用的主账号 */
    public static boolean isMainUserAvailable() {
        // False when no user info is present.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        return userInfo != null && userInfo.isMainAvailable();
    }

    /**
     * 任一提示计数大于0时返回true
     */
    public static boolean hasTabNotice() {
        return RedDotManager.RESERVED_INT_5 > 0 || RedDotManager.RESERVED_INT_4 > 0
                || RedDotManager.RESERVED_INT_7 > 0
                || RedDotManager.RESERVED_INT_6 > 0
                || RedDotManager.RESERVED_INT_12 > 0;
    }

    /**
     * Builds a tab whose page is a HomeMsgFragment. Unlike the refresh, web and square tabs, each
     * fragment gets its own new Intent, and no intent is set on the item.
     */
    public static TabItem createMessageTab(final Context context, final BottomTabListConfig config, final int index,
                                           final ActivityLauncher launcher, FragmentSwitcher switcher, RemoteConfig remoteConfig) {
        final String type = config.type;
        final TabItemViewHolder tabItem = buildTabItem(config);
        ThemeManager.ThemeListener listener = new ThemeManager.ThemeListener() {
            @Override
            public void applyTheme() {
                createTabItem(config);
            }
        };
        tabItem.setThemeListener(listener);
        final FragmentCreator creator = new FragmentCreator() {
            @Override
            public ChannelTabFragment createFragment(PageHolder pageHolder) {
                HomeMsgFragment fragment = new HomeMsgFragment();
                Intent temp = new Intent();
                String activePageId = pageHolder.getActivePageId();
                temp.putExtra("weixin_channel", activePageId);
                fragment.init(context, temp);
                fragment.setActivePageIndex(index);
                fragment.setStartActivityListener(launcher);
                return fragment;
            }
        };
        EmptyTabCallback callback = new EmptyTabCallback(config) {
            @Override
            public void onTabSelected() {
                AppPreferences.setStartTabName(type);
                BossReporter.reportButtonClick("tabbar_square", (HashMap) null);
            }

            @Override
            public void onTabUpdate(String type) {
                BossReporter.reportButtonClick("tabbar_square", (HashMap) null);
            }
        };
        final PageHolder pageHolder = new PageHolder(index, type);
        return new MainFragmentTabItem(config, pageHolder, tabItem, creator, callback, switcher);
    }

    /**
     * Passes straight to refreshShopTipIfLoggedIn, which applies the login and counter checks.
     */
    public static void refreshShopTip(boolean show) {
        refreshShopTipIfLoggedIn(show);
    }

    public static void refreshSquareTip(boolean show) {
        refreshSquareTipIfLoggedIn(show);
    }

    /**
     * The "hobby_shop" tip is set to show only when the main user is available and RESERVED_INT_13
     * is positive; otherwise the tip is left untouched.
     */
    public static void refreshShopTipIfLoggedIn(boolean show) {
        if (isMainUserAvailable()) {
            if (RedDotManager.RESERVED_INT_13 > 0) {
                setTabTip("hobby_shop", show);
            }
        }
    }

    /**
     * Same gating for the "hobby_square" tip, but checking hasTabNotice instead of a single
     * counter.
     */
    public static void refreshSquareTipIfLoggedIn(boolean show) {
        if (isMainUserAvailable()) {
            if (hasTabNotice()) {
                setTabTip("hobby_square", show);
            }
        }
    }

    public static void updateTabTip(String tab, boolean show) {
        setTabTip(tab, show);
    }

    /**
     * Posts a partial config for one tab, keyed by its name, that holds only the tip type ("1" to
     * show, "0" to hide) and an empty label. An empty name posts nothing. Subscribers to
     * TabConfigStore on the bus apply the change.
     */
    public static void setTabTip(String tabname, boolean showTip) {
        if (TextUtils.isEmpty(tabname)) {
            return;
        }
        BottomTabListConfig config = new BottomTabListConfig();
        config.setTipType(showTip ? "1" : "0");
        config.setLabel("");
        Map<String, BottomTabListConfig> configs = new HashMap<>();
        configs.put(tabname, config);
        TabConfigStore store = new TabConfigStore();
        store.putAllConfigs(configs);
        StickyEventBus.getInstance().post(store);
    }

    /**
     * Builds a tab whose page is a HomeUserTabFragment. The parameters are copied into final
     * locals so the anonymous classes can capture them.
     */
    public static TabItem createUserCenterTab(Context context1, BottomTabListConfig config1, int index1, ActivityLauncher launcher1, FragmentSwitcher switcher, RemoteConfig remoteConfig) {
        final Context context = context1;
        final BottomTabListConfig config = config1;
        final int index = index1;
        final ActivityLauncher launcher = launcher1;
        final String type = config.type;
        final TabItemViewHolder tabItem = buildTabItem(config);
        ThemeManager.ThemeListener listener = new ThemeManager.ThemeListener() {
            @Override
            public void applyTheme() {
                createTabItem(config);
            }
        };
        tabItem.setThemeListener(listener);
        final FragmentCreator creator = new FragmentCreator() {
            @Override
            public ChannelTabFragment createFragment(PageHolder pageHolder) {
                final HomeUserTabFragment fragment = new HomeUserTabFragment();
                Intent temp = new Intent();
                String activePageId = pageHolder.getActivePageId();
                temp.putExtra("weixin_channel", activePageId);
                fragment.init(context, temp);
                fragment.setActivePageIndex(index);
                fragment.setStartActivityListener(launcher);
                return fragment;
            }
        };
        EmptyTabCallback callback = new EmptyTabCallback(config) {
            @Override
            public void onTabSelected() {
                // Selecting this tab records it as the start tab, reports the click, clears its
                // own tip through updateTabTip and posts a new SignBaseItem on the bus.
                AppPreferences.setStartTabName(type);
                BossReporter.reportButtonClick("tabbar_me", (HashMap) null);
                updateTabTip(type, false);
                StickyEventBus.getInstance().post(new SignBaseItem());
            }

            @Override
            public void onTabUpdate(String type) {
                BossReporter.reportButtonClick("tabbar_me", (HashMap) null);
            }
        };
        final PageHolder pageHolder = new PageHolder(index, type);
        return new MainFragmentTabItem(config, pageHolder, tabItem, creator, callback, switcher);
    }

    /**
     * Builds a placeholder tab: its creator returns no fragment, every event callback is empty,
     * and isInteractive is overridden to return false.
     */
    public static TabItem createPublishTab(Context context, BottomTabListConfig config, int index, ActivityLauncher launcher, FragmentSwitcher switcher, RemoteConfig config1) {
        final String type = config.type;
        final TabItemViewHolder tabItem = buildTabItem(config);
        ThemeManager.ThemeListener listener = new ThemeManager.ThemeListener() {
            @Override
            public void applyTheme() {
                createTabItem(config);
            }
        };
        tabItem.setThemeListener(listener);
        final FragmentCreator creator = new FragmentCreator() {
            @Override
            public ChannelTabFragment createFragment(PageHolder pageHolder) {
                return null;
            }
        };
        TabEventListener callback = new TabEventListener() {

            @Override
            public void onTabExpose(String type) {

            }

            @Override
            public void onTabRefresh(String type) {

            }

            @Override
            public void onTabUpdate(String type) {

            }

            @Override
            public void onTabShow(String type) {
            }

            @Override
            public void onTabSelected() {

            }

            @Override
            public void onTabDeselected() {

            }

            @Override
            public void onTabClick(String type) {
            }
        };
        final PageHolder pageHolder = new PageHolder(index, type);
        return new MainFragmentTabItem(config, pageHolder, tabItem, creator, callback, switcher) {
            @Override
            public boolean isInteractive() {
                return false;
            }
        };
    }

    /**
     * Builds a tab whose page is a HomeChannelContentView. Its controller works on the experiment
     * channel ids from collectExperimentChannelIds rather than on getChannelIds.
     */
    public static TabItem createSquareTab(Context context, BottomTabListConfig config, int index,
                                          ActivityLauncher launcher, FragmentSwitcher switcher, RemoteConfig remoteConfig) {
        final String type = config.type;
        final TabItemViewHolder tabItem = buildTabItem(config);
        ThemeManager.ThemeListener listener = new ThemeManager.ThemeListener() {
            @Override
            public void applyTheme() {
                createTabItem(config);
            }
        };
        tabItem.setThemeListener(listener);
        final Intent intent = new Intent();
        final FragmentCreator creator = new FragmentCreator() {
            @Override
            public ChannelTabFragment createFragment(PageHolder pageHolder) {
                final HomeChannelContentView fragment = new HomeChannelContentView();
                String activePageId = pageHolder.getActivePageId();
                intent.putExtra("weixin_channel", activePageId);
                fragment.init(context, intent);
                fragment.setActivePageIndex(index);
                fragment.setStartActivityListener(launcher);
                return fragment;
            }
        };
        final List<String> channelIds = collectExperimentChannelIds();
        final TabController controller = TabControllerFactory.create(tabItem, type);
        controller.setChannelIds(channelIds);
        // Only remote intervals above 10 are used, and 10 or less falls back to 10: a remote value
        // of 30 gives 30, while 5 gives 10. The refresh tab, by contrast, accepts any positive
        // value.
        if (remoteConfig != null && remoteConfig.topNewsRefreshRemindInterval > 10) {
            controller.setRefreshRemindInterval(remoteConfig.topNewsRefreshRemindInterval);
        } else {
            controller.setRefreshRemindInterval(10L);
        }
        // Each ChannelConfigChangedEvent or ChannelInfoList event recomputes the experiment
        // channel ids and passes them to the controller. takeUntil with take(1) ends both
        // subscriptions at the first MainExitEvent.
        StickyEventBus.getInstance().observe(ChannelConfigChangedEvent.class)
                .takeUntil(StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class)
                        .take(1))
                .subscribe(new Action1<ChannelConfigChangedEvent>() {
                    @Override
                    public void call(ChannelConfigChangedEvent event) {
                        List channelIds = getExperimentChannelIds();
                        controller.setChannelIds(channelIds);
                    }
                });
        StickyEventBus.getInstance().observe(ChannelInfoList.class)
                .takeUntil(StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class)
                        .take(1))
                .subscribe(new Action1<ChannelInfoList>() {
                    @Override
                    public void call(ChannelInfoList event) {
                        List channelIds = getExperimentChannelIds();
                        controller.setChannelIds(channelIds);
                    }
                });
        EmptyTabCallback callback = new EmptyTabCallback(config) {
            @Override
            public void onTabClick(String type) {
                controller.handleTabEvent(type);
            }

            @Override
            public void onTabShow(String type) {
                controller.handleTabEvent(type);
            }

            @Override
            public void onTabExpose(String type) {
                controller.exposeTab(type);
            }

            @Override
            public void onTabRefresh(String type) {
                controller.refreshTab(type);
            }

            @Override
            public void onTabUpdate(String type) {
                controller.handleTabEvent(type);
                BossReporter.reportButtonClick("tabbar_news", (HashMap) null);
            }

            @Override
            public void onTabSelected() {
                // Selecting hides the square tip, records the start tab and selects the
                // controller, and deselecting shows the tip again. Both tip changes are gated like
                // refreshSquareTipIfLoggedIn.
                refreshSquareTip(false);
                AppPreferences.setStartTabName(type);
                controller.selectTab();
                BossReporter.reportButtonClick("tabbar_news", (HashMap) null);
                // A saved "news_video_top" channel is reset, and a saved "news_news_top" channel
                // is set again as the channel name. Any other saved value is left alone.
                if (TextUtils.equals("news_video_top", VideoPageState.getSavedChannel())) {
                    VideoPageState.resetVideoChannel();
                } else if (TextUtils.equals("news_news_top", VideoPageState.getSavedChannel())) {
                    VideoPageState.setChannelName("news_news_top");
                }
            }

            @Override
            public void onTabDeselected() {
                refreshSquareTip(true);
                controller.deselectTab();
            }

        };
        final PageHolder pageHolder = new PageHolder(index, type);
        final MainFragmentTabItem item = new MainFragmentTabItem(config, pageHolder, tabItem,
                creator, callback, switcher);
        item.setIntent(intent);
        return item;
    }

    /**
     * No-op TabEventListener base, so builders override only the events they need. tabConfig holds
     * the config passed at construction.
     */
    public static class EmptyTabCallback implements TabEventListener {

        public BottomTabListConfig tabConfig;

        public EmptyTabCallback(BottomTabListConfig config) {
            tabConfig = config;
        }

        @Override
        public void onTabSelected() {

        }

        @Override
        public void onTabDeselected() {

        }

        @Override
        public void onTabClick(String type) {

        }

        @Override
        public void onTabShow(String type) {

        }

        @Override
        public void onTabExpose(String type) {

        }

        @Override
        public void onTabRefresh(String type) {

        }

        @Override
        public void onTabUpdate(String type) {

        }
    }

    /**
     * Returns a new list that is never null and is empty when there are no channel infos. It
     * holds, in list order, the channel id of each info whose focus mode is exactly "1"; a null
     * focus mode does not match.
     */
    public static List<String> collectExperimentChannelIds() {
        List<ChannelInfo> channelInfos = ChannelDataManager.getInstance().getAllChannelInfos();
        List<String> ids = new ArrayList<>();
        if (channelInfos == null) {
            return ids;
        }
        for (ChannelInfo info : channelInfos) {
            if ("1".equals(info.getFocusMode())) {
                ids.add(info.getChannelId());
                logDebug("发现体验模式频道 %s", info.getChannelId());
            }
        }
        return ids;
    }
}
