/*
 * Keeps the app's channel lists and the user's channel selection in a single shared instance that
 * pairs a channel cache (localCache) with a selection store (channelDao). initialize registers one
 * provider per channel type and waits for both stores to finish loading. It then validates the
 * selection and posts a sticky ChannelSwitch event, or falls back to the built-in default channels
 * if loading fails. syncChannelData merges a server ChannelList. It strips default ids, reconciles
 * un-removable channels, then runs each provider in registration order, saves if anything changed
 * and finally applies the queued position moves. Selection changes go through moveChannels or
 * saveChannel, which post ChannelChangedEvent when a move takes effect.
 */
package app.channel.data;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.model.pojo.citys.Response4Loc;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.MainHomeMgr;

import androidx.annotation.NonNull;

import app.channel.config.model.ChannelInfoList;
import app.channel.config.model.ChannelSwitch;
import app.channel.event.ChannelChangedEvent;
import app.channel.event.ChannelListChangedEvent;
import app.startchannel.ChannelCityHelper;
import app.startchannel.ChannelSpecs;
import app.startchannel.ChannelStatistics;
import app.startchannel.ChannelUtils;
import app.channel.pair.ChannelPair;
import app.channel.config.prefs.ChannelPrefs;
import app.channel.boss.ChannelProvider;
import app.channel.boss.LocalChannelRecommender;
import app.channel.boss.RecommendChannelProcessor;
import app.channel.boss.TopChannelProcessor;
import app.channel.boss.UnRemovableChannelProcessor;
import app.channel.personalized.PersonalizedReporter;
import app.bridge.ChannelManagerHolder;
import app.rx.StickyEventBus;
import app.location.LbsLocationManager;
import app.timeline.PerfTracer;
import app.log.upload.UploadLog;
import app.net.config.ClientIp;
import app.net.interceptor.LocationParamsInterceptor;
import app.prefs.AppPreferences;
import app.prefs.CityChannelStore;
import app.valtalio.CommonParams;
import g.p.e0.n2.j0.recommendtip.RecommendTipController;
import app.util.CollectionUtils2;
import app.util.SortedList;
import app.netutil.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Only one instance exists, created by InstanceHolder; the constructor is private and every caller
 * goes through getInstance.
 */
public class ChannelDataManager {
    private static final String LOG_TAG = "ChannelDataManager";
    /**
     * A stored version that is null or equal to this makes syncChannelData clear each type's
     * stored channels before new data is applied.
     */
    private static final String INITIAL_VERSION = "1";
    private static final String CHANNEL_FILE_PATH = "config" + File.separator + "channel.txt";

    /**
     * Ids treated as built in: isDefaultChannel answers from this list, and needsUpdate leaves
     * these ids out when comparing with the server list.
     */
    static final ArrayList<String> DEFAULT_SELECTED_IDS = new ArrayList<>();
    /**
     * Prepended to the server list in updateChannels and used alone by doInitChannels; its size
     * (2) is the baseline tab count in needsUpdate.
     */
    static final ArrayList<ChannelInfo> DEFAULT_CHANNELS = new ArrayList<>();

    /**
     * Starts true, and initialize sets it true again, so only setInitialized can make
     * isInitialized return false.
     */
    private boolean initialized = true;
    /**
     * Set to "recommend_channel" by initialize and read only in the debug log of doInitChannels.
     */
    private String lastRecommendId;
    /**
     * Volatile because it is set in an Rx callback and read by isChannelInitFinished and
     * isLocalChannelPending from other threads; it turns true only after ChannelSwitch has been
     * posted.
     */
    private volatile boolean channelInitFinished = false;
    /**
     * A LinkedHashMap so syncChannelData visits providers in registration order. Registering a
     * type again replaces its provider but keeps its first position.
     */
    private Map<String, ChannelProvider> processors;
    private Comparator<Pair<String, Integer>> channelOrderComparator;
    private ChannelDataHolder localCache;
    private ChannelInfoHolder channelDao;
    /**
     * Cache for getCurrentChannel; overwritten only when a primary channel or a recommend channel
     * is found.
     */
    private ChannelInfo currentChannel;

    static {
        DEFAULT_SELECTED_IDS.add("hobby_follow");
        DEFAULT_SELECTED_IDS.add("hobby_recommend");

        // Recommend is the only default marked primary, so getCurrentChannel picks it when the
        // defaults are in use.
        ChannelInfo recommendChannel = new ChannelInfo("hobby_recommend", "探索", 4, 44);
        recommendChannel.setSelectUiType(0);
        recommendChannel.setDefaultUiType(0);
        recommendChannel.setPrimary(1);

        ChannelInfo followChannel = new ChannelInfo("hobby_follow", "关注", 4, 1);
        followChannel.setSelectUiType(0);
        followChannel.setDefaultUiType(0);
        followChannel.setPrimary(0);

        // Follow is added before recommend, so updateChannels() places follow first.
        // Recommend is the only default marked primary.
        DEFAULT_CHANNELS.add(followChannel);
        DEFAULT_CHANNELS.add(recommendChannel);
    }

    private ChannelDataManager() {
        // Orders (channelId, position) pairs by position, ascending. Both positions must be
        // non-null because they are unboxed. Returns 0 only when a pair is null; equal positions
        // yield 1, so ties are never reported as equal.
        channelOrderComparator = new Comparator<Pair<String, Integer>>() {
            @Override
            public int compare(Pair<String, Integer> first, Pair<String, Integer> second) {
                if (first != null && second != null) {
                    return first.second < second.second ? -1 : 1;
                } else {
                    return 0;
                }
            }
        };
        processors = new LinkedHashMap<>();
        // Both holders get this manager so they can call back into it.
        localCache = new ChannelDataHolder(this);
        channelDao = new ChannelInfoHolder(this);
    }

    /**
     * InstanceHolder is loaded on first access, and class initialization creates the instance
     * then, without explicit locking.
     */
    public static ChannelDataManager getInstance() {
        return ChannelDataManager.InstanceHolder.getInstance();
    }

    /**
     * Fallback used when loading the stores fails: syncs a list built from DEFAULT_CHANNELS with
     * forceUpdate false, so providers diff the data but applyChannelChanges is not called.
     */
    private void doInitChannels() {
        ChannelList defaultList = ChannelUtils.buildChannelList(DEFAULT_CHANNELS);
        ChannelLogger.log("ChannelInfo", "使用默认频道列表");

        if (defaultList != null) {
            this.syncChannelData(defaultList, false, true);
        }

        // If nothing ended up selected, the store resets itself to its defaults so the home page
        // never starts with no tabs.
        if (this.channelDao.getSelectedCount() == 0) {
            UploadLog.logDebug("ChannelDataManager", "Channel init select all default type " + this.lastRecommendId);
            this.channelDao.initToDefault();
        }

    }

    /**
     * Posted sticky so subscribers that arrive later, such as reportCustomizedChannels, still
     * receive the init result. The finished flag is set only after the post.
     */
    private void postInitFinished(final boolean hasData) {
        ChannelSwitch event = new ChannelSwitch(hasData);
        StickyEventBus.getInstance().postSticky(event);
        PerfTracer.getInstance().mark(PerfTracer.STAGE_CHANNEL, "post ChannelInitFinishedEvent");
        this.channelInitFinished = true;
    }

    private void postChannelChanged() {
        ChannelChangedEvent event = new ChannelChangedEvent();
        // Plain post, not sticky: only subscribers present at this moment see the change.
        StickyEventBus.getInstance().post(event);
    }

    /**
     * Builds a forced analytics event describing local-channel selection. It returns early when
     * the bridge reports no selected list. Each local_channel whose selected order is -1 while
     * manualSelect is non-zero counts as removed by hand and is joined with "|" into manualList.
     */
    private void reportNoLocalSelected() {
        PropertiesSafeWrapper ps = new PropertiesSafeWrapper();
        List<String> selected = ChannelManagerHolder.getBridge().getSelectedChannelIds();
        if (selected == null) {
            return;
        }

        String ip = ClientIp.getClientIpValue();
        String recommendId = CityChannelStore.getStrongRecommendLast();
        List<ChannelInfo> allChannel = this.channelDao.getChannelsOfType("local_channel");
        List<String> unresolved = new ArrayList<>();

        String id;
        for (ChannelInfo channel : allChannel) {
            id = channel.getChannelId();
            if (isLocalChannelUnselected(id)) {
                unresolved.add(id);
            }
        }

        // Whether the last strongly recommended city id is among the selected ids.
        boolean findRecommend = selected.contains(recommendId);

        ps.put("isRecommendUnSelectManual", isLocalChannelUnselected(recommendId) ? 1 : 0);
        ps.put("manualList", TextUtils.join("|", unresolved.toArray()));
        ps.put("isRecommendSelected", findRecommend ? 1 : 0);
        ps.put("hasSelectedCitySize", selected.size());
        ps.put("ipAdd", ip);
        ps.put("lastRecommendID", recommendId);
        ps.putAll(LocationParamsInterceptor.getLocationParams());
        ps.put("isCityOpt", ChannelCityHelper.isCityOptEnabled() ? "1" : "0");
        CommonParams.reportEventForced(Application.getInstance(), "event_no_local_selected", ps);
    }

    /**
     * Waits for the first ChannelSwitch (sticky, so it fires at once if init already finished). It
     * then reports the selected ids as a quoted, comma-separated array and always reports the
     * auto-update preference afterwards. take(1) means one report per call.
     */
    public void reportCustomizedChannels() {
        StickyEventBus.getInstance().observeSticky(ChannelSwitch.class).take(1)
                .subscribeOn(Schedulers.trampoline()).map(new Func1<ChannelSwitch, String>() {
            @Override
            public String call(ChannelSwitch event) {
                List<ChannelInfo> channelInfoList = getAllChannelInfos();
                StringBuilder sb = new StringBuilder();
                if (channelInfoList != null && !channelInfoList.isEmpty()) {
                    sb.append("[");

                    for (ChannelInfo channel : channelInfoList) {
                        sb.append("\"");
                        sb.append(channel.getChannelId());
                        sb.append("\"");
                        sb.append(",");
                    }

                    // Swaps the trailing comma for the closing bracket: for ids a and b the
                    // builder holds ["a","b", and becomes ["a","b"]. An empty list leaves the
                    // string empty, so the report is skipped.
                    sb.setCharAt(sb.length() - 1, ']');
                }

                return sb.toString();
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String value) {
                if (!value.isEmpty()) {
                    PropertiesSafeWrapper ps = new PropertiesSafeWrapper();
                    ps.put("value", value);
                    CommonParams.reportEventForced(Application.getInstance(), "boss_channel_customized", ps);
                }

                PersonalizedReporter.reportAutoUpdateStatus(ChannelPrefs.getBoolean(ChannelPrefs.KEY_IS_RECOMMEND_AUTO_UPDATE, false) ? 1 : 0);
            }
        });
    }

    /**
     * Runs every selected channel through moveChannel with index -1 and flag 0, tagged
     * "convertOldKVStruct". An empty or null selection does nothing.
     */
    public void convertOldChannelStruct() {
        List<ChannelInfo> allSelected = this.channelDao.getSelectedChannels();
        if (allSelected != null && !allSelected.isEmpty()) {
            for (ChannelInfo channel : allSelected) {
                this.channelDao.moveChannel(-1, channel.getChannelId(), 0, "convertOldKVStruct");
            }
        }

    }

    public ChannelInfo getChannelInfo(String channelId) {
        return this.channelDao.getChannelInfo(channelId);
    }

    public String getChannelName(String channelId) {
        ChannelInfo channelInfo = this.getChannelInfo(channelId);
        return channelInfo != null ? StringUtils.nullToEmpty(channelInfo.getChannelName()) : "";
    }

    /**
     * -1 when the id is unknown.
     */
    public int getChannelIndex(String channelId) {
        ChannelInfo channelInfo = this.getChannelInfo(channelId);
        return channelInfo != null ? channelInfo.getSelectedOrder() : -1;
    }

    /**
     * -1 both for an unknown id and for a non-positive show type.
     */
    public int getChannelShowType(String channelId) {
        ChannelInfo channelInfo = this.getChannelInfo(channelId);
        return channelInfo != null && channelInfo.getChannelShowType() > 0 ? channelInfo.getChannelShowType() : -1;
    }

    public String getChannelTypeName(String channelId) {
        AbstractChannel abstractChannel = this.getAbstractChannel(channelId);
        // Falls back to the literal "unknow" when the cache has no channel for the id.
        return abstractChannel != null ? abstractChannel.getChannelType() : "unknow";
    }

    public List<ChannelInfo> getChannelInfoList(String channelType) {
        return this.channelDao.getChannelsOfType(channelType);
    }

    public Map<String, AbstractChannel> getChannelMap(String channelType) {
        return this.localCache.getChannelsByType(channelType);
    }

    /**
     * Selected means manualSelect is non-zero; the static isSelectedChannel applies the same test.
     */
    public boolean isChannelSelected(String channelId) {
        ChannelInfo channelInfo = this.channelDao.getChannelInfo(channelId);
        return channelInfo != null && channelInfo.getManualSelect() != 0;
    }

    public List<ChannelInfo> getAllChannelInfos() {
        return this.channelDao.getSelectedChannels();
    }

    public List<String> getRecommendIds() {
        return this.channelDao.getSelectedChannelIds();
    }

    /**
     * Intersects the cached local_channel map with the selected ids. The result is a HashMap, so
     * it keeps no selection order; ids missing from the cache are skipped.
     */
    public Map<String, AbstractChannel> getLocalChannelMap() {
        Map<String, AbstractChannel> localMap = new HashMap<>();
        if (this.channelDao != null) {
            Map<String, AbstractChannel> totalList = this.localCache.getChannelsByType("local_channel");

            for (String id : channelDao.getSelectedChannelIds()) {
                if (totalList.containsKey(id)) {
                    localMap.put(id, totalList.get(id));
                }
            }
        }

        return localMap;
    }

    public ChannelInfo getLocalChannel() {
        return this.channelDao.getLastSelectedChannel();
    }

    public boolean isLocalChannelReady() {
        return this.channelDao.hasManualModification();
    }

    /**
     * Meant to run once at startup. Each call registers the four providers again and adds another
     * set of subscriptions, so later ChannelSwitch events would be handled once per call.
     */
    public void initialize() {
        this.initialized = true;
        this.registerProcessor("news_top_channel", new TopChannelProcessor());
        this.registerProcessor("recommend_channel", new RecommendChannelProcessor());
        this.registerProcessor("local_channel", new LocalChannelRecommender());
        this.registerProcessor("un_removable_channel", new UnRemovableChannelProcessor());
        this.setLastRecommendId("recommend_channel");

        // Non-sticky observe: every ChannelSwitch posted after this point resets the reading flags
        // and reports the init state.
        StickyEventBus.getInstance().observe(ChannelSwitch.class).subscribe(new Action1<ChannelSwitch>() {
            @Override
            public void call(ChannelSwitch event) {
                ChannelPrefs.resetReadingFlags();
                ChannelStatistics.reportInitState();
            }
        });

        // takeLast(1) emits only after both store streams complete, passing on the last Boolean
        // emitted by either. An error from either stream goes to the second action instead. If
        // both complete without a value, neither action runs and ChannelSwitch is never posted.
        Observable.merge(channelDao.subscribeReady(), localCache.observeReadResult())
                .takeLast(1).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean bool) {
                // Reported before validateSelected, so the event describes the selection as loaded
                // rather than as corrected.
                reportNoLocalSelected();
                // Selection is validated before the ChannelSwitch event is posted, so sticky
                // subscribers see a consistent selection.
                channelDao.validateSelected();
                ChannelPrefs.putBoolean(ChannelPrefs.KEY_IS_INIT_RECOMMEND_AUTO_UPDATE, false);
                // The last emitted value becomes the hasData flag of ChannelSwitch.
                postInitFinished(bool);
                ChannelSpecs.getInstance().refresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Loading failed: the defaults are synced into the stores before ChannelSwitch is
                // posted with hasData false.
                doInitChannels();
                ChannelPrefs.putBoolean(ChannelPrefs.KEY_IS_INIT_RECOMMEND_AUTO_UPDATE, false);
                postInitFinished(false);
                ChannelSpecs.getInstance().refresh();
            }
        });

        // The selection is validated again when the main screen exits.
        StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class).subscribe(new Action1<MainHomeMgr.MainExitEvent>() {
            @Override
            public void call(MainHomeMgr.MainExitEvent mainExitEvent) {
                channelDao.validateSelected();
            }
        });
    }

    /**
     * Reads the same flag as isChannelInitFinished: true once ChannelSwitch has been posted.
     */
    public boolean isLocalChannelPending() {
        return this.channelInitFinished;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public AbstractChannel getAbstractChannel(String channelId) {
        return this.localCache.findChannel(channelId);
    }

    public String getChannelVersion() {
        return this.localCache.getVersion();
    }

    /**
     * Returns the local_unset_time value stored by syncChannelData.
     */
    public String getRecommendUserId() {
        return this.localCache.getLocalUnsetTime();
    }

    public String getDefaultRecommendId() {
        ChannelInfo info = getRecommendChannelInfo();
        // Falls back to "hobby_recommend" when no recommend channel is found or its id is empty.
        return (info == null || StringUtils.isEmpty(info.getChannelId())) ? "hobby_recommend" : info.getChannelId();
    }

    public ChannelInfo getRecommendChannelInfo() {
        // Passes true, so a cached current channel is reused without rescanning.
        return getCurrentChannel(true);
    }

    public boolean isLocalChannelUnselected(String channelId) {
        ChannelInfo channelInfo = this.channelDao.getChannelInfo(channelId);
        // The test requires a selected order of -1 with a non-zero manualSelect. It checks no
        // channel type, so it applies to channels of any type.
        return channelInfo != null && channelInfo.getSelectedOrder() == -1 && channelInfo.getManualSelect() != 0;
    }

    public boolean isChannelRemovable(String channelId) {
        return this.channelDao.isChannelRemovable(channelId);
    }

    public boolean isLocalChannel(String channelId) {
        ChannelInfo channelInfo = this.getChannelInfo(channelId);
        return channelInfo != null && "local_channel".equals(channelInfo.getType());
    }

    public boolean isCityChannel(String channelId) {
        return isLocalChannel(channelId);
    }

    /**
     * Id of the channel a page opens when it was given none: the default recommend channel.
     */
    public String getDefaultChannel() {
        return getDefaultRecommendId();
    }

    public void updateChannelSelections(List<Pair<String, Integer>> positions, int moveType, String reason) {
        moveChannels(positions, moveType, reason);
    }

    public boolean isDefaultChannel(String channelId) {
        // True only for "hobby_follow" and "hobby_recommend".
        return DEFAULT_SELECTED_IDS.contains(channelId);
    }

    public void setLastRecommendId(String lastRecommendId) {
        this.lastRecommendId = lastRecommendId;
    }

    public boolean hasProcessor(String channelType) {
        return this.processors.containsKey(channelType);
    }

    private void postChannelListChanged(List<ChannelInfo> channels) {
        ChannelListChangedEvent data = new ChannelListChangedEvent(channels);
        StickyEventBus.getInstance().post(data);
    }

    public void registerProcessor(String channelType, ChannelProvider processor) {
        // A type registered after syncChannelData has run is picked up by its next call.
        this.processors.put(channelType, processor);
    }

    public void deleteChannel(String channelId) {
        this.channelDao.clearRecommend(channelId);
    }

    public ChannelInfo getLocalCityChannel() {
        // Returns the first local_channel whose name exactly equals the current location's city
        // name. It returns null when there is no location, no local channels or no match.
        Response4Loc location = LbsLocationManager.getInstance().getLocation();
        List<ChannelInfo> localChannels = getChannelInfoList("local_channel");
        if (!CollectionUtils2.isEmpty(localChannels)) {
            for (ChannelInfo channelInfo : localChannels) {
                if (location != null && !StringUtils.isEmpty(channelInfo.getChannelName())
                        && channelInfo.getChannelName().equals(location.getCityname())) {
                    return channelInfo;
                }
            }
        }
        return null;
    }

    public ChannelInfo findLocalChannel() {
        return getFirstLocalChannel();
    }

    /**
     * Weak recommendations are added after the channels already selected.
     */
    public int getWeakRecommendPosition() {
        return getSelectedChannelCount();
    }

    public ChannelInfo getFirstLocalChannel() {
        // Scans the selected channels in their stored order and returns the first of type
        // local_channel, or null.
        for (ChannelInfo channelInfo : getAllChannelInfos()) {
            if ("local_channel".equals(channelInfo.getType())) {
                return channelInfo;
            }
        }
        return null;
    }

    /**
     * The channels on the home page, in their order there.
     */
    public List<ChannelInfo> getSelectedChannels() {
        return this.channelDao.getSelectedChannels();
    }

    public List<String> getSelectedChannelIds() {
        List<String> ids = new ArrayList<>();
        // Null entries in the selection are skipped, so this list can be shorter than
        // getSelectedChannelCount.
        for (ChannelInfo info : getSelectedChannels()) {
            if (info != null) {
                ids.add(info.getChannelId());
            }
        }
        return ids;
    }

    public int getSelectedChannelCount() {
        return this.channelDao.getSelectedCount();
    }

    /**
     * Decides whether updateChannels must rewrite the list. With 2 defaults: current 2 and an
     * empty server list means no update. Current 4 against 3 server channels means an update,
     * since 4 ≠ 2 + 3. Current 5 against 3 means the non-default channels are compared with the
     * server list.
     */
    private boolean needsUpdate(List<ChannelInfo> serverList) {
        List<ChannelInfo> currentList = this.channelDao.getSelectedChannels();
        int currentTabLength = currentList.size();
        int defaultTabLength = DEFAULT_CHANNELS.size();
        if (currentTabLength == defaultTabLength && (serverList == null || serverList.size() == 0)) {
            UploadLog.logInfo("ChannelDataManager", "needUpdate, serverchannelInfoList is empty");
            return false;
        }

        // A null server list counts as length 0, so any current count other than the default count
        // forces an update.
        int serverTabLength = serverList != null ? serverList.size() : 0;
        UploadLog.logInfo("ChannelDataManager",
                "currentTabLength=" + currentTabLength + ",defaultTabLength=" + defaultTabLength + ", serverTabLength" + serverTabLength);
        if (currentTabLength != defaultTabLength + serverTabLength) {
            return true;
        }

        // compare only the channels that are not part of the built-in defaults
        ArrayList<ChannelInfo> customList = new ArrayList<>();
        for (ChannelInfo channelInfo : currentList) {
            if (!DEFAULT_SELECTED_IDS.contains(channelInfo.getChannel())) {
                customList.add(channelInfo);
            }
        }
        return !ChannelUtils.isSameChannelList(customList, serverList);
    }

    public Map<String, ChannelInfo> getChannelInfoMap() {
        return this.channelDao.getChannelInfoMap();
    }

    // un-removable channels plus the two default channels
    public int getTabCount() {
        // For example, 3 un-removable channels give 5 tabs.
        return getChannelInfoList("un_removable_channel").size() + 2;
    }

    public void saveChannel(int index, String channelId, int flag, String reason) {
        // ChannelChangedEvent is posted only when the store reports that the move changed
        // something.
        if (this.channelDao.moveChannel(index, channelId, flag, reason)) {
            postChannelChanged();
        }
    }

    public Set<String> getProcessorTypes() {
        return new HashSet<>(this.processors.keySet());
    }

    public static boolean isSelectedChannel(String channelId) {
        ChannelInfo channelInfo = getInstance().getChannelInfo(channelId);
        return channelInfo != null && channelInfo.getManualSelect() != 0;
    }

    /**
     * Each pair is (channelId, position). Local channels that actually moved are reported to
     * ChannelCityHelper. After the loop, a single save is scheduled and a single
     * ChannelChangedEvent is posted if at least one move took effect. A null or empty list does
     * nothing.
     */
    public void moveChannels(List<Pair<String, Integer>> positions, int moveType, String reason) {
        if (positions != null && positions.size() != 0) {
            boolean changed = false;
            for (Pair<String, Integer> pair : positions) {
                boolean moved = this.channelDao.moveChannelInternal(pair.second, pair.first, moveType, true, reason);
                if (moved && isLocalChannel(pair.first)) {
                    ChannelCityHelper.onLocalChannelSelected(pair.first);
                }
                if (moved) {
                    changed = true;
                }
            }
            if (changed) {
                this.channelDao.scheduleSave();
                postChannelChanged();
            }
        }
    }

    public boolean isChannelRemovableOrLocal(String channelId) {
        return isChannelRemovable(channelId) || isLocalChannelUnselected(channelId);
    }

    /**
     * Synchronized so two updates cannot interleave their writes to both stores. With a server
     * list [a, b] the stored list becomes [hobby_follow, hobby_recommend, a, b], and both stores
     * receive it under "recommend_channel".
     */
    public synchronized void updateChannels(List<ChannelInfo> serverList) {
        if (!needsUpdate(serverList)) {
            UploadLog.logInfo("ChannelDataManager", "no need to update");
            return;
        }
        UploadLog.logInfo("ChannelDataManager", "begin channel update");
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        channels.addAll(DEFAULT_CHANNELS);
        if (serverList != null) {
            channels.addAll(serverList);
        }
        this.channelDao.updateChannels("recommend_channel", channels);
        this.localCache.updateChannels("recommend_channel", channels);
        postChannelListChanged(channels);
        UploadLog.logInfo("ChannelDataManager", "end channel update");
    }

    public void clearChannelData(String channelType) {
        this.channelDao.clearChannelsOfType(channelType);
    }

    /**
     * Removes, in place, every server channel whose id is a default id. Matches are collected
     * first and removed afterwards, because removing while iterating the same list would throw
     * ConcurrentModificationException.
     */
    private void filterChannelList(ChannelList channelList) {
        if (channelList != null) {
            List<Channel> list = channelList.channellist;
            if (list != null && list.size() > 0) {
                List<Channel> existList = new ArrayList<>();

                for (AbstractChannel abstractChannel : channelList.channellist) {
                    if (ChannelDefaults.getDefaultChannelIds().contains(abstractChannel.getChlid())) {
                        existList.add((Channel) abstractChannel);
                    }
                }

                for (Channel channel : existList) {
                    channelList.channellist.remove(channel);
                }
            }

        }
    }

    public String getLocation() {
        return this.localCache.getLocation();
    }

    private void fillChannelInfos(List<ChannelPair> channels, List<ChannelInfo> outputList) {
        for (ChannelPair pair : channels) {
            // An id missing from the store adds a null entry.
            outputList.add(this.getChannelInfo(pair.second.getChlid()));
        }
    }

    /**
     * Merges a server ChannelList into both stores and returns whether local data changed. Moves
     * queued by providers are applied at the end and are not reflected in the returned value.
     */
    public boolean syncChannelData(@NonNull ChannelList channelList, boolean forceUpdate, boolean updatePersonalize) {
        // Defaults are removed before any provider sees the list, so server copies of them never
        // reach the stores.
        this.filterChannelList(channelList);
        // The non-short-circuit | makes dealWithUnRemovableList run even when validateSelected
        // already returned true. It also removes un-removable duplicates from channellist before
        // the providers read it.
        boolean localChange = this.channelDao.validateSelected() | this.dealWithUnRemovableList(channelList);
        Iterator<Map.Entry<String, ChannelProvider>> iterator = this.processors.entrySet().iterator();
        UploadLog.logDebug("ChannelDataManager", "syncChannelData from version " + this.localCache.getVersion() + " to " + channelList.version + " execSelectRecommend:" + updatePersonalize);
        // Read before updateVersionAndUnsetTime below, so it reflects the version stored before
        // this sync.
        boolean versionInitial = this.localCache.getVersion() == null || INITIAL_VERSION.equals(this.localCache.getVersion());
        List<String> oldSelectedRecommend = this.localCache.getSelectedRecommendList();
        List<String> newSelectedRecommend = channelList.select_recommned_chilist;
        // Nulls become empty lists so the joins below work; the joined strings feed only the log.
        if (oldSelectedRecommend == null) {
            oldSelectedRecommend = new ArrayList<>();
        }

        if (newSelectedRecommend == null) {
            newSelectedRecommend = new ArrayList<>();
        }

        String oldRecommend = StringUtils.joinWith(oldSelectedRecommend, ",");
        String newRecommend = StringUtils.joinWith(newSelectedRecommend, ",");
        UploadLog.logInfo("ChannelDataManager",
                "syncChannelData equal = " + newRecommend.equals(oldRecommend) + "  \r\n oldSelectedRecommend: "
                        + oldRecommend + " \r\n newSelectedRecommend: " + newRecommend + "\r\n execSelectRecommend:" + updatePersonalize);

        this.localCache.updateVersionAndUnsetTime(channelList.version, channelList.local_unset_time);
        this.localCache.setLocation(channelList.location);
        // The selected and chosen recommend lists are replaced only when updatePersonalize is
        // true.
        if (updatePersonalize) {
            this.localCache.setSelectRecommendList(newSelectedRecommend);
            this.localCache.setChooseRecommendList(channelList.choose_recommned_chilist);
        }

        AppPreferences.setLocalChannelListLocation(channelList.location);
        // Collects (channelId, position) moves from providers, kept in ascending position order by
        // channelOrderComparator.
        SortedList<Pair<String, Integer>> tempList = new SortedList<>(this.channelOrderComparator);

        while (iterator.hasNext()) {
            Map.Entry<String, ChannelProvider> next = iterator.next();
            ChannelProvider processor = next.getValue();
            String type = next.getKey();
            // Each provider picks the channels of its own type from the server list.
            List<AbstractChannel> inputList = processor.filterChannels(channelList, type);
            List<AbstractChannel> addList = new ArrayList<>();
            List<AbstractChannel> delList = new ArrayList<>();
            List<ChannelPair> changes = new ArrayList<>();
            Object[] params = new Object[]{type};
            UploadLog.logDebugFormat("ChannelDataManager", "ChannelDataProcessor [%s] 开始处理数据", params);
            // Fills the add, delete and change lists by comparing inputList with both stores.
            this.processChannelData(type, inputList, addList, delList, changes);
            localChange = localChange || !delList.isEmpty() || !addList.isEmpty() || !changes.isEmpty();
            // On an initial version the type's stored channels are cleared after the diff was
            // computed, so the diff was taken against the old data.
            if (versionInitial) {
                this.clearChannelData(type);
            }

            // Only a forced update lets the provider apply its changes and queue moves;
            // ChannelInfoList then carries the changed channels, possibly with nulls for unknown
            // ids.
            if (forceUpdate) {
                processor.applyChannelChanges(inputList, type, addList, delList, changes, versionInitial, tempList);
                List<ChannelInfo> diff = new ArrayList<>();
                this.fillChannelInfos(changes, diff);
                StickyEventBus.getInstance().post(new ChannelInfoList(diff));
            }
        }


        // One save covers every type's changes rather than one save per provider.
        if (localChange) {
            this.channelDao.scheduleSave();
        }

        // Queued moves go through moveChannels, which schedules its own save and posts
        // ChannelChangedEvent if any move takes effect.
        this.applyRecordedChanges(tempList);
        return localChange;
    }

    private void applyRecordedChanges(SortedList<Pair<String, Integer>> changes) {
        if (changes != null && changes.size() > 0) {
            // getInstance returns this same singleton, so the moves apply to this manager's
            // stores.
            ChannelDataManager.getInstance().moveChannels(changes.getItems(), 0, "syncChannelData");
        }

    }

    /**
     * Reconciles the stored un-removable channels with the server's list. Null input returns
     * false. An empty server list removes the stored ones and returns the store's answer.
     * Otherwise each listed channel goes through moveChannel(-1, ..., 0) and is dropped from
     * channellist if it also appears there.
     */
    private boolean dealWithUnRemovableList(ChannelList channelList) {
        if (channelList == null) {
            return false;
        } else {
            boolean localChange;
            if (CollectionUtils2.isEmpty(channelList.un_removable_chilist)) {
                localChange = this.channelDao.removeUnRemovableChannels();
                return localChange;
            } else {
                HashMap<String, AbstractChannel> map = new HashMap<>();

                // channellist must be non-null whenever un_removable_chilist is non-empty, because
                // it is iterated here.
                for (AbstractChannel channel : channelList.channellist) {
                    map.put(channel.getChlid(), channel);
                }

                List<ChannelInfo> unRemovableChannels = this.getChannelInfoList("un_removable_channel");
                // A size difference already counts as a change; the per-index comparison below
                // runs only while sizes match, so get(i) stays in range.
                localChange = unRemovableChannels.size() != channelList.un_removable_chilist.size();

                for (int i = 0; i < channelList.un_removable_chilist.size(); ++i) {
                    AbstractChannel abstractChannel = channelList.un_removable_chilist.get(i);
                    String channelId = abstractChannel.getChlid();
                    // Read before moveChannel, so the comparison at the end of the loop uses the
                    // state before this sync.
                    ChannelInfo info = this.channelDao.getChannelInfo(channelId);
                    this.channelDao.moveChannel(-1, channelId, 0, "DealWithUnRemovableList");
                    if (map.containsKey(channelId)) {
                        UploadLog.logWarning("ChannelDataManager", "delete duplicate channel from chllist:" + channelId);
                        // Removes the entry equal to the un-removable channel, so the same channel
                        // is not also processed as a normal one.
                        channelList.channellist.remove(abstractChannel);
                    }

                    if (!localChange && (info == null || !info.equals(unRemovableChannels.get(i)))) {
                        localChange = true;
                    }
                }

                return localChange;
            }
        }
    }

    public boolean canRemoveChannel(String channelId) {
        ChannelInfo channel = this.getChannelInfo(channelId);
        List<ChannelInfo> unRemovableChannelList = this.getChannelInfoList("un_removable_channel");
        // False for an un-removable channel (matched by ChannelInfo equality) and for the default
        // recommend id; an unknown id yields a null channel, which the un-removable list normally
        // does not contain.
        return !unRemovableChannelList.contains(channel)
                && !ChannelDataManager.getInstance().getDefaultRecommendId().equals(channelId);
    }

    /**
     * The cache and the store receive the same output lists. The cache is called first, so the
     * store sees whatever the cache put into them.
     */
    private void processChannelData(String type, List<AbstractChannel> inputList, List<AbstractChannel> addList, List<AbstractChannel> delList, List<ChannelPair> changes) {
        this.localCache.mergeChannelList(type, inputList, addList, delList, changes);
        this.channelDao.syncWithChannelData(type, inputList, addList, delList, changes);
    }

    private void fillChannelInfoList(List<AbstractChannel> channels, List<ChannelInfo> list) {
        for (AbstractChannel channel : channels) {
            list.add(this.getChannelInfo(channel.getChlid()));
        }

    }

    public Map<String, AbstractChannel> getChannelsFromProcessor(String operation, String processorType, boolean arg3) {
        ChannelProvider processor = this.processors.get(processorType);
        // Null when no provider is registered for the type.
        return processor != null ? processor.loadChannelMap(operation, arg3, processorType) : null;
    }

    public String getProcessorResult(String processorType, Map<String, AbstractChannel> channelMap, boolean arg3) {
        ChannelProvider processor = this.processors.get(processorType);
        // Null when no provider is registered for the type.
        return processor != null ? processor.resolveChannelKey(channelMap, arg3, processorType) : null;
    }

    /**
     * Restores a channel only for a registered type: it is put into the cache, added to the store
     * and moved to index. A null type or null data is ignored; an unregistered type is only
     * logged.
     */
    public void recoverOldChannel(int index, String type, AbstractChannel data) {
        if (data != null && type != null) {
            if (this.processors.containsKey(type)) {
                this.localCache.putChannel(type, data);
                this.channelDao.addChannelToType(type, data);
                this.channelDao.moveChannel(index, data.getChlid(), 0, "convertOldKVStruct");
            } else {
                Object[] objects = new Object[]{data.getChlid(), type};
                UploadLog.logDebug("ChannelDataManager", "fail to recover old channel " + objects[0] + " type " + objects[1]);
            }
        }

    }

    /**
     * With isUpdata true and a cached value, the cache is returned as is. Otherwise the selection
     * is scanned for the first primary channel, which is hobby_recommend with the defaults. If
     * none is primary, the earlier cached value is kept and passed to RecommendTipController. When
     * that returns null, hobby_recommend is looked up and returned without being cached.
     */
    public ChannelInfo getCurrentChannel(boolean isUpdata) {
        if (this.currentChannel != null && isUpdata) {
            return this.currentChannel;
        } else {
            List<ChannelInfo> channels = this.getAllChannelInfos();

            for (ChannelInfo channelInfo : channels) {
                boolean primary = channelInfo.isPrimary();
                if (primary) {
                    this.currentChannel = channelInfo;
                    break;
                }
            }

            ChannelInfo currentChannel = RecommendTipController.findRecommendChannel(this.currentChannel, channels);
            if (currentChannel != null) {
                this.currentChannel = currentChannel;
                return currentChannel;
            } else {
                return getChannelInfo("hobby_recommend");
            }
        }
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first accessed; the constructor also creates both holders.
         */
        public static final ChannelDataManager INSTANCE = new ChannelDataManager();


        public static ChannelDataManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Whether the user may remove the channel from the selected ones.
     */
    public boolean isSelected(String channelId) {
        return isChannelRemovable(channelId);
    }

    /**
     * 用户手动删掉的频道
     */
    public static boolean isRemovedByUser(String channelId) {
        return getInstance().isLocalChannelUnselected(channelId);
    }

    /**
     * Drops the stored recommend record of the channel.
     */
    public void clearRecommend(String channelId) {
        deleteChannel(channelId);
    }

    public String getChannelType(String channelId) {
        return getChannelTypeName(channelId);
    }

    public Map<String, AbstractChannel> getChannelMap() {
        return getLocalChannelMap();
    }

    public boolean isChannelInitFinished() {
        // Becomes true after postInitFinished has posted ChannelSwitch, on both the success and
        // the fallback path.
        return this.channelInitFinished;
    }
}
