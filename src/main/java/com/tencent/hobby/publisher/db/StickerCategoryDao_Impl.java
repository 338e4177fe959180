/*
 * Implements StickerCategoryDao against a RoomDatabase. Inserts go through one
 * EntityInsertionAdapter bound to an INSERT OR REPLACE statement. The list query is wrapped in
 * ComputableLiveData, which reruns the SELECT whenever the invalidation tracker reports a change
 * to table_sticker_category. Both paths use the same __db, whose query executor runs the LiveData
 * computation.
 */
package com.tencent.hobby.publisher.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StickerCategoryDao_Impl implements StickerCategoryDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<StickerCategoryModel> __insertionAdapterOfStickerCategoryModel;

    public StickerCategoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStickerCategoryModel = new EntityInsertionAdapter<StickerCategoryModel>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_sticker_category`(`id`,`customId`,`name`,`thumbUrl`) VALUES (?,?,?,?)";
            }

            // Binds the four fields to the placeholders in column order id, customId, name,
            // thumbUrl; a null field is bound as SQL NULL rather than skipped, so placeholder
            // positions never shift.
            public void bind(SupportSQLiteStatement stmt, StickerCategoryModel value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getCustomId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCustomId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getThumbUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getThumbUrl());
                }

            }
        };
    }

    /**
     * Wrapping the adapter in a transaction makes the whole list atomic: if any row fails,
     * endTransaction runs without setTransactionSuccessful and rolls back the earlier rows too. An
     * empty list inserts nothing.
     */
    public void insertAll(List<StickerCategoryModel> categories) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfStickerCategoryModel.insert(categories);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public LiveData<List<StickerCategoryModel>> getAllLiveData() {
        final String _sql = "SELECT * FROM table_sticker_category";
        // The statement is acquired once per LiveData and reused by every compute call. It takes
        // no arguments, hence 0, and is returned to Room's pool only in finalize.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
        return (new ComputableLiveData<List<StickerCategoryModel>>(this.__db.getQueryExecutor()) {
            public Observer _observer;

            public List<StickerCategoryModel> compute() {
                // The observer is registered lazily on the first compute, and only weakly, so the
                // tracker does not keep this LiveData alive. Each notification calls invalidate,
                // which schedules compute again on the query executor.
                if (this._observer == null) {
                    this._observer = new Observer("table_sticker_category") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    StickerCategoryDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = StickerCategoryDao_Impl.this.__db.query(_stmt);

                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfCustomId = _cursor.getColumnIndexOrThrow("customId");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
                    // Capacity is set to the row count, so a table of, say, 12 categories fills
                    // the list without regrowth; an empty table yields an empty list, not null.
                    List<StickerCategoryModel> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpCustomId = _cursor.getString(_cursorIndexOfCustomId);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        String _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        StickerCategoryModel _item = new StickerCategoryModel(_tmpId, _tmpCustomId, _tmpName, _tmpThumbUrl);
                        _result.add(_item);
                    }

                    return _result;
                } finally {
                    // The cursor is closed even when getColumnIndexOrThrow throws because a column
                    // is missing.
                    _cursor.close();
                }
            }

            public void finalize() {
                _stmt.release();
            }
        }).getLiveData();
    }
}
