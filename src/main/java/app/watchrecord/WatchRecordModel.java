/*
 * A process-wide cache of watch records for the current account, keyed by cid and vid, with a
 * second index by recordId. recordsByKey is the main store; recordsById is rebuilt from it and
 * also serves as the lock for every access to either map. The constructor chooses the account (the
 * logged-in uin, or the device value from DeviceUtils2) and schedules this task on the network
 * pool. saveRecord stamps and stores a record, then calls uploadPendingRecords. That method
 * collects records with an empty recordId, at most once per interval unless forced.
 */
package app.watchrecord;

import android.text.TextUtils;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.kk.KkWatchRecord;

import app.device.DeviceUtils2;
import app.valtalio.ErrorReporter;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class WatchRecordModel extends NamedTask {
    /**
     * Created eagerly, so initAccount runs during class initialization; the constructor reports
     * failures instead of throwing them.
     */
    public static final WatchRecordModel INSTANCE = new WatchRecordModel();
    /**
     * 300000 ms is five minutes, the minimum gap between uploads that are not forced.
     */
    public static final long UPLOAD_INTERVAL_MS = 300000;
    public static final int PLAY_FROM_WATCH_RECORD = 3;
    public static final String TAG = "WatchRecordModel";
    public final HashMap<String, KkWatchRecord> recordsById;
    /**
     * Declared as HashMap but built as a LinkedHashMap, so iteration follows insertion order; a
     * put on an existing key keeps its original position.
     */
    public final HashMap<String, KkWatchRecord> recordsByKey;
    public String currentUin;
    public long lastUploadTime;

    public WatchRecordModel() {
        recordsById = new HashMap<>();
        recordsByKey = new LinkedHashMap<>();
        // Catching Throwable keeps an account lookup failure from breaking creation of INSTANCE;
        // the error goes to ErrorReporter.
        try {
            initAccount();
        } catch (Throwable throwable) {
            ErrorReporter.reportError(throwable, null);
        }
    }

    public static WatchRecordModel getInstance() {
        return INSTANCE;
    }

    public static String recordKey(KkWatchRecord kkWatchRecord) {
        return buildKey(kkWatchRecord.cid, kkWatchRecord.vid);
    }

    /**
     * Names the thread and submits this object, so the work runs in run() on the network pool.
     */
    private void loadData() {
        setThreadName("WatchRecordModel#loadData");
        TaskDispatcher.runOnNetworkPool(this);
    }

    /**
     * Adds only records with a non-empty recordId to the index, so records still pending upload
     * cannot be found by id.
     */
    private void rebuildIdIndex() {
        if (recordsById != null) {
            synchronized (recordsById) {
                recordsById.clear();
                for (String key : recordsByKey.keySet()) {
                    KkWatchRecord kkWatchRecord = recordsByKey.get(key);
                    if (!TextUtils.isEmpty(kkWatchRecord.recordId)) {
                        recordsById.put(kkWatchRecord.recordId, kkWatchRecord);
                    }
                }
            }
        }
    }

    /**
     * With a main account, it goes through setUin using the encoded uin or openid; otherwise it
     * uses the device value. Both paths call loadData.
     */
    private void initAccount() {
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo != null) {
                setUin(userInfo.getEncodeUinOrOpenid());
            }
        } else {
            currentUin = DeviceUtils2.getImei();
            loadData();
        }
    }

    @Override
    public void run() {
        if (recordsById != null) {
            synchronized (recordsById) {
            }
        }
    }

    /**
     * An empty uin falls back to the device value. A new or unchanged uin both trigger loadData,
     * so repeating a call with the same uin still schedules a load.
     */
    public void setUin(String uin) {
        if (!TextUtils.isEmpty(uin)) {
            if (!uin.equals(this.currentUin)) {
                this.currentUin = uin;
            }
        } else {
            this.currentUin = DeviceUtils2.getImei();
        }
        loadData();
    }

    /**
     * The list is copied under the lock and sorted outside it, newest uiDate first. Example:
     * uiDate 900 against 1000 gives 1000 - 900 = 100, so the 1000 record comes first.
     */
    public List<KkWatchRecord> getSortedRecords() {
        List<KkWatchRecord> list = null;
        if (recordsById != null) {
            synchronized (recordsById) {
                list = new ArrayList<>(recordsByKey.values());
            }
            // newest first
            Collections.sort(list, new Comparator<KkWatchRecord>() {
                @Override
                public int compare(KkWatchRecord first, KkWatchRecord second) {
                    return (int) (second.uiDate - first.uiDate);
                }
            });
        }
        return list;
    }

    /**
     * Only records with strTime above 600 qualify; among those, the highest uiDate wins. On a tie,
     * the earlier-inserted record stays because the test is strict. Returns null when the map is
     * empty or no record qualifies.
     */
    public KkWatchRecord getLatestRecord() {
        if (recordsById == null) return null;
        synchronized (recordsById) {
            if (recordsByKey.size() > 0) {
                ArrayList<KkWatchRecord> qualified = new ArrayList<>();
                for (KkWatchRecord record : new ArrayList<>(recordsByKey.values())) {
                    if (record.strTime > 600) {
                        qualified.add(record);
                    }
                }
                KkWatchRecord latest = null;
                for (KkWatchRecord record : qualified) {
                    if (latest == null || record.uiDate > latest.uiDate) {
                        latest = record;
                    }
                }
                return latest;
            }
            return null;
        }
    }

    public void clearOnLogout() {
        if (recordsByKey == null) return;

        ArrayList<KkWatchRecord> records = new ArrayList<>();
        synchronized (recordsById) {
            for (KkWatchRecord record : recordsByKey.values()) {
                records.add(record);
            }
        }

        // Forced so the interval is ignored. It must run before currentUin is cleared, because
        // uploadPendingRecords returns early with no uin.
        uploadPendingRecords(true);

        synchronized (recordsById) {
            recordsById.clear();
            recordsByKey.clear();
        }
        currentUin = null;
        TaskDispatcher.runOnNetworkPool(new NamedTask("WatchRecordModel#logout") {
            @Override
            public void run() {
            }
        });
    }

    public void validateUin() {
        if (TextUtils.isEmpty(currentUin)) {

        }
    }

    /**
     * Null parts become "". For example, cid null and vid "v1" give "cid=&vid=v1", so the key is
     * never empty.
     */
    public static String buildKey(String cid, String vid) {
        String c = cid != null ? cid : "";
        String v = vid != null ? vid : "";
        return String.format("cid=%s&vid=%s", c, v);
    }

    public void removeByVid(String vid) {
        if (TextUtils.isEmpty(vid)) return;
        // Built with an empty cid, so this removes only a record saved with an empty or null cid.
        // A record with cid "c1" and the same vid has a different key and stays. recordsById is
        // left as it is.
        String key = buildKey("", vid);
        if (TextUtils.isEmpty(key)) return;
        if (recordsById == null) return;
        synchronized (recordsById) {
            if (recordsByKey != null && recordsByKey.containsKey(key)) {
                recordsByKey.remove(key);
            }
        }
    }

    /**
     * Marks the record as played from the watch record and stamps uiDate in seconds since the
     * epoch, cast to int. It replaces any record with the same cid and vid key.
     */
    public void saveRecord(KkWatchRecord kkWatchRecord) {
        if (kkWatchRecord == null || recordsByKey == null) return;
        kkWatchRecord.playFrom = PLAY_FROM_WATCH_RECORD;
        kkWatchRecord.uiDate = (int) (System.currentTimeMillis() / 1000);
        String key = recordKey(kkWatchRecord);
        if (recordsById != null) {
            synchronized (recordsById) {
                // The key is set as recordId only to drop any by-id entry under that key. It is
                // then cleared to "", so the record counts as pending in uploadPendingRecords.
                kkWatchRecord.recordId = key;
                recordsByKey.put(key, kkWatchRecord);
                if (recordsById != null) {
                    recordsById.remove(kkWatchRecord.recordId);
                }
                kkWatchRecord.recordId = "";
            }
        }
        List<KkWatchRecord> list = new ArrayList<>(1);
        list.add(kkWatchRecord);
        TaskDispatcher.runOnNetworkPool(new NamedTask("WatchRecordModel#uploadWatchRecord") {
            @Override
            public void run() {
            }
        });
        // Not forced, so it collects records only if the interval has passed since the last
        // upload.
        uploadPendingRecords(false);
    }

    /**
     * Returns early with no account. force skips the interval check; since lastUploadTime starts
     * at 0, the first call passes it anyway. The time is advanced only when at least one record is
     * pending.
     */
    public void uploadPendingRecords(boolean force) {
        if (recordsById == null) return;
        if (TextUtils.isEmpty(currentUin)) return;

        List<KkWatchRecord> pending = new ArrayList<>();
        synchronized (recordsById) {
            if (recordsByKey.size() > 0) {
                if (force || System.currentTimeMillis() - lastUploadTime > UPLOAD_INTERVAL_MS) {
                    for (KkWatchRecord record : recordsByKey.values()) {
                        if (TextUtils.isEmpty(record.recordId)) {
                            pending.add(record);
                        }
                    }
                    if (pending.size() > 0) {
                        lastUploadTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    public KkWatchRecord getRecord(String cid, String vid) {
        if (recordsById != null) {
            synchronized (recordsById) {
                // An exact key lookup, in which a null cid or vid matches a record stored with "".
                return recordsByKey.get(buildKey(cid, vid));
            }
        }
        return null;
    }
}
