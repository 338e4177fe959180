/*
 * Keeps push records in memory, loaded from ChannelPrefs when the single instance is built,
 * appended by recordPush and drained by getPushRecords into a comma-separated string of ids from
 * the last hour. recordPush changes memory only; saveRecords writes the list back, while
 * getPushRecords saves the emptied list itself.
 */
package app.list.item;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.PushRecord;

import java.util.ArrayList;
import java.util.List;

import app.channel.module.ChannelPrefs;
import app.common.utils.CommonUtils2;
import app.netutil.StringUtils;

public class PushRecordCache {
    public final List<PushRecord> records;

    public static PushRecordCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public void recordPush(PushRecord record){
        // A null record or one with an empty id is only logged, never stored.
        if (record != null && !StringUtils.isEmpty((CharSequence) record.id)) {
            CommonUtils2.getErrorHandler().d("listitem", "recordPushMsg: " + new Gson().toJson(record));
            this.records.add(record);
            return;
        }
        CommonUtils2.getErrorHandler().d("listitem", "recordPushMsg return!: " + new Gson().toJson(record));
    }

    public static class InstanceHolder {
        public static PushRecordCache INSTANCE = new PushRecordCache();

        public static PushRecordCache getInstance() {
            return INSTANCE;
        }
    }

    public PushRecordCache() {
        this.records = new ArrayList();
        List<PushRecord> list = ChannelPrefs.getPushRecords();
        if (list != null && !list.isEmpty()) {
            this.records.addAll(list);
        }
    }

    public void saveRecords() {
        ChannelPrefs.savePushRecords(this.records);
    }

    public String getPushRecords(String channel) {
        String str = "";
        if (this.records.isEmpty() || StringUtils.isEmpty((CharSequence) channel)) {
            return str;
        }
        // Every record is consumed by this call: the list is cleared and saved empty before
        // filtering, so records outside the hour are dropped for good.
        List tempRecords = new ArrayList();
        tempRecords.addAll(this.records);
        this.records.clear();
        ChannelPrefs.savePushRecords(this.records);
        long currentTime = System.currentTimeMillis();
        // Walks from the last appended record backwards and stops at the first one outside the
        // window (3600000 ms, one hour, and strictly after its time). Example with records
        // appended 2 h, 30 min and 1 min ago: the result is the 1-minute id, a comma and the
        // 30-minute id, and the 2-hour record ends the loop.
        for (int i = tempRecords.size() - 1; i >= 0; i--) {
            PushRecord record = (PushRecord) tempRecords.get(i);
            long interval = currentTime - record.time;
            if (interval < 3600000 && interval > 0) {
                if (StringUtils.isEmpty((CharSequence) str)) {
                    str = str + record.id;
                } else {
                    str = str + "," + record.id;
                }
            } else {
                break;
            }
        }
        CommonUtils2.getErrorHandler().d("listitem", "getPushRecords: " + str + " | channel= " + channel);
        return str;
    }
}
