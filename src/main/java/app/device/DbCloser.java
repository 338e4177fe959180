package app.device;

import android.database.sqlite.SQLiteDatabase;

import app.util.AppLog;

/**
 * Ends the transaction a caller began on its database (committed when the caller marked it
 * successful), without letting a failure reach the caller. The database stays open for the next
 * call: every caller holds one database and uses it again.
 */
public final class DbCloser {

    private static final String TAG = "DbCloser";

    private DbCloser() {
    }

    public static void close(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        try {
            if (db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Exception e) {
            AppLog.error(TAG, "end transaction failed", e);
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        close(db);
    }

    public static void closeDb(SQLiteDatabase db) {
        close(db);
    }
}
