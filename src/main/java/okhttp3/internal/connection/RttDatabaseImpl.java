/*
 * Keeps one RttRecord per numeric key in memory and persists records to an SQLite table as
 * pipe-separated text. getRecord serves from the in-memory cache; on a miss it falls back to a
 * database read and then to a fresh record, and caches whichever it got. setRecord queues the
 * record in a pending map, and when no write is in flight that map is swapped out and a background
 * task writes the batch in one transaction. The storage helper is created lazily on first use,
 * rows expire seven days after their last write, and expired rows are purged whenever the database
 * opens writable.
 */
package okhttp3.internal.connection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.collection.LongSparseArray;

import net.braretro.MainThread;
import net.braretro.NetSystem;

import app.netutil.NetLog;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.internal.Util;

public class RttDatabaseImpl implements RttDatabase {
    /**
     * Read and written only inside the synchronized getRecord in this class, so it needs no lock
     * of its own.
     */
    public LongSparseArray<RttRecord> cache = new LongSparseArray<>();
    /**
     * Volatile so the double-checked creation in storage() publishes a fully built instance to
     * threads that skip the lock.
     */
    public volatile RecordStorage storage;

    @Override
    public synchronized RttRecord getRecord(long key) {
        // Every lookup runs under the lock, so only one thread loads a key from storage and
        // installs it. Every later call for that key returns the same instance.
        RttRecord record = cache.get(key);
        if (record == null) {
            // A null from storage means no row, an empty value or an unparsable one; in each case
            // a blank record with zeroed statistics is used instead.
            record = storage().read("" + key);
            if (record == null) {
                record = new RttRecord(key);
            }
            // Caching a new record too means later updates mutate this same instance, which
            // setRecord then persists.
            cache.put(key, record);
        }
        return record;
    }

    @Override
    public void setRecord(long key, RttRecord record) {
        // The key argument is not used; the row id comes from record.getKey().
        storage().save(record);
    }

    @VisibleForTesting
    public RecordStorage storage() {
        if (storage == null) {
            synchronized (this) {
                if (storage == null) {
                    storage = new RecordStorage();
                }
            }
        }
        return storage;
    }

    public class RecordStorage {

        /**
         * Records waiting for the next batch, keyed by the decimal key string so repeated saves of
         * one record keep a single entry.
         */
        public ConcurrentHashMap<String, RttRecord> buffer = new ConcurrentHashMap<>();
        /**
         * The batch currently handed to saveRunnable; it and buffer trade places on each batch.
         */
        public ConcurrentHashMap<String, RttRecord> swap = new ConcurrentHashMap<>();

        public RecordStorageSqlite sqlite = new RecordStorageSqlite(NetSystem.getContext());
        /**
         * True from the moment a batch is started until saveRunnable finishes, whether the write
         * succeeded or failed.
         */
        public AtomicBoolean running = new AtomicBoolean(false);

        private RecordStorage() {
        }

        private RttRecord read(String key) {
            return RttRecord.fromString(sqlite.select(key, null));
        }

        private synchronized void save(RttRecord record) {
            buffer.put("" + record.getKey(), record);
            // While a batch is in flight the record just stays in buffer, and it is written by the
            // batch that a later save starts once running is cleared.
            if (running.compareAndSet(false, true)) {
                saveData();
            }
        }

        // Swaps the pending buffer out and writes it in the background.
        private void saveData() {
            ConcurrentHashMap<String, RttRecord> t = buffer;
            buffer = swap;
            swap = t;
            MainThread.submitTask(saveRunnable, 14);
        }

        public Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed write leaves the batch's entries in this map; the next swap makes
                    // it buffer again, so they are written with a later batch.
                    sqlite.updateRecords(swap);
                    swap.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    NetLog.log(Log.DEBUG, "RouteRecord",
                            "write record storage error %s", e);
                }
                // Cleared in every outcome, so a failed batch does not stop later saves from
                // starting one.
                running.set(false);
            }
        };

    }

    public class RecordStorageSqlite extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "rtt_record.db";
        public static final int DATABASE_VERSION = 1;
        /**
         * Rows are keyed by the record key; value holds RttRecord.getValue() text and expire is
         * the date after which the row is deleted.
         */
        public static final String CREATE_TABLE_SQL =
                "create table if not exists rtt_record ( id long primary key not null, value text, expire date)";
        public static final String DELETE_TABLE_SQL =
                "drop table rtt_record";
        public static final String EXPIRE_ROW_SQL =
                "delete from rtt_record where expire < date('now')";
        public static final String SELECT_ROW_SQL =
                "select value from rtt_record where id = %s";
        public static final String REPLACE_ROW_SQL =
                "replace into rtt_record values ( '%d', '%s', date('now', '+7 day') )";
        public static final int EXPIRE_DAY = 7;

        public RecordStorageSqlite(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public synchronized void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // The expiry purge needs write access, so a read-only open keeps stale rows until a
            // later writable open.
            if (!db.isReadOnly()) {
                expireRow(db);
            }
        }

        @Override
        public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change discards all stored records: the table is dropped and recreated in
            // one transaction, and createTable afterwards is a no-op because of "if not exists".
            updateTable(db);
            createTable(db);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        private synchronized void updateTable(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                db.execSQL(DELETE_TABLE_SQL);
                db.execSQL(CREATE_TABLE_SQL);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        private synchronized void expireRow(SQLiteDatabase db) {
            db.execSQL(EXPIRE_ROW_SQL);
        }

        private synchronized void updateRecords(ConcurrentHashMap<String, RttRecord> map) {
            // All rows of a batch go into one transaction, so if any statement throws,
            // endTransaction rolls the whole batch back.
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (RttRecord record : map.values()) {
                    String sql = String.format(Locale.CHINA, REPLACE_ROW_SQL, record.getKey(), record.getValue());
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();

            } finally {
                db.endTransaction();
            }
        }

        public synchronized String select(String key, String def) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getReadableDatabase();
                String sql = String.format(Locale.CHINA, SELECT_ROW_SQL, key);
                cursor = db.rawQuery(sql, null);
                // Only the first matching row is read; id is the primary key, so at most one
                // exists.
                if (cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    // An empty stored value is treated the same as a missing row.
                    if (!value.isEmpty()) {
                        return value;
                    }
                }
                return def;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignore) {
                    }
                }
                Util.closeQuietly(db);
            }
            // Reached only after an exception was caught, so any query failure also yields def.
            return def;
        }

    }
}
