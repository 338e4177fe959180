/*
 * Holds the in-memory channel state: ChannelInfo objects keyed by channel id, one ordered id list
 * per channel type, and the ordered list of selected ids, whose positions each selected
 * ChannelInfo mirrors in its selected order. Most methods synchronize on the holder, and both
 * inner tasks lock the same monitor, so loading, edits and the save snapshot do not interleave.
 * subscribeReady runs the read task, which loads SharedPreferences, drops duplicate and default
 * ids, renumbers the selection, then signals ready or an error. Many edits call scheduleSave,
 * which delays a write of copies stripped of default ids.
 */
package app.channel.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.pair.ChannelPair;
import app.log.upload.UploadLog;
import app.log.VerboseLog;
import app.prefs.AppPreferences;
import app.startchannel.ChannelCityHelper;
import app.startchannel.ChannelChangeReporter;
import app.startchannel.ChannelSpecs;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.subjects.PublishSubject;

public class ChannelInfoHolder {

    // this data may be modified by different threads.
    public final HashMap<String, ArrayList<String>> typeChannelIds; // channel_type_list

    /**
     * Position i should hold the channel whose ChannelInfo has selected order i; logEffectModify
     * restores that match after the list changes.
     */
    public final ArrayList<String> selectedChannelIds;  // selected channel ids in order
    /**
     * Holds infos for selected and unselected channels alike; the type lists and the selected list
     * point into it by id, and getSelectedChannels and getLastSelectedChannel drop selected ids
     * that have no entry here.
     */
    public final HashMap<String, ChannelInfo> channelInfoMap;

    /**
     * Both tasks are inner instances, so they reach this holder's collections directly and lock on
     * the holder while they run.
     */
    public final ChannelWriteTask writeTask;
    public final ChannelReadTask readTask;

    /**
     * The read task asks it whether a stored channel type has a processor; stored types without
     * one are not loaded.
     */
    public ChannelDataManager dataManager;

    public boolean dirty = false;
    /**
     * This is the token of the pending delayed write; scheduleSave cancels it before scheduling a
     * new one, so a burst of edits ends in one write about one second after the last edit.
     */
    public String saveTaskToken = null;

    /**
     * This is the SharedPreferences file name; the keys below and each channel type name are used
     * as keys inside that file.
     */
    public static final String KEY_CHANNEL_INFO = "key_channel_info_new";

    public static final String KEY_TYPE_LIST = "key_type_list_new";
    public static final String KEY_CHANNEL_SELECTED = "key_channel_selected_new";
    public static final String KEY_CHANNEL_MAP = "key_channel_map_new";

    public static final String TAG = "ChannelInfoHolder";

    /**
     * A new subject is created on every subscribeReady call, and the read task reports on
     * whichever one is current.
     */
    public PublishSubject<Boolean> readySubject;

    /**
     * The constructor loads nothing; the stored data is read only once subscribeReady starts the
     * read task.
     */
    public ChannelInfoHolder(final ChannelDataManager _dataManager) {
        dataManager = _dataManager;
        this.typeChannelIds = new HashMap<>();

        this.selectedChannelIds = new ArrayList<>();
        this.channelInfoMap = new HashMap<>();

        this.writeTask = new ChannelWriteTask();
        this.readTask = new ChannelReadTask();
        this.readTask.setThreadName("ChannelInfoHolder.mReadTask");

    }

    /**
     * Used when stored data fails to parse, so a partly read state is not kept.
     */
    private void clearAll() {
        channelInfoMap.clear();
        selectedChannelIds.clear();
        typeChannelIds.clear();
    }

    /**
     * Strips the ids from ChannelDefaults.getDefaultChannelIds out of the map, the selected list
     * and every type list. That copy leaves out "news_news_reading", so the reading channel
     * survives this step. Selected orders are not renumbered here; the caller does that
     * afterwards.
     */
    private void removeDefaultChannels() {

        Iterator<Map.Entry<String, ChannelInfo>> iterator = this.channelInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            if (entry != null) {
                if (ChannelDefaults.getDefaultChannelIds().contains(entry.getKey())) {
                    iterator.remove();
                }
            }
        }

        // 移除selected默认频道。
        if (selectedChannelIds != null) {
            selectedChannelIds.removeAll(ChannelDefaults.getDefaultChannelIds());
        }

        Iterator<Map.Entry<String, ArrayList<String>>> iterator2 = this.typeChannelIds.entrySet().iterator();
        Map.Entry entry2;

        while(iterator2.hasNext()) {
            entry2 = iterator2.next();
            if (entry2 != null) {
                ArrayList<String> channelIds = (ArrayList)entry2.getValue();
                if (channelIds != null) {
                    channelIds.removeAll(ChannelDefaults.getDefaultChannelIds());
                }
            }
        }

    }

    /**
     * Builds one verbose log line with an entry per selected id, either "id|name_recommend_order ,
     * " or "id|null!" when ChannelDataManager has no channel for it.
     */
    private void logSelectedChannels() {

        StringBuilder strL = new StringBuilder("Write selected data:\r\n");
        for (String channel : selectedChannelIds) {
            AbstractChannel item = ChannelDataManager.getInstance().getAbstractChannel(channel);
            if (item != null) {
                strL.append(channel).append("|").append(item.getChlname()).append("_").append(item.getRecommend()).append("_").append(item.getOrder()).append(" , ");
            } else {
                strL.append(channel).append("|").append("null!");
            }
        }
        VerboseLog.addVerbose(TAG, strL.toString());

    }

    /**
     * For each index i of DEFAULT_CHANNELS, the stored info for that channel must equal the
     * default one, and selected position i must hold DEFAULT_SELECTED_IDS at i. For example, with
     * defaults A, B and a selected list [A, C], index 1 compares C with B and returns true. A
     * selected list shorter than the defaults also returns true, and an empty DEFAULT_CHANNELS
     * returns false. The code relies on DEFAULT_SELECTED_IDS having at least as many entries as
     * DEFAULT_CHANNELS.
     */
    public synchronized boolean needResetDefaultList() {
        if (channelInfoMap != null) {
            for (int i = 0; i < ChannelDataManager.DEFAULT_CHANNELS.size(); i++) {
                ChannelInfo defaultItem = ChannelDataManager.DEFAULT_CHANNELS.get(i);
                ChannelInfo item = channelInfoMap.get(defaultItem.getChannel());
                if (!defaultItem.equals(item)) {
                    UploadLog.logInfoAlt(TAG, "needResetDefaultList, info content different");
                    return true;
                }

                if (i >= selectedChannelIds.size()) {
                    UploadLog.logInfoAlt(TAG, "mSelectedChannels.size = " + selectedChannelIds.size());
                    return true;
                }
                String spId = selectedChannelIds.get(i);
                String defaultId = ChannelDataManager.DEFAULT_SELECTED_IDS.get(i);
                if (!TextUtils.equals(spId, defaultId)) {
                    UploadLog.logInfoAlt(TAG, "needResetDefaultList, info order different, spId=" + spId + ", defaultId=" + defaultId);
                    return true;
                }
            }
        }
        UploadLog.logInfoAlt(TAG, "needResetDefaultList, no need reset");
        return false;
    }

    /**
     * The replay is connected before the read task starts, so the outcome reaches the subscriber
     * even when the task finishes before subscription happens.
     */
    public rx.Observable<Boolean> subscribeReady() {
        readySubject = PublishSubject.create();
        rx.observables.ConnectableObservable<Boolean> ready = readySubject.replay();
        ready.connect();
        TaskDispatcher.runOnNetworkPool(readTask);
        return ready;
    }

    /**
     * Adds the local city channel when none is added yet but a valid reference channel exists,
     * then renumbers every selected info to its list position. It returns false on every path.
     */
    public synchronized boolean validateSelected() {
        int modifiedIndex = 0;

        ChannelDataManager.getInstance();

        boolean cityChannelLate = false;
        boolean refChannelGot = ChannelCityHelper.hasValidRefChannel();

        if (!ChannelCityHelper.isLocalCityChannelAdded() && refChannelGot) {
            // 频道最晚出现
            cityChannelLate = true;
        }

        if (cityChannelLate) {
            ChannelCityHelper.addLocalCityChannel();
        }

        int count = this.selectedChannelIds.size();
        for (int i = 0; i < count && count > 2; i++) {
            String channelId = this.selectedChannelIds.get(i);
        }

        modifiedIndex = Math.max(0, 0);
        // On an empty selected list the range ends at -1, so nothing is renumbered.
        logEffectModify(modifiedIndex, selectedChannelIds.size() - 1);


        return false;
    }


    /**
     * Each call pushes the pending write back by one second; the write task takes the holder's
     * lock only when it actually runs.
     */
    public void scheduleSave() {
        TaskScheduler.getInstance().cancel(saveTaskToken);
        saveTaskToken = TaskScheduler.getInstance().schedule(writeTask, 1000L);
    }

    /**
     * Despite the name, this writes selected order i into the info at each list position i in the
     * inclusive range from..to and logs each change. The range must lie inside the selected list;
     * when from is greater than to, nothing happens.
     */
    private void logEffectModify(int from, int to) {
        for (int i = from; i <= to; i++) {
            final String channelId = selectedChannelIds.get(i);
            ChannelInfo info = channelInfoMap.get(channelId);
            String extra = "";
            if (info != null) {
                info.setSelectedOrder(i);
                extra = " ManualSelect:" + info.getManualSelect();
            }
            UploadLog.logDebug(TAG, "  effect modify channel " + channelId + " to " + i + extra);
        }
    }

    /**
     * Returns a new map holding the same ChannelInfo objects, so changes to an info still affect
     * the holder. Unlike most reads here, it does not synchronize.
     */
    public Map<String, ChannelInfo> getChannelInfoMap() {
        return new HashMap<>(this.channelInfoMap);
    }

    /**
     * Drops the type's channel list; the channel infos stay, and the next merge of that type
     * fills the list again.
     */
    public synchronized void clearChannelsOfType(String channelType) {
        typeChannelIds.remove(channelType);
        scheduleSave();
    }

    /**
     * Only clears the new flag on each channel of the type; the selection and the type list stay
     * unchanged. The loop walks a copy of the id list.
     */
    public synchronized void unselectType(String channelType) {
        ArrayList<String> ids = typeChannelIds.get(channelType);
        if (ids != null) {
            ArrayList<String> idCopy = new ArrayList<>(ids);
            for (String channelId : idCopy) {
                ChannelInfo item = channelInfoMap.get(channelId);
                if (item != null) {
                    item.setNewChannel(false);
                }
            }
        }
        scheduleSave();
    }

    /**
     * 移动频道
     *
     * @param newOrder   新位置
     * @param channelId  频道Id
     * @param type       修改类型
     * @param manualFrom 手动选择频道来源；
     * @return 是否修改了位置
     */
    public synchronized boolean moveChannel(int newOrder, @Nullable String channelId, int type, String manualFrom) {
        // Passes needSaveDelay as false, so every real move schedules a save.
        return moveChannelInternal(newOrder, channelId, type, false, manualFrom);
    }

    /**
     * A newOrder of -1 unselects the channel: it is removed from the list and not put back. For
     * example, moving D (order 3) in [A, B, C, D] to 1 first removes it, giving [A, B, C], then
     * inserts it, giving [A, D, B, C], and renumbers positions 1 through 3. A null or unknown id
     * returns false.
     */
    public synchronized boolean moveChannelInternal(int newOrder, @Nullable String channelId, int type, boolean needSaveDelay, final String manualFrom) {

        ChannelInfo channelInfo = channelInfoMap.get(channelId);
        if (channelInfo == null) {
            logChannelInfo("修改 %s 频道，数据为空，跳过", channelId);
            return false;
        }
        else {
            // The removal below trusts that this stored order equals the channel's current index
            // in the selected list; a stale order would remove a different id.
            int originOrder = channelInfo.getSelectedOrder();
            if (newOrder != originOrder) {

                ChannelLogger.logChannelModify(originOrder, newOrder, channelId, type);
                ChannelChangeReporter.report(channelId, originOrder + "_to_" + newOrder + "_by_" + manualFrom);

                VerboseLog.addVerbose(TAG, "modify:" + channelId + " from " + originOrder + " to " + newOrder + " by " + type + ", scene:" + manualFrom);

                channelInfo.setNewChannel(false);

                logChannelInfo("修改 %s 频道：%d->%d，触发原因：%s", channelId, originOrder, newOrder,
                        ChannelLogger.describeSetType(type));

                int count = selectedChannelIds.size();

                if (originOrder > -1 && originOrder < count) {
                    selectedChannelIds.remove(originOrder);
                }

                // An order past the end appends the channel. For example, 10 on a three-item list
                // becomes 3, and that clamped value is also what gets stored as the order.
                if (newOrder > selectedChannelIds.size()) {
                    newOrder = selectedChannelIds.size();
                }

                // A negative order skips the insert, and the same value is stored as the order.
                // With -1, isChannelSelected then reports the channel as unselected.
                if (newOrder >= 0) {
                    selectedChannelIds.add(newOrder, channelInfo.getChannelId());
                }

                channelInfo.setSelectedOrder(newOrder);

                channelInfo.setManualSelect(type);

                count = selectedChannelIds.size();
                if (count != 0) {
                    // 新旧位置取模后，小的作为起点，大的作为终点
                    int maxOrder = (originOrder + count) % count;
                    int minOrder = (newOrder + count) % count;
                    if (maxOrder <= minOrder) {
                        int tmp = maxOrder;
                        maxOrder = minOrder;
                        minOrder = tmp;
                    }
                    logEffectModify(minOrder, maxOrder);
                }

                // A caller passing true must schedule the save itself.
                if (!needSaveDelay) {
                    scheduleSave();
                }
                return true;
            }
            else {
                logChannelInfo("修改 %s 频道，位置没变(%d)，跳过", channelId, newOrder);
                return false;
            }
        }
    }

    public synchronized int getSelectedCount() {
        return this.selectedChannelIds.size();
    }

    /**
     * Selection is judged by the info's stored order, not by membership in the list, and this
     * method does not synchronize.
     */
    public boolean isChannelSelected(String channelId) {
        ChannelInfo item = this.channelInfoMap.get(channelId);
        return item != null && item.getSelectedOrder() != -1;
    }

    /**
     * This runs only for a non-empty filtered list. It rebuilds the type's id list in filtered
     * order. Known infos get new server fields and a source order but keep their selection.
     * Unknown channels get new unselected infos flagged as new. Channels in removed are
     * unselected. Infos for channels missing from filtered stay in the map. A save is scheduled
     * only through the moveChannel calls.
     */
    public synchronized void syncWithChannelData(final String type, @NonNull List<AbstractChannel> filtered, List<AbstractChannel> existing, List<AbstractChannel> removed, List<ChannelPair> pairList) {
        int index, count;
        ChannelInfo info;
        if (!CollectionUtils2.isEmpty(filtered)) {
            ArrayList<String> channelIds = typeChannelIds.get(type);
            if (channelIds == null) {
                channelIds = new ArrayList<>();
                typeChannelIds.put(type, channelIds);
            } else {
                // The list is cleared in place, so any caller holding this list sees it rebuilt.
                channelIds.clear();
            }

            count = filtered.size();
            for (index = 0; index < count; index++) {
                final AbstractChannel channelInfo = filtered.get(index);
                final String channelId = channelInfo.getChlid();

                info = channelInfoMap.get(channelId);

                int primaryChannel = channelInfo.getIsPrimaryChannel();

                if (info != null) {
                    info.setSourceOrder(index);
                    info.setRefresh(channelInfo.getRefresh());
                    info.setSubType(channelInfo.getType());
                    info.setChannelName(channelInfo.getChlname());
                    info.setFocusMode(channelInfo.getChannelExperienceMode());
                    info.setChannelShowType(channelInfo.getChannelShowType());
                    info.setPrimary(primaryChannel);
                } else {
                    // New infos start with selected order -1, which means unselected, and take
                    // their position in filtered as the source order.
                    info = new ChannelInfo(channelId, channelInfo.getChlname(), channelInfo.getRefresh(),
                            type, channelInfo.getType(), -1, index, primaryChannel);
                    info.setNewChannel(true);
                    info.setFocusMode(channelInfo.getChannelExperienceMode());
                    info.setChannelShowType(channelInfo.getChannelShowType());
                    channelInfoMap.put(channelId, info);

                }
                channelIds.add(channelId);
            }

            // When filtered is empty or null, this removed list is never applied.
            if (removed != null) {
                for (AbstractChannel channel : removed) {
                    String removedId = channel.getChlid();
                    moveChannel(-1, removedId, 0, "syncWithChannelData");
                    // This also drops the id when moveChannel skipped it, for example when the
                    // channel has no info or is already at -1. It removes only the first
                    // occurrence of the id.
                    selectedChannelIds.remove(removedId);
                    UploadLog.logDebug(TAG, "remove channel info " + removedId);
                }
            }

        }
    }

    /**
     * 将某个频道加入某类型频道列表中
     */
    public synchronized void addChannelToType(@NonNull String channelType, @NonNull AbstractChannel info) {
        String channelId = info.getChlid();
        ArrayList<String> ids = typeChannelIds.get(channelType);
        if (ids == null) {
            ids = new ArrayList<>();
            typeChannelIds.put(channelType, ids);
        }

        // An id already in the list keeps its position. A new id is appended, and that index
        // becomes the source order of a newly created info. An existing info only gets its refresh
        // and subtype updated, and its source order stays unchanged.
        int index = ids.indexOf(channelId);
        int srcIndex = index;
        if (index == -1) {
            srcIndex = ids.size();
            ids.add(channelId);
        }

        ChannelInfo item = channelInfoMap.get(channelId);

        // A channel added this way is not selected; its order stays -1 until it is moved.
        if (item == null) {
            item = new ChannelInfo(channelId, info.getChlname(), info.getRefresh(),
                    channelType, info.getType(), -1, srcIndex, info.getIsPrimaryChannel());
            item.setNewChannel(true);
            channelInfoMap.put(channelId, item);
        } else {
            item.setRefresh(info.getRefresh());
            item.setSubType(info.getType());
        }
        scheduleSave();
    }

    public synchronized ChannelInfo getChannelInfo(String channelId) {
        return channelInfoMap.get(channelId);
    }

    /**
     * The result holds null for any listed id without an info, and an unknown type gives a new
     * empty list.
     */
    public synchronized List<ChannelInfo> getChannelsOfType(String channelType) {
        ArrayList<String> ids = typeChannelIds.get(channelType);
        if (ids != null) {
            List<ChannelInfo> channels = new ArrayList<>();
            for (String id : ids) {
                channels.add(channelInfoMap.get(id));
            }
            return channels;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Drops selected ids that have no info, renumbers the rest and schedules a save. For example,
     * [A, X, B] with X missing returns [A, B], and B's order becomes 1.
     */
    public synchronized List<ChannelInfo> getSelectedChannels() {
        List<ChannelInfo> channels = new ArrayList<>();
        List<String> idToRemove = new ArrayList<>();
        int size = this.selectedChannelIds.size();
        for (int i = 0; i < size; i++) {
            String channelId = this.selectedChannelIds.get(i);
            ChannelInfo info = channelInfoMap.get(channelId);
            if (info != null) {
                channels.add(info);
            } else {
                idToRemove.add(channelId);
            }
        }

        size = idToRemove.size();
        for (int i = 0; i < size; i++) {
            String id = idToRemove.get(i);
            selectedChannelIds.remove(id);
        }
        if (size > 0) {
            logEffectModify(0, selectedChannelIds.size() - 1);
            scheduleSave();
        }
        return channels;
    }

    /**
     * Returns the live list itself, not a copy, so changes made through it edit the holder's state
     * directly.
     */
    public synchronized List<String> getSelectedChannelIds() {
        return this.selectedChannelIds;
    }

    /**
     * Scans from the end and drops trailing ids that have no info until it reaches one that does.
     * Unlike getSelectedChannels, it neither renumbers nor saves. Any exception is ignored, and
     * the info found so far, or null, is returned.
     */
    public synchronized ChannelInfo getLastSelectedChannel() {
        ChannelInfo item = null;
        try {
            List<String> idToRemove = new ArrayList<>();
            int size = this.selectedChannelIds.size();
            for (int i = size - 1; i >= 0; i--) {
                String channelId = this.selectedChannelIds.get(i);
                ChannelInfo info = channelInfoMap.get(channelId);
                if (info != null) {
                    item = info;
                    break;
                } else {
                    idToRemove.add(channelId);
                }
            }

            size = idToRemove.size();
            for (int i = 0; i < size; i++) {
                String id = idToRemove.get(i);
                selectedChannelIds.remove(id);
            }
        } catch (Exception e) {

        }
        return item;
    }

    /**
     * Returns true as soon as ChannelDataManager.isSelectedChannel accepts any selected id; an
     * empty selection gives false.
     */
    public synchronized boolean hasManualModification() {
        boolean modified = false;
        List<String> selectedIds = new ArrayList<>();
        selectedIds.addAll(selectedChannelIds);
        int size = selectedIds.size();
        for (int i = 0; i < size; i++) {
            String channelId = selectedChannelIds.get(i);
            if (ChannelDataManager.isSelectedChannel(channelId)) {
                logChannelInfo("已手动修改过 %s 频道", channelId);
                modified = true;
                break;
            }
        }
        return modified;
    }

    /**
     * Puts the un_removable ids first and then the recommend ids at positions 0, 1, 2 and so on,
     * in that order. Other selected channels shift after them. Channels already in their slot are
     * skipped. Each move schedules a save, and those saves collapse into one write.
     */
    public synchronized void initToDefault() {

        List<String> ids = new ArrayList<>();
        List<String> unRemovables = typeChannelIds.get("un_removable_channel");
        if (unRemovables != null) {
            ids.addAll(unRemovables);
        }

        ArrayList<String> recommends = typeChannelIds.get("recommend_channel");
        if (recommends != null) {
            ids.addAll(recommends);
        }

        final int count = ids.size();

        for (int i = 0; i < count; i++) {
            final String channelId = ids.get(i);
            moveChannel(i, channelId, 0, "initToDefault");
        }
    }

    /**
     * This method takes no lock itself; only the getChannelInfo lookup does. A save is scheduled
     * even when nothing changed.
     */
    public void clearRecommend(final String channelId) {
        ChannelInfo item = getChannelInfo(channelId);
        if (item != null && item.getAbstractChannel() != null) {
            item.getAbstractChannel().setRecommend(0);
        }
        scheduleSave();
    }

    /**
     * Unselects every channel listed under un_removable_channel and then drops that type list,
     * while the infos stay in the map. It returns true when the list held at least one info.
     */
    public synchronized boolean removeUnRemovableChannels() {

        boolean oldChannelsAdded = false;
        List<ChannelInfo> oldDefaultChannels = getChannelsOfType("un_removable_channel");
        List<String> oldDefaultList = new ArrayList<>();
        for (ChannelInfo info : oldDefaultChannels) {
            if (info != null) {
                oldDefaultList.add(info.getChannelId());
            }
        }

        for (String channelId : oldDefaultList) {
            UploadLog.logVerbose(TAG, "下线本地的unRemovable：" + channelId);
            moveChannel(-1, channelId, 0, "deleteUnRemovableList");
            oldChannelsAdded = true;
        }

        typeChannelIds.remove("un_removable_channel");
        return oldChannelsAdded;
    }

    public static void logChannelInfo(final String format, final Object... args) {
        ChannelLogger.log("ChannelInfo", format, args);
    }

    /**
     * 用给定频道列表重置全部频道数据
     */
    public synchronized boolean resetChannels(String channelType, List<ChannelInfo> channels) {
        // A null list changes nothing. An empty list clears the map and the selection and returns
        // true.
        if (channels == null) {
            return false;
        }
        // Other types' lists are kept, so they may now name ids that have no info. Selected orders
        // are not set here; updateChannels renumbers them afterwards.
        channelInfoMap.clear();
        selectedChannelIds.clear();
        ArrayList<String> ids = typeChannelIds.get(channelType);
        if (ids == null) {
            ids = new ArrayList<>();
            typeChannelIds.put(channelType, ids);
        }
        ids.clear();
        for (ChannelInfo info : channels) {
            // each channel is of the type it is listed under
            info.mType = channelType;
            channelInfoMap.put(info.getChannel(), info);
            selectedChannelIds.add(info.getChannel());
            ids.add(info.getChannel());
        }
        scheduleSave();
        return true;
    }

    /**
     * Scheduled through scheduleSave. It snapshots the state under the holder's lock, strips
     * default ids from the snapshot and writes it.
     */
    public class ChannelWriteTask implements Runnable {

        public ChannelWriteTask() {
        }

        /**
         * Stores the set of type names under KEY_TYPE_LIST, each type's serialized id list under
         * the type's own name, and the map and the selection under their keys. apply() writes to
         * disk asynchronously.
         */
        private void writeToSharedPrefs(HashMap<String, ChannelInfo> channelInfoMap, HashMap<String, ArrayList<String>> typeChannelIds, ArrayList<String> selectedChannelIds) {

            SharedPreferences prefs = Application.getInstance().getSharedPreferences(KEY_CHANNEL_INFO, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEdit = prefs.edit();
            Set<String> keys = typeChannelIds.keySet();
            prefsEdit.putStringSet(KEY_TYPE_LIST, typeChannelIds.keySet());
            for (String type : keys) {
                prefsEdit.putString(type, FileUtils2.serialize(typeChannelIds.get(type)));
            }
            prefsEdit.putString(KEY_CHANNEL_MAP, FileUtils2.serialize(channelInfoMap));
            prefsEdit.putString(KEY_CHANNEL_SELECTED, FileUtils2.serialize(selectedChannelIds));
            prefsEdit.apply();
            ChannelLogger.log("ChannelData", "频道数据成功写入sp");
        }

        @Override
        public void run() {
            // ChannelInfo objects are shared with live data; the per-type lists are copied, and
            // defaults are stripped from the copies only, so live data keeps them.
            synchronized (ChannelInfoHolder.this) {
                try {
                    HashMap<String, ChannelInfo> channelInfoMapCopy = new HashMap<>();
                    HashMap<String, ArrayList<String>> typeChannelIdsCopy = new HashMap<>();
                    ArrayList<String> selectedChannelIdsCopy = new ArrayList<>();
                    channelInfoMapCopy.putAll(channelInfoMap);
                    for (Map.Entry<String, ArrayList<String>> entry : typeChannelIds.entrySet()) {
                        ArrayList<String> ids = entry.getValue();
                        typeChannelIdsCopy.put(entry.getKey(), ids == null ? null : new ArrayList<>(ids));
                    }
                    selectedChannelIdsCopy.addAll(selectedChannelIds);

                    channelInfoMapCopy.keySet().removeAll(ChannelDefaults.getDefaultChannelIds());
                    selectedChannelIdsCopy.removeAll(ChannelDefaults.getDefaultChannelIds());
                    for (ArrayList<String> ids : typeChannelIdsCopy.values()) {
                        if (ids != null) {
                            ids.removeAll(ChannelDefaults.getDefaultChannelIds());
                        }
                    }

                    ChannelLogger.log("ChannelData", "开始写入频道磁盘数据：%s", selectedChannelIdsCopy);
                    writeToSharedPrefs(channelInfoMapCopy, typeChannelIdsCopy, selectedChannelIdsCopy);
                    // This logs the live selected list, which still contains the defaults that the
                    // saved copy dropped.
                    logSelectedChannels();
                } catch (Exception e) {
                    ChannelLogger.log("ChannelData", "频道磁盘数据写入失败");
                }
            }
        }

    }

    /**
     * Runs once per subscribeReady and holds the holder's lock for the whole load, so synchronized
     * calls made meanwhile wait until it finishes.
     */
    public class ChannelReadTask extends NamedTask {

        public ChannelReadTask() {
        }

        @Override
        public void run() {
            synchronized (ChannelInfoHolder.this) {
                readFromSharedPrefs();
                UploadLog.logInfoAlt(TAG, "ChannelInfoReadTask, read channel info in sp, finish: " + !typeChannelIds.isEmpty());
                if (typeChannelIds.isEmpty()) {
                    UploadLog.logInfoAlt(TAG, "ChannelInfoReadTask, no channel info found in sp");
                    UploadLog.logInfoAlt(TAG, "ChannelInfoReadTask, read channel info in sdcard, finish: " + !typeChannelIds.isEmpty());
                } else {
                    // A non-empty stored state resets the channel spec preference to 0.
                    AppPreferences.setIntPreference(ChannelSpecs.CHANNEL_SPEC_KEY, 0);
                }
                //判断下有没有重复的频道，有的话删掉

                removeDuplicateSelected();

                // Runs before renumbering, so remaining orders match list positions.
                removeDefaultChannels();

                // Renumbers every selected info to its list position after duplicates and defaults
                // are dropped.
                logEffectModify(0, selectedChannelIds.size() - 1);

                // Ready is signalled only when stored types were found and the defaults check
                // passes; otherwise subscribers get an error. The replay delivers either outcome
                // to late subscribers too.
                boolean resetDefault = needResetDefaultList();
                if (!typeChannelIds.isEmpty() && !resetDefault) {
                    readySubject.onNext(true);
                    readySubject.onCompleted();
                } else {
                    readySubject.onError(new Throwable("empty"));
                }
            }
        }

        /**
         * Keeps the first occurrence of each id. For example, [A, B, A, C] becomes [A, B, C], and
         * one removal is logged. Selected orders are left to the renumbering that follows.
         */
        private void removeDuplicateSelected() {

            Set<String> argSet = new HashSet<>();

            int originCount = selectedChannelIds.size();
            for (Iterator<String> iterator = selectedChannelIds.iterator(); iterator.hasNext(); ) {

                String id = iterator.next();
                if (!argSet.contains(id)) {
                    argSet.add(id);
                } else {
                    iterator.remove();
                }
            }

            int newCount = selectedChannelIds.size();
            if (originCount > newCount) {
                UploadLog.logInfoAlt(TAG, String.format(Locale.CHINA,
                        "validateSelectedChannels, 发现选中频道存在重复，以去除%d项", originCount - newCount));
            }
        }

        /**
         * Without a stored type set, the method returns and leaves the state empty, which later
         * ends in the error signal. Any parse failure clears everything read so far and stops.
         */
        private void readFromSharedPrefs() {

            SharedPreferences prefs = Application.getInstance().getSharedPreferences(KEY_CHANNEL_INFO, Context.MODE_PRIVATE);
            Set<String> channelTypes = prefs.getStringSet(KEY_TYPE_LIST, null);
            if (channelTypes == null) {
                return;
            }

            String channelInfosSp = prefs.getString(KEY_CHANNEL_MAP, null);
            try {

                // A null result also lands in the catch, since putAll(null) throws.
                Map<String, ChannelInfo> channelInfoTmpMap = FileUtils2.deserialize(channelInfosSp);

                channelInfoMap.putAll(channelInfoTmpMap);

            } catch (Exception e) {

                UploadLog.logWarning(TAG, "fail to read channel info map from sp");
                clearAll();
                return;
            }

            // Types without a processor are skipped, and their lists stay unloaded even though
            // their ids may remain in the map.
            for (String key : channelTypes) {
                if (!dataManager.hasProcessor(key)) {
                    UploadLog.logInfoAlt(TAG, "mChannelDataManager.validateChannelType() failed!!!, key: " + key);
                    continue;
                }

                String channelIdStr = prefs.getString(key, null);
                // An empty string for a known type abandons the whole read, not only that type.
                if (TextUtils.isEmpty(channelIdStr)) {
                    UploadLog.logInfo(TAG, "fail to read channel type " + key + " from sp");
                    clearAll();
                    return;
                }
                try {
                    ArrayList<String> channelIds = FileUtils2.deserialize(channelIdStr);
                    if (channelIds == null) {
                        channelIds = new ArrayList<>();
                    }
                    typeChannelIds.put(key, channelIds);
                } catch (Exception e) {
                    UploadLog.logInfo(TAG, "fail to read channel type list " + key + " from sp");
                    clearAll();
                    return;
                }
            }

            String channelIdSelectedStr = prefs.getString(KEY_CHANNEL_SELECTED, null);
            try {
                ArrayList<String> info = FileUtils2.deserialize(channelIdSelectedStr);
                // A null result throws here too, and clearAll then also discards the map and the
                // type lists loaded above.
                selectedChannelIds.addAll(info);
            } catch (Exception e) {
                UploadLog.logInfo(TAG, "fail to read selected channel list from sp");
                clearAll();
            }
        }
    }

    /**
     * Even when channels is null and nothing was reset, the current selection is still renumbered.
     */
    public synchronized boolean updateChannels(String channelType, List<ChannelInfo> channels) {
        boolean reset = resetChannels(channelType, channels);
        // each channel's selected order is its place in the new list
        logEffectModify(0, selectedChannelIds.size() - 1);
        return reset;
    }

    /**
     * A channel may be removed from the user's list while it is selected there.
     */
    public boolean isChannelRemovable(String channelId) {
        return isChannelSelected(channelId);
    }
}
