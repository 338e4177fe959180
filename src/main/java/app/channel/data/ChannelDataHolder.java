/*
 * Keeps per-type channel maps (type to chlid to channel) in memory, along with version, local
 * unset time, location and two recommend id lists, and persists all of them to one private
 * SharedPreferences file. Each mutator updates memory and then calls scheduleSave, which replaces
 * any pending write with writeTask due 1000 ms later, so a burst of changes produces one write.
 * observeReadResult runs readTask on the network pool; the task loads the file and reports
 * success, or an "empty" error, through a replayed subject. ChannelDataManager turns each type's
 * map into a stored string and back. The read task, the write task and the map updates all lock on
 * this holder.
 */
package app.channel.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;

import app.channel.boss.LocalChannelRecommender;
import app.channel.pair.ChannelPair;
import app.event.ChannelEventPoster;
import app.log.upload.UploadLog;
import app.net.config.ClientIp;
import app.net.interceptor.LocationParamsInterceptor;
import app.valtalio.CommonParams;
import app.prefs.CityChannelStore;
import app.startchannel.ChannelUtils;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 持有个性化频道列表，负责读取和存储。
 */
public class ChannelDataHolder {
    /**
     * Converts each type's channel map to its stored string and back, for the write task and the
     * read task.
     */
    public final ChannelDataManager channelInfoHolder;

    // 保存最后一次读取到的频道
    public Map<String, Map<String, AbstractChannel>> channelsByType;

    // 保存最后一次读取到的version
    public String version;
    // 上一次本地频道清空的时间
    public String localUnsetTime;
    // 推荐频道选中list
    public List<String> selectRecommendList;
    // 推荐频道选择list
    public List<String> chooseRecommendList;
    // location
    public String location;

    public static final String TAG = "ChannelDataHolder";

    /**
     * Used as the preferences file name, not as a key. Inside that file, KEY_TYPE_LIST holds the
     * set of type names, and each type name is itself the key of that type's serialized map.
     */
    public static final String KEY_CHANNEL = "key_channel_new";
    public static final String KEY_TYPE_LIST = "key_type_list_new";
    public static final String KEY_VERSION = "key_version_new";

    public static final String KEY_LOCAL_UNSET_TIME = "key_channel_local_unset_time_new";

    public static final String KEY_LOCATION = "key_location_new";

    public static final String KEY_SELECT_RECOMMEND_LIST = "key_select_recommend_chilist_new";
    public static final String KEY_CHOOSE_RECOMMEND_LIST = "key_choose_recommend_chilist_new";

    /**
     * Id returned by the last schedule call, kept so that the next scheduleSave can cancel the
     * pending write.
     */
    public String saveTaskId;
    /**
     * Single task instances reused for every read and every save. Each run() takes the holder
     * lock, so a read and a write never overlap.
     */
    public final ChannelReadTask readTask;
    public final ChannelWriteTask writeTask;

    /**
     * Assigned only in observeReadResult. ChannelReadTask.run emits on it, so readTask must not be
     * dispatched before observeReadResult has been called.
     */
    public PublishSubject<Boolean> readResultSubject;

    /**
     * The outer map is a ConcurrentHashMap, so findChannel can iterate it without the lock, and
     * null keys or values are rejected. The inner maps are plain HashMaps created on demand.
     */
    public ChannelDataHolder(ChannelDataManager channelInfoHolder) {
        this.channelInfoHolder = channelInfoHolder;
        channelsByType = new ConcurrentHashMap();
        readTask = new ChannelReadTask();
        readTask.setThreadName("ChannelReadTask");
        writeTask = new ChannelWriteTask();
        writeTask.setThreadName("ChannelWriteTask");
    }

    /**
     * Builds a property bag of the client IP, the last strong-recommend city and the location
     * parameters, and sends it as a forced event. mergeChannelList calls it when a local_channel
     * merge has no channel with recommend 2.
     */
    private void reportNoLocalRecommend() {
        PropertiesSafeWrapper cellDataReport = new PropertiesSafeWrapper();
        String ip = ClientIp.getClientIpValue();
        String lastRecommend = CityChannelStore.getStrongRecommendLast();
        cellDataReport.put("ipAdd", ip);
        cellDataReport.put("lastRecommend", lastRecommend);

        cellDataReport.putAll(LocationParamsInterceptor.getLocationParams());
        CommonParams.reportEventForced(Application.getInstance(), "event_no_local_recommend", cellDataReport);
    }

    public List<String> getSelectedRecommendList() {
        return selectRecommendList;
    }

    public String getVersion() {
        return version;
    }

    //------------------------------------------异步 读写频道-----------------------------------------------------

    /**
     * 异步读取持久化的频道信息，读取结果通过返回的Observable通知。
     */
    public Observable<Boolean> observeReadResult() {
        // Each call replaces readResultSubject, and the read task reports to whichever subject is
        // current when it finishes. The result is replayed, so a caller that subscribes after the
        // pooled task has finished still receives it.
        readResultSubject = PublishSubject.create();
        // connect() runs before the task is dispatched, so the replay buffer is already recording
        // when the task emits. Connecting later could miss the signal.
        rx.observables.ConnectableObservable<Boolean> result = readResultSubject.replay();
        result.connect();
        TaskDispatcher.runOnNetworkPool(readTask);
        return result;
    }

    /**
     * 保存频道信息到持久化
     */
    public void scheduleSave() {
        // Example: setLocation, then setSelectRecommendList 300 ms later. The second call cancels
        // the first scheduled write, so one write runs about 1000 ms after the second call and
        // stores both values.
        TaskScheduler.getInstance().cancel(saveTaskId);
        saveTaskId = TaskScheduler.getInstance().schedule(writeTask, 1000);
    }

    /**
     * 保存城市位置
     */
    public void setLocation(String location) {
        this.location = location;
        scheduleSave();
    }

    /**
     * Both values change before a single save is scheduled, so they are written together.
     */
    public void updateVersionAndUnsetTime(String version, String unsetTime) {
        this.version = version;
        localUnsetTime = unsetTime;

        scheduleSave();
    }

    public String getLocalUnsetTime() {
        return localUnsetTime;
    }


    /**
     * 保存推荐频道选中列表
     */
    public void setSelectRecommendList(List<String> selectRecommendList) {
        this.selectRecommendList = selectRecommendList;
        scheduleSave();
    }

    public String getLocation() {
        return location;
    }

    public List<String> getChooseRecommendList() {
        return chooseRecommendList;
    }


    /**
     * Returns the stored inner map itself, or null if the type was never set. Edits made through
     * the returned map schedule no save.
     */
    public Map<String, AbstractChannel> getChannelsByType(String type) {
        return channelsByType.get(type);
    }

    /**
     * 保存推荐频道选择列表
     */
    public void setChooseRecommendList(final List<String> chooseRecommendList) {
        this.chooseRecommendList = chooseRecommendList;
        scheduleSave();
    }

    /**
     * 把频道的配置信息写入到内存中，并通过{@link #scheduleSave()}异步写入到SharedPreferences中。
     *
     * @param type    频道类型
     * @param channel 频道
     */
    public synchronized void putChannel(@NonNull String type, @NonNull AbstractChannel channel) {
        // The inner map for a type is created on first use. A channel already stored with the same
        // chlid is replaced.
        String chlid = channel.getChlid();
        Map<String, AbstractChannel> channels = channelsByType.get(type);
        if (channels == null) {
            channels = new HashMap<String, AbstractChannel>();
            channelsByType.put(type, channels);
        }

        channels.put(chlid, channel);

        scheduleSave();
    }


    /**
     * Returns false and schedules nothing for a null or empty list. Otherwise each ChannelInfo is
     * converted and upserted by chlid, and items that convert to null are skipped. The result is
     * true even if every item was skipped: three infos with one failed conversion give two upserts
     * and true.
     */
    public synchronized boolean syncChannelListInfo(@NonNull String type, List<ChannelInfo> channelInfos) {
        if (channelInfos == null || channelInfos.size() == 0) {
            return false;
        }

        Map<String, AbstractChannel> channelMap = channelsByType.get(type);
        if (channelMap == null) {
            channelMap = new HashMap<>();
            channelsByType.put(type, channelMap);
        }

        AbstractChannel channel;
        for (ChannelInfo channelInfo : channelInfos) {
            channel = ChannelUtils.toAbstractChannel(channelInfo);
            if (channel == null) {
                continue;
            }
            channelMap.put(channel.getChlid(), channel);
            UploadLog.logWarning(TAG, "syncChannelListInfo success info=" + channelInfo);
        }
        scheduleSave();
        return true;
    }

    /**
     * Searches the types in the outer map's iteration order and returns the first match, or null.
     * It takes no lock and relies on ConcurrentHashMap iteration.
     */
    public AbstractChannel findChannel(String channelId) {
        Iterator<String> typeIterator = channelsByType.keySet().iterator();

        while (typeIterator.hasNext()) {
            String type = typeIterator.next();
            Map<String, AbstractChannel> channelMap = channelsByType.get(type);

            if (channelMap != null && channelMap.containsKey(channelId)) {
                return channelMap.get(channelId);
            }
        }

        return null;
    }

    /**
     * 把新数据 与旧数据 merge，合并，覆盖掉原有数据。
     *
     * @param type            频道类型
     * @param newChannels     新配置中的频道集合
     * @param addedChannels   新增频道
     * @param removedChannels 删除的频道
     * @param changedChannels 修改的频道
     */
    public void mergeChannelList(@NonNull String type,
                                 @NonNull List<AbstractChannel> newChannels,
                                 @NonNull List<AbstractChannel> addedChannels,
                                 @NonNull List<AbstractChannel> removedChannels,
                                 @NonNull List<ChannelPair> changedChannels) {
        Map<String, AbstractChannel> map = null;

        // 得到原有频道
        synchronized (this) {
            // Copying under the lock gives a private snapshot. The diff below can then remove
            // entries from it without touching the stored map and without holding the lock.
            map = channelsByType.get(type);
            map = map != null ? new HashMap<String, AbstractChannel>(map) : new HashMap<String, AbstractChannel>();
        }

        String chlId;
        boolean contains = false;
        Map<String, AbstractChannel> newMap = new HashMap<>();
        AbstractChannel oldChannel;
        // 遍历新频道，找到新增的频道
        for (AbstractChannel newChannel : newChannels) {
            chlId = newChannel.getChlid();
            // Set when any incoming channel has recommend 2. Only the local_channel check after
            // the loop reads it.
            if (newChannel.getRecommend() == 2) {
                contains = true;
            }

            // 发现已有频道
            oldChannel = map.remove(chlId);
            // Removing each incoming chlid from the snapshot leaves only the channels missing from
            // newChannels, and those become the removed list. newMap receives every incoming
            // channel and replaces the type's whole map at the end.
            newMap.put(chlId, newChannel);
            UnsetChannelUtil.logUnsetState("收到频道数据：", chlId);
            // 发现新增频道
            if (oldChannel == null) {
                ChannelLogger.log("ChannelData", "发现新频道 %s", chlId);
                addedChannels.add(newChannel);
                ChannelEventPoster.postIncreaseChannelEvent(chlId);
                continue;
            }

            // 频道发生了修改
            boolean changed = !oldChannel.equals(newChannel);
            boolean forced = newChannel.getForce() == 1;
            boolean unset = UnsetChannelUtil.hasPendingUnsetFor(chlId);
            boolean forceUnset = UnsetChannelUtil.hasPendingForceFor(chlId);
            if (type.equals("local_channel")) {
                // 本地频道中未选中的推荐频道也需强制处理
                forceUnset |= UnsetChannelUtil.isLocalChannelPending() && newChannel.getRecommend() == 2
                        && !ChannelDataManager.isSelectedChannel(chlId);
            }
            // A pair is reported when the channels differ by equals(), when the new one has force
            // 1, or when UnsetChannelUtil has a pending unset or force unset for the chlid. An
            // equal, unforced channel with nothing pending is not reported.
            if (changed || forced || forceUnset || unset) {
                // 发生了修改
                ChannelLogger.log("ChannelData", "[%25s 频道]发生修改，原因[change:%b, force:%b, unset:%b, forceUnset:%b]"
                        , chlId, changed, forced, forceUnset, unset);
                changedChannels.add(ChannelPair.of(oldChannel, newChannel));
            }
        }

        // 如果本地频道没有强推，清空强推记录
        if ("local_channel".equals(type) && !contains) {
            // 事件上报
            reportNoLocalRecommend();

            // 无强推，清空强推历史
            String strongRecommend = CityChannelStore.getStrongRecommendLast();
            // Reached for local_channel whenever no incoming channel had recommend 2, including
            // when newChannels is empty. The event is reported each time, but the store is cleared
            // only when a record exists.
            if (!StringUtils.isEmpty(strongRecommend)) {
                LocalChannelRecommender.logRecommendCity(TAG, "无城市频道强推，清空强推记录[%s]", strongRecommend);
                CityChannelStore.clearStrongRecommend();
            }
        }

        // map中剩余的旧频道即为被删除的频道
        if (!map.isEmpty()) {
            // Example: old {a, b, c} and new {b, d} give added d, removed a and c, and b checked
            // for change. Null values in the snapshot are skipped.
            for (AbstractChannel channel : map.values()) {
                // 发生了删除
                if (channel != null) {
                    ChannelLogger.log("ChannelData", "删除频道 %s", channel.getChlid());
                    removedChannels.add(channel);
                }
            }
        }

        // 保存新的频道数据
        synchronized (this) {
            // After this put, the type's stored chlids are exactly those of newChannels. The
            // output lists are only appended to, never cleared, so entries already in them stay.
            channelsByType.put(type, newMap);
        }
        scheduleSave();
    }

    /**
     * 保存频道信息到持久化
     */
    public class ChannelWriteTask extends NamedTask {
        /**
         * Holding the holder lock stops setters and merges from changing state in the middle of a
         * save. Any exception is logged and that save is dropped; nothing retries until the next
         * scheduleSave.
         */
        @Override
        public void run() {
            synchronized (ChannelDataHolder.this) {
                try {
                    saveToPreferences();
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "ChannelSaveTask Exception: ", e);
                }
            }
        }

        private void saveToPreferences() {
            // Null recommend lists are saved as empty lists, so after a reload they come back
            // empty rather than null.
            List<String> saveSelectRecommendList = new ArrayList<>();
            List<String> saveChooseRecommendList = new ArrayList<>();
            if (selectRecommendList != null) {
                saveSelectRecommendList.addAll(selectRecommendList);
            }
            if (chooseRecommendList != null) {
                saveChooseRecommendList.addAll(chooseRecommendList);
            }

            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(KEY_CHANNEL, Context.MODE_PRIVATE).edit();
            Set<String> types = channelsByType.keySet();
            // This key set is also the list of keys that loadFromPreferences reads back.
            editor.putStringSet(KEY_TYPE_LIST, types);

            for (String type : types) {
                // get() can't return null here, because the keys come from the same map and
                // ConcurrentHashMap holds no null values. The copy is what gets handed to the
                // processor.
                HashMap<String, AbstractChannel> channelMap = new HashMap(channelsByType.get(type));
                editor.putString(type, channelInfoHolder.getProcessorResult(type, channelMap, true));
            }

            // SharedPreferences treats a null string as a removal. An unset version, unset time or
            // location is therefore dropped from the file and reads back as "0".
            editor.putString(KEY_VERSION, version);
            editor.putString(KEY_LOCAL_UNSET_TIME, localUnsetTime);
            editor.putString(KEY_LOCATION, location);
            editor.putString(KEY_SELECT_RECOMMEND_LIST, FileUtils2.serialize(saveSelectRecommendList));
            editor.putString(KEY_CHOOSE_RECOMMEND_LIST, FileUtils2.serialize(saveChooseRecommendList));
            editor.apply();
        }
    }

    /**
     * 从持久化中读取用户选择信息
     */
    public class ChannelReadTask extends NamedTask {
        @Override
        public void run() {
            // The whole load and the emission run under the holder lock, so no write can
            // interleave with a read.
            synchronized (ChannelDataHolder.this) {
                try {
                    loadFromPreferences();
                    UploadLog.logInfoAlt(TAG, "ChannelReadTask, read channel info in sp, finish: " + (!channelsByType.isEmpty()));
                    if (channelsByType.isEmpty()) {
                        UploadLog.logInfoAlt(TAG, "ChannelReadTask, no channel info found in sp");
                        UploadLog.logInfoAlt(TAG, "ChannelReadTask, read channel info in sdcard, finish: " + (!channelsByType.isEmpty()));
                    }
                } catch (Throwable e) {
                    // Any failure, even after some types have loaded, wipes the map, so a partial
                    // load is reported as the empty error rather than as success. Recommend lists
                    // and strings already read before the failure are kept.
                    channelsByType.clear();
                }

                // Success means at least one type loaded. Subscribers get onError both for an
                // empty file and for a failed load.
                if (!channelsByType.isEmpty()) {
                    readResultSubject.onNext(true);
                    readResultSubject.onCompleted();
                } else {
                    readResultSubject.onError(new Throwable("empty"));
                }
            }
        }

        //--------------------------------------------私有方法----------------------------------------------------

        /**
         * 从持久化中读取频道信息
         */
        private void loadFromPreferences() {
            // With no stored type set, this returns before touching version, location, unset time
            // or the lists, so they keep their in-memory values instead of becoming "0".
            SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(KEY_CHANNEL, Context.MODE_PRIVATE);
            // 保存的频道类型列表
            Set<String> typeList = sharedPreferences.getStringSet(KEY_TYPE_LIST, null);
            if (typeList == null || typeList.size() == 0) {
                // 无频道数据
                return;
            }

            // Types load independently: a bad value is logged and skipped. Loaded maps are put
            // over the current ones, and types absent from the file are not cleared.
            for (String type : typeList) {
                try {
                    String value = sharedPreferences.getString(type, null);
                    if (value != null) {
                        Map<String, AbstractChannel> channels = channelInfoHolder.getChannelsFromProcessor(value, type, true);
                        // This check is required because ConcurrentHashMap throws on a null value.
                        if (channels != null) {
                            channelsByType.put(type, channels);
                        }
                    }
                } catch (Exception e) {
                    UploadLog.logWarning(TAG, "fail to read channel type " + type + " from sp");
                }
            }

            try {
                String selectChannel = sharedPreferences.getString(KEY_SELECT_RECOMMEND_LIST, null);
                if (selectChannel != null) {
                    // Raw cast; the element types are not checked here.
                    selectRecommendList = (List) FileUtils2.deserialize(selectChannel);
                }
            } catch (Exception e) {
                UploadLog.logWarning(TAG, "fail to read select recommend channel from sp");
            }

            try {
                String chooseChannel = sharedPreferences.getString(KEY_CHOOSE_RECOMMEND_LIST, null);
                if (chooseChannel != null) {
                    chooseRecommendList = (List) FileUtils2.deserialize(chooseChannel);
                }
            } catch (Exception e) {
                UploadLog.logWarning(TAG, "fail to read choose recommend channel from sp");
            }

            // Absent keys read back as the string "0".
            version = sharedPreferences.getString(KEY_VERSION, "0");
            location = sharedPreferences.getString(KEY_LOCATION, "0");
            localUnsetTime = sharedPreferences.getString(KEY_LOCAL_UNSET_TIME, "0");
        }
    }

    /**
     * Behaves exactly like syncChannelListInfo, including the false result for null or empty
     * input.
     */
    public boolean updateChannels(@NonNull String type, List<ChannelInfo> channelInfos) {
        return syncChannelListInfo(type, channelInfos);
    }
}
