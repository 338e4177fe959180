package app.device;

import android.database.sqlite.SQLiteDatabase;

import app.util.AppLog;

/**
 * Closes databases without letting a failure to close reach the caller.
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
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            AppLog.error(TAG, "close database failed", e);
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        close(db);
    }

    public static void closeDb(SQLiteDatabase db) {
        close(db);
    }
}
