/*
 * Supplies the bottom-tab configurations from a lazily filled list, backed by one serialized
 * string in ColdStartConfig. getTabConfigs fills the list from that string, or from a built-in
 * default set when the string is empty, prefetches the tab icons, and then drops the publish tab
 * when publishing is disabled. The singleton's constructor subscribes to remote-config events on
 * the main thread. While ready is true, a changed tab list is saved (or the stored string is
 * cleared when the list is absent), the in-memory list is emptied and rebuilt, and a
 * BottomTabHolder is posted. A main-exit event empties the list, and an A/B bucket change resets
 * it to the defaults.
 */
package app.tabbar.factory;

import android.text.TextUtils;

import app.video.ChannelStyleHelper;
import app.article.meta.BottomTabHolder;
import app.article.meta.RemoteConfigHelper;
import app.common.utils.CommonUtils2;
import app.image.manager.ImageManager;
import app.log.upload.UploadLog;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.screenshot.abtest.AbTestBucketManager;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.MainHomeMgr;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class TabConfigUtil implements AbTestBucketManager.BucketListener {
    public static final String KEY_TAB_CONFIG = "tab.config.key.v10";
    /**
     * Holds the remote close_record_tab_pos value, read by isSavePosZero.
     */
    public static final String KEY_SAVE_POS = "tab.config.save_pos";

    public static TabConfigUtil instance;
    public static final String LOG_TAG = "TabConfigUtil";

    public static final String HOBBY_URL = "https://hobby.app.example/hobby-app/index.html#/";
    public static final String HOBBY_URL_FOR_SIT = "https://m.hobby.app.example/hobby-app/index.html#/";

    /**
     * Emptied rather than set to null on config change and main exit; getTabConfigs treats empty
     * like null and reloads.
     */
    public List<BottomTabListConfig> tabConfigs;

    public final String ITEM_SEPARATOR = "@,!";//每项配置间的分隔符
    public final String FIELD_SEPARATOR = "-:_";//每项配置中，参数间的分隔符

    /**
     * While false, the remote-config handler ignores every event.
     */
    public boolean ready = false;

    public static void logTab(String formatStr, Object... args) {
        UploadLog.logDebugFormat("TabConfigLog", formatStr, args);
    }

    /**
     * 数据格式：@,!为项间分隔符，-:_为字段间分隔符
     */
    public TabConfigUtil() {
        //监听配置消息,安排配置更新
        StickyEventBus.getInstance().observe(RemoteConfigHelper.ConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent configEvent) {
                        List<BottomTabListConfig> config = configEvent.config.bottom_tab_list;
                        logTab("收到页卡数据：%s", config);
                        if (ready) {
                            if (null != config) {
                                if (config.equals(getTabConfigs())) {//数据相同、不做处理
                                    logTab("tab数据无变化，跳过处理");
                                    return;
                                }
                                //存储配置到本地
                                saveTabsToStorage(config);
                            } else {
                                // A null remote list clears the stored string, so the reload below
                                // falls back to the default tabs.
                                ColdStartConfig.putString(KEY_TAB_CONFIG, "", true);

                            }
                            ColdStartConfig.putString(KEY_SAVE_POS, configEvent.config.close_record_tab_pos, true);
                            // Emptying the list makes the next getTabConfigs call re-read the
                            // string just stored instead of returning the old tabs.
                            if (tabConfigs != null) {
                                tabConfigs.clear();
                            }
                            //重新读取配置
                            getTabConfigs();
                            // Posts the remote list as received, possibly null, not the reloaded
                            // list that may lack the publish tab.
                            StickyEventBus.getInstance().post(new BottomTabHolder(config));
                        }
                    }
                });
        StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class).subscribe(new Action1<MainHomeMgr.MainExitEvent>() {
            @Override
            public void call(MainHomeMgr.MainExitEvent mainExitEvent) {
                if (tabConfigs != null) {
                    tabConfigs.clear();
                }
            }
        });
        // After registration, each bucket change calls onBucketChanged, which resets to the
        // defaults.
        AbTestBucketManager.registerListener(this);
    }

    /**
     * The first call also sets up the event subscriptions in the constructor.
     */
    public static synchronized TabConfigUtil getInstance() {
        if (instance == null) {
            instance = new TabConfigUtil();
        }
        return instance;
    }

    public static boolean isSavePosZero() {
        // A missing value defaults to "0", so this is true until a remote config stores another
        // value.
        return "0".equals(ColdStartConfig.getString(KEY_SAVE_POS, "0", false));
    }

    /**
     * The iterator's remove lets tabs be dropped while walking the list. This runs on every
     * getTabConfigs call, cached or freshly loaded.
     */
    private void removePublishTabIfDisabled() {
        if (tabConfigs != null && !RemoteValuesHelper.isPublishEnabled()) {
            final Iterator<BottomTabListConfig> i = tabConfigs.iterator();
            while (i.hasNext()) {
                final BottomTabListConfig tab = i.next();
                if (tab != null && TextUtils.equals("hobby_publish", tab.type)) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Gives square, shop, publish, message and user center in that order. The publish tab has an
     * empty name, and square and message get the "sub" style only when isSubStyleAllowed.
     */
    private List<BottomTabListConfig> createDefaultTabs() {
        List<BottomTabListConfig> list = new ArrayList<>();
        //社区
        list.add(new BottomTabListConfig("hobby_square", "社区", isSubStyleAllowed() ? "sub" : ""));
        //潮货
        BottomTabListConfig chaohuo = new BottomTabListConfig("hobby_shop", "潮货", "");
        chaohuo.setUrl(getHobbyUrl());
        list.add(chaohuo);
        //发布
        list.add(new BottomTabListConfig("hobby_publish", "", ""));
        //消息
        list.add(new BottomTabListConfig("hobby_message", "消息", isSubStyleAllowed() ? "sub" : ""));
        //我的
        list.add(new BottomTabListConfig("hobby_user_center", "我的", ""));
        return list;
    }

    /**
     * The stored string is cleared too, so a later reload also gives the defaults rather than the
     * old remote tabs.
     */
    private void resetToDefaultTabs() {
        ColdStartConfig.putString(KEY_TAB_CONFIG, "", true);
        tabConfigs = createDefaultTabs();
    }

    /**
     * Writes each tab as eleven fields joined by FIELD_SEPARATOR and joins tabs with
     * ITEM_SEPARATOR. The field order must match the indices parseTabConfigs reads.
     */
    private void saveTabsToStorage(List<BottomTabListConfig> list) {
        Observable.from(list).map(new Func1<BottomTabListConfig, String>() {
            @Override
            public String call(BottomTabListConfig tab) {
                return StringUtils.nullToEmpty(tab.type) + FIELD_SEPARATOR + StringUtils.nullToEmpty(tab.name) + FIELD_SEPARATOR + StringUtils.nullToEmpty(tab.recommendStyle) +
                        FIELD_SEPARATOR + tab.getVersion() + FIELD_SEPARATOR + tab.getLabel() + FIELD_SEPARATOR + tab.getTipType() + FIELD_SEPARATOR + tab.getUrl() +
                        FIELD_SEPARATOR + tab.getIconUrl() + FIELD_SEPARATOR + tab.getIconSelectUrl() +
                        FIELD_SEPARATOR + tab.getLottieKey() + FIELD_SEPARATOR + tab.getTipsUrl();
            }
        }).collect(new Func0<StringBuilder>() {
            @Override
            public StringBuilder call() {
                return new StringBuilder();
            }
        }, new Action2<StringBuilder, String>() {
            @Override
            public void call(StringBuilder stringBuilder, String s) {
                // The separator goes before every item but the first, so tabs A and B give
                // "A@,!B".
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(ITEM_SEPARATOR);
                }
                stringBuilder.append(s);
            }
        }).subscribe(new Action1<StringBuilder>() {
            @Override
            public void call(StringBuilder stringBuilder) {
                // Observable.from with no scheduler runs on the calling thread, so the string is
                // stored before saveTabsToStorage returns.
                ColdStartConfig.putString(KEY_TAB_CONFIG, stringBuilder.toString(), true);
            }
        });
    }

    private List<BottomTabListConfig> parseTabConfigs(String str) {
        // split takes a regex, and both separators contain only literal characters. The limit of
        // -1 keeps trailing empty fields, so an item written by saveTabsToStorage still splits
        // into eleven slots.
        final String[] configList = str.split(ITEM_SEPARATOR, -1);
        final List<BottomTabListConfig> configRes = new ArrayList<>();
        Observable.from(configList).map(new Func1<String, BottomTabListConfig>() {
            @Override
            public BottomTabListConfig call(String cfg) {
                String[] cfgs = cfg.split(FIELD_SEPARATOR, -1);
                // The stored style of the square tab is replaced with "sub" when sub style is
                // allowed, as in createDefaultTabs.
                if (isSubStyleAllowed() && "hobby_square".equals(cfgs[0])) {
                    cfgs[2] = "sub";
                }
                // Indices 0 to 10 assume the eleven-field layout, so an item with fewer fields
                // makes the array access fail.
                return new BottomTabListConfig(cfgs[0], cfgs[1], cfgs[2], cfgs[3], cfgs[4], cfgs[5], cfgs[6], cfgs[7], cfgs[8], cfgs[9], cfgs[10]);
            }
        }).forEach(new Action1<BottomTabListConfig>() {
            @Override
            public void call(BottomTabListConfig cfg) {
                configRes.add(cfg);
            }
        });
        return configRes;
    }

    private boolean isSubStyleAllowed() {
        // True only in debug builds with the test-bucket preference on.
        return DeviceConfig.isDebugMode() && AppPreferences.isTestBucketEnabled();
    }

    /**
     * 获取配置
     */
    public List<BottomTabListConfig> getTabConfigs() {
        reportTabLog("TabConfigUtil#getTabConfig", "-->");
        // An empty list counts as unloaded, so a cleared list is rebuilt from storage on the next
        // call.
        if (tabConfigs == null || tabConfigs.isEmpty()) {
            //从本地读取配置
            String configStr = ColdStartConfig.getString(KEY_TAB_CONFIG, "", true);
            if (TextUtils.isEmpty(configStr)) {
                tabConfigs = createDefaultTabs();
                preloadTabIcons(tabConfigs);
                reportTabLog("TabConfigUtil#getTabConfig", "configs coldStartConfig.getConfig is empty");
            } else {
                tabConfigs = parseTabConfigs(configStr);
                preloadTabIcons(tabConfigs);
                reportTabLog("TabConfigUtil#getTabConfig", "configs coldStartConfig.getConfig is not empty");
            }
        } else {
            reportTabLog("TabConfigUtil#getTabConfig", "configs have value!");
        }
        // In debug builds with the vision-tab preference set, the defaults replace whatever was
        // loaded, on every call.
        if (DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("sp_enable_vision_tab", false)) {
            tabConfigs = createDefaultTabs();
        }
        removePublishTabIfDisabled();
        // Returns the cached list itself, so changes a caller makes to it change later results.
        return tabConfigs;
    }

    public boolean hasVisionTab() {
        return getTabByType("news_vision") != null;
    }

    /**
     * 预加载底Tab图片
     */
    public void preloadTabIcons(List<BottomTabListConfig> configs) {
        if (configs == null) {
            return;
        }
        for (BottomTabListConfig config : configs) {
            if (config != null) {
                // Passes the icon URL as both the first and second argument, and prefetches the
                // selected-state icon the same way.
                ImageManager.getInstance().prefetch(config.getIconUrl(), config.getIconUrl(), "TabConfigUtil", ImageType.SMALL_IMAGE, null, "");
                ImageManager.getInstance().prefetch(config.getIconSelectUrl(), config.getIconSelectUrl(), "TabConfigUtil", ImageType.SMALL_IMAGE, null, "");
            }
        }
    }


    /**
     * 是否sub
     */
    public boolean isSubStyle(String type) {
        BottomTabListConfig config = getTabByType(type);
        // False when no tab has this type; otherwise recommendStyle must equal "sub" exactly.
        return config != null && "sub".equals(config.recommendStyle);
    }

    public static boolean isRecommendMainSubStyle(String type) {
        // The type is checked first, so other types skip the tab lookup.
        return "news_recommend_main".equals(type) && TabConfigUtil.getInstance().isSubStyle("news_recommend_main");
    }


    @Override
    public void onBucketChanged() {
        // Discards both the stored and the cached tabs, so the next getTabConfigs returns the
        // defaults.
        resetToDefaultTabs();
    }


    @Nullable
    public BottomTabListConfig getTabByType(String tabType) {
        // Going through getTabConfigs means a lookup may trigger the storage load and the
        // publish-tab filter. Null entries are skipped, and the first tab whose type matches wins.
        final List<BottomTabListConfig> cfg = getTabConfigs();
        if (CollectionUtils2.isEmpty(cfg)) {
            return null;
        }
        for (final BottomTabListConfig each : cfg) {
            if (each == null) {
                continue;
            }
            if (TextUtils.equals(tabType, each.type)) {
                return each;
            }
        }
        return null;
    }

    public String getTabName(String tabType) {
        BottomTabListConfig tab = getTabByType(tabType);
        // A missing tab gives "", while a matching tab's name is returned as stored, even when
        // null.
        return tab != null ? tab.name : "";
    }

    public static void reportTabLog(String from, String where) {
        StringBuilder builder = new StringBuilder();
        // From "X" and where "-->" this builds "[@X]-->", and a null part becomes empty.
        builder.append("[@").append(from == null ? "" : from).append("]")
                .append(where == null ? "" : where);
        UploadLog.logInfoAlt("tabconfig_bottom_tab_list", builder.toString());
    }

    private String getHobbyUrl() {
        if (DeviceConfig.isDebugMode()) {
            // Debug builds whose hobby API host contains "t." use the alternate URL; every other
            // case uses HOBBY_URL.
            if (NewsRequestFactory.hobbyApiHost.contains("t.")) {
                return HOBBY_URL_FOR_SIT;
            }
        }
        return HOBBY_URL;
    }

    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";

    /**
     * The prize and money-tree types read their URL from remote values first and fall back to
     * fixed URLs. Any other non-empty type gets the remote default H5 URL, which itself has a
     * fixed fallback, and an empty type gives "".
     */
    private String resolveH5Url(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        String url = null;
        if (TextUtils.isEmpty(url)) {
            if (type.equals("news_prize")) {
                url = RemoteValuesHelper.get("welfareUrl", "");
            } else if (type.equals("news_mtree")) {
                url = RemoteValuesHelper.getRockMoneyTreeH5Url();
            }
        }
        if (StringUtils.isEmpty(url)) {
            if (type.equals("news_prize")) {
                url = "https://gh.prize.example/";
            } else if (type.equals("news_mtree")) {
                url = "https://rl.news.example/h5/moneytree";
            } else {
                url = RemoteValuesHelper.get("bottom_tab_default_h5_url", "https://gh.prize.example/");
            }
        }
        return url;

    }

    /**
     * The channel's player keeps the side margins of padded channels.
     */
    public static boolean needPlayerMargin(String channelId) {
        return ChannelStyleHelper.isPaddedChannel(channelId);
    }

    public static boolean shouldRecommend(String type) {
        return isRecommendMainSubStyle(type);
    }

    public static boolean isRestoreLastTabEnabled() {
        return isSavePosZero();
    }

    /**
     * Drops the configured tabs and goes back to the default ones (resetToDefaultTabs).
     */
    public void resetTabs() {
        resetToDefaultTabs();
    }
}
