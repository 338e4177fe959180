/*
 * Keeps one channel's saved CP entries, keyed by channel id, together with pending add, delete,
 * star and unstar id sets. It persists them as two files: a query-style sync string under the RSS2
 * prefix and a serialized saved map under the RSS_CHS2 prefix. The constructor restores both
 * files. Mutating methods update the maps and call saveAsync, which rewrites both files on a
 * network-pool task while holding this object's lock. changeChannelId turns the current saved
 * entries into pending additions for the new id.
 */
package app.cp.record;

import app.prefs.AppPreferences;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.FileUtil;
import app.netutil.StringUtils;
import com.tencent.news.ui.cp.model.CpInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelRecordStore {
	
	/**
	 * Groups 2, 5, 8 and 11 capture the digit-and-comma lists after add=, del=, star= and unstar=,
	 * in that fixed order. Example: "add=1,2&del=3" gives group 2 "1,2" and group 5 "3".
	 * buildSyncParams writes the sections in the same order.
	 */
	public static final Pattern SYNC_PATTERN = Pattern.compile(
			"(add=)?(([0-9]*,?)*)&?(del=)?(([0-9]*,?)*)&?(star=)?(([0-9]*,?)*)&?(unstar=)?(([0-9]*,?)*)");
	public String channelId = null;
	/**
	 * Holds STATE_IDLE or STATE_CHANGED. It is set by the constructor, resetChannelId and
	 * changeChannelId, and nothing in this class reads it.
	 */
	public int syncState = STATE_IDLE;
	/**
	 * The pending maps act as id sets. Parsed ids and addInfo/deleteInfo store null values; only
	 * changeChannelId copies CpInfo values into addedInfos.
	 */
	public HashMap<String, CpInfo> addedInfos = new HashMap<String, CpInfo>();
	public HashMap<String, CpInfo> deletedInfos = new HashMap<String, CpInfo>();
	public HashMap<String, Object> starredIds = new HashMap<String, Object>();
	public HashMap<String, Object> unstarredIds = new HashMap<String, Object>();
	/**
	 * Null until restoreState runs in the constructor; mergeServerData replaces the whole map.
	 */
	public HashMap<String, CpInfo> savedInfos;

	/**
	 * Regex group numbers of the four id lists in SYNC_PATTERN.
	 */
	public static final int ADD_GROUP = 2;
	public static final int DEL_GROUP = 5;
	public static final int STAR_GROUP = 8;
	public static final int UNSTAR_GROUP = 11;

	public static final int STATE_IDLE = 0;
	public static final int STATE_CHANGED = 1;
	/**
	 * Sync strings and serialized saved maps are kept in separate files under the sync directory,
	 * each suffixed with the channel id.
	 */
	public static final String RSS2_KEY_PREFIX =StoragePaths.syncDir + "rss2_";
	public static final String RSS_CHS2_KEY_PREFIX = StoragePaths.syncDir + "rss_chs2_new_";

	public void onChannelChanged(String chlid) {
	}

	/**
	 * Despite the name, this writes the serialized saved map to disk. It returns true without
	 * writing when there is no channel id, returns false on any exception, and otherwise returns
	 * the result of writeFile.
	 */
	private boolean isStorageSaved() {
		boolean ret;
		try {
			if ((channelId != null) && (channelId.length() > 0)) {
				String serialized = FileUtil.serialize(this.savedInfos);
				ret=FileUtil.writeFile(RSS_CHS2_KEY_PREFIX + channelId, serialized, false);
				
			}else {
				
				ret=true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			ret=false;
		}
		return ret;

	}

	/**
	 * Parsing adds to the pending maps without clearing them, and the saved map from disk is
	 * merged over any entries already present.
	 */
	private void restoreState() {
		String syncParams = "";
		if ((this.channelId != null) && (this.channelId.length() > 0)) {
			String fileContent = FileUtil.readFile(RSS2_KEY_PREFIX + this.channelId);
			syncParams = fileContent;
		}
		parseSyncParams(syncParams);

		HashMap<String, CpInfo> savedMap = loadSavedMap();
		if (this.savedInfos == null)
			this.savedInfos = new HashMap<String, CpInfo>();
		if (savedMap != null)
			this.savedInfos.putAll(savedMap);
	}

	private void parseSyncParams(String params) {
		if ((params == null) || (params.length() == 0)) {
			return;
		}
		// Every part of the pattern is optional, so find matches at the start of any string; text
		// in another form yields empty groups and adds nothing.
		Matcher matcher = SYNC_PATTERN.matcher(params);
		if (matcher.find()) {
			String addedIds = matcher.group(2);
			fillMap(this.addedInfos, addedIds);
			String deletedIds = matcher.group(5);
			fillMap(this.deletedInfos, deletedIds);
			String starIds = matcher.group(8);
			fillMap(this.starredIds, starIds);
			String unstarIds = matcher.group(11);
			fillMap(this.unstarredIds, unstarIds);
		}
	}

	/**
	 * Gives null with no channel id, when the file deserializes to null, or on any exception,
	 * including a ClassCastException when the object is not a HashMap.
	 */
	private HashMap<String, CpInfo> loadSavedMap() {
		Object result = null;
		if ((this.channelId != null) && (this.channelId.length() > 0)) {
			try {
				Object deserialized = FileUtil.deserialize(FileUtil.readFile(RSS_CHS2_KEY_PREFIX + this.channelId));
				result = (HashMap<String, CpInfo>) deserialized;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return (HashMap<String, CpInfo>) result;
	}

	/**
	 * Reads the channel's files immediately; with a null or empty id nothing is read and the saved
	 * map starts empty.
	 */
	public ChannelRecordStore(String chlid, int state) {
		this.channelId = chlid;
		this.syncState = state;

		restoreState();
	}

	/**
	 * Each comma-separated id becomes a key with a null value, and an empty list adds nothing.
	 */
	private void fillMap(HashMap<String, ?> map, String compact) {
		if ((compact == null) || (compact.length() == 0)) {
			return;
		}
		String[] ids = compact.split(",");
		for (int i = 0;; i++) {
			if (i >= ids.length)
				return;
			map.put(ids[i], null);
		}
	}

	private String joinIds(Set<String> set) {

		// Gives null for an empty set, so buildSyncParams only calls this for non-empty maps.
		return ((set == null) || (set.size() == 0)) ? null : StringUtils.join(set);
	}

	public String getAddedIds() {
		return joinIds(this.addedInfos.keySet());
	}

	/**
	 * Joins the pending delete ids.
	 */
	public String getAddedIds2() {
		return joinIds(this.deletedInfos.keySet());
	}

	public String getSavedIds() {
		return joinIds(this.savedInfos.keySet());
	}

	/**
	 * HashMap.keySet is a live view, so removing from it removes saved entries.
	 */
	public Set<String> getSavedIdSet() {
		return this.savedInfos.keySet();
	}

	/**
	 * Joins the pending unstar ids, while getStarredIds2 joins the star ids.
	 */
	public String getStarredIds() {
		return joinIds(this.unstarredIds.keySet());
	}

	public String getStarredIds2() {
		return joinIds(this.starredIds.keySet());
	}

	/**
	 * True when any of the four pending sets is non-empty; the saved map is not considered.
	 */
	public boolean hasChanges() {
		return (this.addedInfos.size() > 0) || (this.deletedInfos.size() > 0) || (this.starredIds.size() > 0)
				|| (this.unstarredIds.size() > 0);
	}

	/**
	 * An empty or null list counts as changed only if entries are saved. Otherwise the result is
	 * changed on a size mismatch, or when any item's key is missing, maps to null, or has a
	 * different star flag.
	 */
	public boolean isListChanged(List<CpInfo> newlist) {
		if ((newlist == null) || (newlist.size() == 0)) {
			return this.savedInfos.size() != 0;
			
		}
		if (this.savedInfos.size() != newlist.size()) {
			return true;
		}
		Iterator iterator = newlist.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return false;
			}
			CpInfo cpInfo = (CpInfo) iterator.next();
			String chlid = cpInfo.getChlid();
			// Items whose chlid is "88888" are keyed by getOmChlid, matching replaceInfos.
			if ("88888".equals(chlid)) {
				chlid = cpInfo.getOmChlid();
			}
			if ((!this.savedInfos.containsKey(chlid)) || (this.savedInfos.get(chlid) == null)
					|| (this.savedInfos.get(chlid).isStar() != cpInfo.isStar())) {
				return true;
			}
		}
	}

	public boolean isSaved(String chlid) {
		return this.savedInfos.containsKey(chlid);
	}

	/**
	 * On the first fetch, pending changes are dropped as well; later calls replace only the saved
	 * map. Later items with a duplicate key win.
	 */
	public void replaceInfos(List<CpInfo> newlist, boolean is_first_get) {

		if (is_first_get) {
			clearAll();
		} else {
			savedInfos.clear();
		}

		if (newlist != null) {
			for (CpInfo info : newlist) {
				String chlid = info.getChlid();
				if ("88888".equals(chlid)) {
					chlid = info.getOmChlid();
				}
				savedInfos.put(chlid, info);
			}
		}
		saveAsync();
	}

	/**
	 * Only a new key is added: it is saved, marked as a pending add, and any pending delete is
	 * cancelled. Returns false for null or already-saved info.
	 */
	public synchronized boolean addInfo(CpInfo info) {
		if (info == null)
			return false;
		boolean ret=false;
		String chlid = info.getEffectiveChlid();
		if (!savedInfos.containsKey(chlid)) {
			savedInfos.put(chlid, info);
			addedInfos.put(chlid, null);
			deletedInfos.remove(chlid);
			saveAsync();
			ret=true;
		}
		return ret;
	}

	/**
	 * Acts only on a saved key that is not already pending delete. It drops the key from the
	 * saved, added and starred sets but not from the unstarred set.
	 */
	public synchronized boolean deleteInfo(CpInfo info) {
		boolean ret=false;

		if (info == null)
			return false;
		String chlid = info.getEffectiveChlid();
		if ((savedInfos.containsKey(chlid)) && (!deletedInfos.containsKey(chlid))) {
			deletedInfos.put(chlid, null);
			addedInfos.remove(chlid);
			starredIds.remove(chlid);
			savedInfos.remove(chlid);
			saveAsync();
			ret=true;
		}
		return ret;
	}

	/**
	 * Drops all saved and pending data for a different id without reading or writing files.
	 */
	public void resetChannelId(String  newid) {
		if (!this.channelId.equals(newid)) {
			syncState = STATE_IDLE;
			channelId = newid;
			clearAll();
		}
	}

	/**
	 * Unlike resetChannelId, this keeps the saved entries and queues them as additions, plus
	 * starred ids, for the new id.
	 */
	public void changeChannelId(String  newid) {
		if (this.channelId.equals(newid))
			return;

		this.syncState = STATE_CHANGED;
		this.channelId = newid;
		addedInfos.clear();
		deletedInfos.clear();
		starredIds.clear();
		unstarredIds.clear();
		// the infos saved so far become pending additions for the new channel
		for (String key : savedInfos.keySet()) {
			addedInfos.put(key, savedInfos.get(key));
		}
		for (String key : savedInfos.keySet()) {
			CpInfo info = savedInfos.get(key);
			if (info != null && info.isStar()) {
				starredIds.put(key, null);
			}
		}
		// Merges the new channel's stored sync string and saved map over the carried-over entries
		// before saving under the new id.
		restoreState();
		saveAsync();
		AppPreferences.setRssChannelVersion("0");
	}

	public static String getChannelId(ChannelRecordStore rec) {

		return rec.channelId;
	}

	public static String getRssKeyPrefix() {
		return RSS2_KEY_PREFIX;
	}

	/**
	 * Performs the synchronous write of the saved map and reports whether it succeeded.
	 */
	public static boolean isStorageSavedFor(ChannelRecordStore rec) {

		return rec.isStorageSaved();
	}



	public static String getSyncParams(ChannelRecordStore rec){

		return rec.buildSyncParams();
	}

	public void clearAll() {
		this.savedInfos.clear();
		addedInfos.clear();
		deletedInfos.clear();
		starredIds.clear();
		unstarredIds.clear();
	}

	/**
	 * The pending sets are cleared before buildSyncParams runs, so the sync file is written with
	 * an empty string. This write is synchronous.
	 */
	public boolean submitChanges() {
		boolean changed = hasChanges();
		if (changed) {
			addedInfos.clear();
			deletedInfos.clear();
			starredIds.clear();
			unstarredIds.clear();
			FileUtil.writeFile(RSS2_KEY_PREFIX + channelId, buildSyncParams(), false);
		}
		return changed;
	}

	/**
	 * Replaces all state with the parsed ids and the saved map from disk.
	 */
	public void mergeServerData(String params) {
		clearAll();
		parseSyncParams(params);
		savedInfos = loadSavedMap();
		if (savedInfos == null) {
			savedInfos = new HashMap<String, CpInfo>();
		}
		// Ids from the add list enter the saved map with null values, which isListChanged treats
		// as changed.
		savedInfos.putAll(addedInfos);
		saveAsync();
	}

	/**
	 * Does nothing without a channel id. channelId is read when the task runs, not when it is
	 * queued.
	 */
	public void saveAsync() {
		if ((channelId != null) && (channelId.length() > 0)) {
			TaskDispatcher.runOnNetworkPool(new NamedTask("RssChannelRecord#save") {
				@Override
				public void run() {
					// Holding the same lock as addInfo and deleteInfo keeps both writes from
					// interleaving with those updates.
					synchronized (ChannelRecordStore.this) {
						FileUtil.writeFile(RSS2_KEY_PREFIX + channelId, buildSyncParams(),false);
						isStorageSaved();
					}
				}
			});
		}

	}

	/**
	 * Emits only non-empty sections, with & between them. Example: with only added and starred ids
	 * it gives "add=<added ids>&star=<starred ids>", and with no pending changes it gives an empty
	 * string.
	 */
	private String buildSyncParams() {
		StringBuilder builder = new StringBuilder();
		if (addedInfos.size() > 0) {
			builder.append("add=");
			builder.append(getAddedIds());
			if ((deletedInfos.size() > 0) || (starredIds.size() > 0) || (unstarredIds.size() > 0))
				builder.append("&");
		}
		if (deletedInfos.size() > 0) {
			builder.append("del=");
			builder.append(getAddedIds2());
			if ((starredIds.size() > 0) || (unstarredIds.size() > 0))
				builder.append("&");
		}
		if (starredIds.size() > 0) {
			builder.append("star=");
			builder.append(getStarredIds2());
			if (unstarredIds.size() > 0)
				builder.append("&");
		}
		if (unstarredIds.size() > 0) {
			builder.append("unstar=");
			builder.append(getStarredIds());
		}
		return builder.toString();
	}

}
