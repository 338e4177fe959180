/*
 * Records events as JSON lines through one shared BaseUploadLog that writes into
 * StoragePaths.favorBackupDir under the tag UploadLog4Boss. reportBossLog wraps its arguments in
 * an entry stamped with the current time and queues it in deferred mode, so entries are batched
 * and written later on a background pool.
 */
package app.log.upload;

import app.storage.StoragePaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class BossLogReporter {
    public BaseUploadLog<BossLogEntry> logger = new BaseUploadLog<BossLogEntry>(StoragePaths.favorBackupDir, "UploadLog4Boss") {

        @Override
        public String formatLog(BossLogReporter.BossLogEntry bossLogEntry) {

            // Keys: ei is the event id, tsm the creation time in milliseconds, action the action,
            // and kv the properties. JSONObject turns the map into one line.
            Map<String, Object> param = new HashMap<>();
            param.put("ei", bossLogEntry.eventId);
            param.put("tsm", bossLogEntry.timestamp);
            param.put("action", bossLogEntry.action);
            param.put("kv", bossLogEntry.params);

            JSONObject json = new JSONObject(param);
            return json.toString();
        }
    };

    public BossLogReporter() {}

    public static void reportBossLog(String eventId, String action,
                                     Properties kv) {

        BossLogHolder.getInstance().logger.addLog(new BossLogEntry(eventId, action, kv), false);
    }

    public static class BossLogHolder {
        /**
         * Eagerly created shared instance; every reportBossLog call goes through it.
         */
        public static BossLogReporter INSTANCE = new BossLogReporter();

        public static BossLogReporter getInstance() {
            return INSTANCE;
        }
    }

    public static class BossLogEntry {
        public String eventId;
        public long timestamp;
        public String action;
        public Properties params;

        public BossLogEntry(String eventId, String action, Properties kv) {
            this.eventId = eventId;
            // The timestamp is taken when the entry is created, not when it is written.
            this.timestamp = System.currentTimeMillis();
            this.action = action;
            this.params = kv;
        }
    }
}
