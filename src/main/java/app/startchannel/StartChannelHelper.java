/*
 * Picks the channel to open on launch from a configured list of start channels and the last
 * channel the user was shown. The list is kept in startChannels and stored comma-joined under
 * CHANNEL_LIST_KEY. The last exposed channel is stored under LAST_CHANNEL_KEY and copied into
 * startChannel by init, which also runs when the class loads and again on splash entry.
 * updateChannels filters a new list and, if it changed, replaces the list on the UI thread.
 * onChannelExposed saves the exposed channel only when the list admits it, and any tab change
 * other than hobby_square clears that saved value. All state is static; init mutates the list on
 * its caller's thread.
 */
package app.startchannel;

import com.tencent.news.system.Application;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.channel.data.ChannelDataManager;
import app.log.upload.UploadLog;
import app.prefs.AppInitConfig;
import app.rx.StickyEventBus;
import app.scheduler.MainThreadScheduler;
import g.p.e0.n2.l0.text.TextHolder;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 根据用户常用的频道列表，在app开启时选择合适的频道呈现给用户
 */
public class StartChannelHelper {
    public static final String TAG = "StartChannelHelper";

    /**
     * 缓存的频道列表的key，列表可能为空
     */
    public static final String CHANNEL_LIST_KEY = "START_CHANNEL_LIST";

    /**
     * 最后一次曝光的频道的key
     */
    public static final String LAST_CHANNEL_KEY = "KEY_START_CHANNEL_ID";

    /**
     * 本地新闻频道的id，本地频道可能有多个
     */
    public static final String LOCAL_CHANNEL_ID = "news_news_local";

    /**
     * 当前呈现的主频道Id，用户所处的Tab
     */
    public static String currentChannel = "";

    /**
     * 常用的频道列表，可能为空
     */
    public static ArrayList<String> startChannels = new ArrayList<>();

    /**
     * 冷启动时的频道，或者冷启动时保存的频道
     */
    public static String startChannel = "";

    public static final String SEPARATOR = ",";

    /**
     * 清除冷启动时的最后频道
     */
    public static void clearStartChannel() {
        clearSavedChannel();
    }

    /**
     * 保存最后的频道Id，不管是否是有效的频道
     * 调用{@link #onChannelExposed(String)}获取是不是有效的频道
     */
    public static void saveLastChannel(String channelId) {
        UploadLog.logVerbose(TAG, "save last channel is " + channelId);
        // An empty string is how the saved channel is cleared; any id is stored without
        // validation.
        AppInitConfig.setStringByKey(LAST_CHANNEL_KEY, channelId);
    }

    /**
     * 设置当前频道
     */
    public static void setCurrentChannel(String channelId) {
        currentChannel = channelId;
    }

    /**
     * 读取保存的频道，频道无效时返回空字符串
     */
    public static String readSavedChannel() {
        String channelId = AppInitConfig.getStringByKey(LAST_CHANNEL_KEY);
        // Returns the id only when ChannelDataManager gives it a non-empty name and reports it
        // removable. An unknown id or a non-removable channel yields "".
        String channelName = ChannelDataManager.getInstance().getChannelName(channelId);
        boolean isChannelRemovable = ChannelDataManager.getInstance().isChannelRemovable(channelId);
        if (!StringUtils.isEmpty(channelName) && isChannelRemovable) {
            return channelId;
        } else {
            return "";
        }
    }

    public static ArrayList getStartChannels() {
        // Returns the live static list, the same one init and updateChannels clear and refill, not
        // a copy.
        return startChannels;
    }

    public static String getCurrentChannel() {
        return currentChannel;
    }

    public static String getStartChannel() {
        return startChannel;
    }

    public static void clearSavedChannel() {
        // Writes "" rather than removing the key, so readSavedChannel then finds no name and
        // returns "".
        saveLastChannel("");
    }

    /**
     * 类加载时初始化
     */
    static {
        // Static initialisers run in textual order, so this runs after startChannels and the other
        // fields above are assigned. Placed above them, it would call clear on a null list.
        init("class load");
    }

    /**
     * 监听Tab切换，记录当前频道
     */
    public static void subscribeTabChange() {
        // 用户选中的TAB
        StickyEventBus.getInstance().observe(TextHolder.class)
                .observeOn(MainThreadScheduler.getScheduler())
                .subscribe(new Action1<TextHolder>() {
                    @Override
                    public void call(TextHolder textHolder) {
                        if (textHolder != null) {
                            rememberChannel(textHolder.getValue());
                            UploadLog.logVerbose(TAG, "enter tab:" + getCurrentChannel());
                            // Any tab other than hobby_square clears the saved start channel, so
                            // the next cold start has none unless a later exposure saves one.
                            if (!"hobby_square".equals(textHolder.getValue())){
                                clearStartChannel();
                            }
                        }
                    }
                });
    }

    /**
     * 记录当前频道
     */
    public static String rememberChannel(String channelId) {
        currentChannel = channelId;
        return channelId;
    }

    /**
     * 从缓存初始化频道列表和冷启动频道
     * @param from 调用来源，用于日志
     */
    public static void init(String from) {
        // The stored string is split on commas. An empty stored value yields [""], which
        // filterChannels drops because it is neither the local id nor has a name, leaving an empty
        // list.
        String channels = AppInitConfig.getStringByKey(CHANNEL_LIST_KEY);
        startChannels.clear();
        List<String> channelList = filterChannels(Arrays.asList(channels.split(SEPARATOR)));
        startChannels.addAll(channelList);
        // readSavedChannel validates against ChannelDataManager, so the result depends on the
        // channel data available when init runs.
        startChannel = StartChannelHelper.readSavedChannel();
        UploadLog.logVerbose(TAG, "init: from:" + from + ", start channel " + startChannel
                + ", channels:" + channels + ", startChannels:" + CollectionUtils2.join(startChannels));
    }

    /**
     *
     * @param newChannels 新的频道列表，过滤后在主线程更新到内存和缓存
     */
    public static void updateChannels(final List<String> newChannels) {
        // Filtering and the change check run on the caller's thread against the list as it stands
        // now; only the in-memory replacement and the persisted write are posted to the UI thread.
        final List<String> filtered = filterChannels(newChannels);

        // 没有变化时不更新
        if (!isChannelsChanged(filtered)) {
            return ;
        }

        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                StartChannelHelper.getStartChannels().clear();
                // An empty filtered list leaves startChannels empty and stores an empty string
                // under CHANNEL_LIST_KEY.
                if (!CollectionUtils2.isEmpty(filtered)) {
                    StartChannelHelper.getStartChannels().addAll(filtered);
                }
                String value = CollectionUtils2.join(StartChannelHelper.getStartChannels());
                AppInitConfig.setStringByKey(CHANNEL_LIST_KEY, value);
                UploadLog.logVerbose(TAG, "receive new config: " + value);
            }
        });
    }

    /**
     * splash enter时重新初始化筛选channels
     */
    public static void onSplashEnter() {
        init("SplashEnter");
    }

    /**
     * 过滤频道列表，只保留本地频道和有名字的频道
     * @param newChannels 待过滤的频道列表
     * @return 过滤后的频道列表
     */
    public static List<String> filterChannels(List<String> newChannels) {
        final ArrayList<String> result = new ArrayList<>();

        // Null or empty input returns a new, empty, mutable list rather than null.
        if (CollectionUtils2.isEmpty(newChannels)) {
            return result;
        }

        // With no scheduler applied, Observable.from emits synchronously during subscribe, so
        // result is complete when returned. Example: ["news_news_local", "", "x"] keeps the local
        // id, drops "", and drops "x" if it has no name.
        Observable.from(newChannels)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String channelId) {
                        if (LOCAL_CHANNEL_ID.equals(channelId)) {
                            return true;
                        } else {
                            String channelName = ChannelDataManager.getInstance().getChannelName(channelId);
                            return !StringUtils.isEmpty(channelId) && !StringUtils.isEmpty(channelName);
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String validChannelId) {
                        result.add(validChannelId);
                    }
                });
        return result;
    }

    /**
     * 进入后台，清除本次session的冷启动频道
     */
    public static void onBackgroundChanged() {
        boolean topActivity = ActivityHierarchyManager.getActivityFromTop(1) != null;
        // Clears the session channel only when getActivityFromTop(1) returns an activity;
        // otherwise startChannel is kept.
        if (topActivity) {
            // 退到后台时清除记录后的频道
            UploadLog.logVerbose(TAG, "enter background, clear startChannel session:" + startChannel);
            startChannel = "";
        } else {
            // 退出所有Activity时保留startChannel
            UploadLog.logVerbose(TAG, "quit all activity, keep session:" + startChannel);
        }
    }


    /**
     * 曝光频道
     * @param channelId 曝光的频道
     * @return 曝光的频道是否在缓存的频道列表中
     */
    public static boolean onChannelExposed(String channelId) {
        UploadLog.logVerbose(TAG, "exposure last channel is " + channelId);
        // Example with list [a, news_news_local]: exposing a saves a and returns true. Exposing a
        // channel that isLocalChannel accepts saves that id through the second check and returns
        // true. Exposing b saves "" and returns false, clearing any earlier saved channel.
        boolean hasChangedChannel = false;
        String useChannelId;

        // hobby_square频道不做特殊处理
        if (currentChannel.equals("hobby_square")) {
        }

        // 缓存的频道列表里有曝光的频道
        if (startChannels.contains(channelId)) {
            hasChangedChannel = true;
            useChannelId = channelId;
        } else {
            useChannelId = "";
        }

        // 缓存的频道列表里有本地频道，并且曝光的是本地频道
        boolean isLocalChannel = ChannelDataManager.getInstance().isLocalChannel(channelId);
        if (startChannels.contains(LOCAL_CHANNEL_ID) && isLocalChannel) {
            hasChangedChannel = true;
            useChannelId = channelId;
        }

        // Always writes, so each exposure replaces the previous saved value, possibly with "".
        saveLastChannel(useChannelId);
        return hasChangedChannel;
    }

    /**
     * 判断配置的频道是否有变化
     * @param newChannels 新的频道列表
     * @return 有变化或任一列表为空时返回true
     */
    public static boolean isChannelsChanged(List<String> newChannels) {
        // Starts true, so a null or empty list on either side counts as changed. An empty new list
        // therefore always reaches updateChannels' clearing branch.
        boolean result = true;
        if (newChannels != null && startChannels != null
                && !newChannels.isEmpty() && !startChannels.isEmpty()) {
            // With equal sizes, the old list decides: each old entry must be found in the new
            // list, and order is ignored, so [a, b] against [b, a] is unchanged.
            if (newChannels.size() != startChannels.size()) {
                result = true;
            } else {
                result = false;
                // 逐个检查旧频道是否都在新列表中
                for (String e : startChannels) {
                    if (!newChannels.contains(e)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
