/*
 * Reads and writes StickerRecord rows in table_sticker. Inserts of one record, an array or a list
 * all use one INSERT OR REPLACE adapter. Delete uses an adapter that binds only stickerId. Each
 * write runs inside its own transaction. getAllLiveData returns a LiveData that requeries the
 * whole table on the query executor whenever table_sticker changes, while getStickerById queries
 * once on the calling thread. Both read paths, and the insert binding, turn stickerMeta to and
 * from JSON through the shared StickerModelConvert instance.
 */
package com.tencent.hobby.publisher.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StickerModelDao_Impl implements StickerModelDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter __insertionAdapterOfStickerRecord;

    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfStickerRecord;

    /**
     * One converter instance serves the insert binding and every cursor read in this DAO.
     */
    public final StickerModelConvert __stickerModelConvert = new StickerModelConvert();

    public StickerModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStickerRecord = new EntityInsertionAdapter<StickerRecord>(__db) {
            @Override
            public String createQuery() {
                // The column order must match bind indices 1 to 4 below. A row that conflicts with
                // an existing one replaces it, so the same statement both adds and updates
                // records.
                return "INSERT OR REPLACE INTO `table_sticker`(`stickerId`,`stickerMeta`,`downloadStatus`,`path`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerRecord value) {
                if (value.getStickerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStickerId());
                }
                final String _tmp;
                // The meta object is stored as its JSON text; a null result binds SQL NULL.
                _tmp = __stickerModelConvert.stickerMetaToJson(value.getStickerMeta());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // downloadStatus is bound as an integer with no null check, matching the int that
                // getInt reads back.
                stmt.bindLong(3, value.getDownloadStatus());
                if (value.getPath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPath());
                }
            }
        };
        this.__deletionAdapterOfStickerRecord = new EntityDeletionOrUpdateAdapter<StickerRecord>(__db) {
            @Override
            public String createQuery() {
                // Only stickerId selects the row to delete; the other fields of the passed record
                // are ignored.
                return "DELETE FROM `table_sticker` WHERE `stickerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerRecord value) {
                if (value.getStickerId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStickerId());
                }
            }
        };
    }

    @Override
    public void insertAll(StickerRecord... entity) {
        __db.beginTransaction();
        try {
            // All records of the array go in one transaction, so a failure on any of them rolls
            // back the whole batch. For example, with three records where the third throws, none
            // of the three stay written.
            __insertionAdapterOfStickerRecord.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replaceInsert(StickerRecord entity) {
        __db.beginTransaction();
        try {
            // Writes one record with the same INSERT OR REPLACE statement, so a record clashing
            // with an existing row replaces that row instead of failing.
            __insertionAdapterOfStickerRecord.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<StickerRecord> entities) {
        __db.beginTransaction();
        try {
            // An empty list still opens and commits a transaction but writes nothing.
            __insertionAdapterOfStickerRecord.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(StickerRecord entity) {
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so deleting a record that is not in the table
            // does nothing and raises no error.
            __deletionAdapterOfStickerRecord.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<StickerRecord>> getAllLiveData() {
        // The query has no arguments, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM table_sticker", 0);
        return new ComputableLiveData<List<StickerRecord>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<StickerRecord> compute() {
                // The observer is registered on the first compute and held in this field, because
                // the tracker keeps only a weak reference. Any change to table_sticker invalidates
                // the data and reruns compute on the executor.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("table_sticker") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The cursor is closed in finally even if a column lookup or a JSON parse throws.
                // The query itself stays acquired for later recomputes.
                final Cursor _cursor = __db.query(_sql);
                try {
                    final int _cursorIndexOfStickerId = _cursor.getColumnIndexOrThrow("stickerId");
                    final int _cursorIndexOfStickerMeta = _cursor.getColumnIndexOrThrow("stickerMeta");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
                    final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                    final List<StickerRecord> _result = new ArrayList<StickerRecord>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StickerRecord _item;
                        final String _tmpStickerId;
                        _tmpStickerId = _cursor.getString(_cursorIndexOfStickerId);
                        final LightMaterialMetaJsonBean.Material _tmpStickerMeta;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfStickerMeta);
                        _tmpStickerMeta = __stickerModelConvert.jsonToStickerMeta(_tmp);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        _item = new StickerRecord(_tmpStickerId,_tmpStickerMeta,_tmpDownloadStatus,_tmpPath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query goes back to the pool only when this source is finalized, since
                // every recompute reuses it.
                _sql.release();
            }
        }.getLiveData();
    }

    @Override
    public StickerRecord getStickerById(String uuid) {
        // Runs synchronously on the caller's thread with no observer, so it is a one-off lookup
        // that does not follow later changes.
        final String _sql = "SELECT * FROM table_sticker WHERE stickerId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null uuid binds NULL, and stickerId = NULL never matches, so the method then returns
        // null.
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfStickerId = _cursor.getColumnIndexOrThrow("stickerId");
            final int _cursorIndexOfStickerMeta = _cursor.getColumnIndexOrThrow("stickerMeta");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final StickerRecord _result;
            // Only the first row is read; when no row matches, the result is null.
            if(_cursor.moveToFirst()) {
                final String _tmpStickerId;
                _tmpStickerId = _cursor.getString(_cursorIndexOfStickerId);
                final LightMaterialMetaJsonBean.Material _tmpStickerMeta;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfStickerMeta);
                _tmpStickerMeta = __stickerModelConvert.jsonToStickerMeta(_tmp);
                final int _tmpDownloadStatus;
                _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result = new StickerRecord(_tmpStickerId,_tmpStickerMeta,_tmpDownloadStatus,_tmpPath);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData query, the statement is released right after this single read
            // because nothing reuses it.
            _statement.release();
        }
    }
}
