/*
 * Stores links between sticker categories and stickers in sticker_category_join, and reads back
 * the sticker records attached to one category. A write goes through a single insertion adapter
 * inside its own transaction. The read returns a LiveData whose compute step runs the join query
 * on the database's query executor. It reruns whenever either joined table changes. Each row
 * becomes a StickerRecord, with its stored JSON meta parsed by the shared StickerModelConvert
 * instance.
 */
package com.tencent.hobby.publisher.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StickerCategoryJoinDao_Impl implements StickerCategoryJoinDao {
    public final RoomDatabase __db;

    /**
     * Built once in the constructor; it pairs the INSERT OR REPLACE text with the binding of one
     * join row.
     */
    public final EntityInsertionAdapter __insertionAdapterOfStickerCategoryJoin;

    public final StickerModelConvert __stickerModelConvert = new StickerModelConvert();

    public StickerCategoryJoinDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStickerCategoryJoin = new EntityInsertionAdapter<StickerCategoryJoin>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a join made with id 0 is written without
                // an explicit id, while a nonzero id is written as given. A row that conflicts on
                // a unique key is replaced rather than causing a failure.
                return "INSERT OR REPLACE INTO `sticker_category_join`(`id`,`categoryId`,`stickerId`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerCategoryJoin value) {
                stmt.bindLong(1, value.getId());
                // Each nullable string column is checked, so a null value is bound as SQL NULL.
                if (value.getCategoryId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategoryId());
                }
                if (value.getStickerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStickerId());
                }
            }
        };
    }

    @Override
    public void insertStickerCategoryJoin(final StickerCategoryJoin join) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStickerCategoryJoin.insert(join);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<StickerRecord>> getStickersByCategoryId(final String categoryId) {
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("\n" +
                "        SELECT * FROM table_sticker\n" +
                "        INNER JOIN sticker_category_join ON table_sticker.stickerId = sticker_category_join.stickerId\n" +
                "        WHERE sticker_category_join.categoryId=?\n" +
                "    ", 1);
        // A null categoryId binds NULL, and categoryId = NULL is never true in SQL, so the
        // LiveData then holds an empty list.
        if (categoryId == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, categoryId);
        }
        return new ComputableLiveData<List<StickerRecord>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<StickerRecord> compute() {
                // The observer is created on the first compute and kept in this field, because the
                // tracker holds it only weakly. A change to table_sticker or sticker_category_join
                // calls invalidate, which queues a new compute.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("table_sticker",
                            "sticker_category_join") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_sql);
                try {
                    final int _cursorIndexOfStickerId = _cursor.getColumnIndexOrThrow("stickerId");
                    final int _cursorIndexOfStickerMeta = _cursor.getColumnIndexOrThrow("stickerMeta");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
                    final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                    final int _cursorIndexOfStickerId1 = _cursor.getColumnIndexOrThrow("stickerId");
                    // The list is sized to the row count; no matching rows gives an empty list,
                    // not null.
                    final List<StickerRecord> _result = new ArrayList<StickerRecord>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StickerRecord _item;
                        final String _tmpStickerId;
                        _tmpStickerId = _cursor.getString(_cursorIndexOfStickerId);
                        final LightMaterialMetaJsonBean.Material _tmpStickerMeta;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfStickerMeta);
                        // A NULL stickerMeta column gives a null Material without running the
                        // parser.
                        _tmpStickerMeta = __stickerModelConvert.jsonToStickerMeta(_tmp);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        final String _tmpPath;
                        _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        final String _tmpStickerId1;
                        _tmpStickerId1 = _cursor.getString(_cursorIndexOfStickerId1);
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
                // The pooled query is reused by every recompute and is returned to the pool only
                // when this source is finalized.
                _sql.release();
            }
        }.getLiveData();
    }
}
