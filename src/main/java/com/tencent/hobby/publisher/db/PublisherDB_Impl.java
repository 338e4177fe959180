/*
 * Implements PublisherDB. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * validates the three tables and stores an identity hash, then hands that delegate to the
 * configured SQLite helper factory as its open callback. When the database opens, the delegate
 * records it and starts invalidation tracking. createInvalidationTracker scopes that tracking to
 * the same three table names, so DAO LiveData queries can react to writes. Each DAO getter lazily
 * builds one instance that lives as long as this object, and clearAllTables empties every table in
 * one transaction before checkpointing and vacuuming.
 */
package com.tencent.hobby.publisher.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class PublisherDB_Impl extends PublisherDB {
    /**
     * Cached DAO instances, volatile so the unlocked null check in each getter sees a fully
     * published object written by another thread.
     */
    public volatile StickerCategoryDao _stickerCategoryDao;
    public volatile StickerCategoryJoinDao _stickerCategoryJoinDao;
    public volatile StickerModelDao _stickerModelDao;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 3 matches the @Database version; the two strings passed after the
        // delegate are the identity hashes Room checks the stored schema against.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new Delegate(3) {
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL, and stickerId and the category id are text primary
                // keys, so a second row with the same key conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_sticker` (`stickerId` TEXT NOT NULL, `stickerMeta` TEXT NOT NULL, `downloadStatus` INTEGER NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`stickerId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_sticker_category` (`id` TEXT NOT NULL, `customId` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Join rows get an autoincrement integer id, and the unique index below lets each
                // (categoryId, stickerId) pair appear only once, so linking the same sticker to
                // the same category twice conflicts instead of duplicating.
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_category_join` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` TEXT NOT NULL, `stickerId` TEXT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX `index_sticker_category_join_categoryId_stickerId` ON `sticker_category_join` (`categoryId`, `stickerId`)");
                // Records the schema identity hash in Room's bookkeeping table; the same hash
                // literal is passed to RoomOpenHelper below, so the two must change together.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a0211b1932e3699ed1d3c19494cf1d6d\")");
            }

            // Drops the three entity tables but leaves room_master_table in place.
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `table_sticker`");
                db.execSQL("DROP TABLE IF EXISTS `table_sticker_category`");
                db.execSQL("DROP TABLE IF EXISTS `sticker_category_join`");
            }

            // Forwards creation to each callback registered on the database builder, in list
            // order; a null list means none were registered.
            public void onCreate(SupportSQLiteDatabase db) {
                if (PublisherDB_Impl.this.mCallbacks != null) {
                    int _size = PublisherDB_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((Callback) PublisherDB_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            // mDatabase is set before the invalidation tracker is initialised, so the tracker uses
            // this open connection; user callbacks run last, once tracking is in place.
            public void onOpen(SupportSQLiteDatabase db) {
                PublisherDB_Impl.this.mDatabase = db;
                PublisherDB_Impl.this.internalInitInvalidationTracker(db);
                if (PublisherDB_Impl.this.mCallbacks != null) {
                    int _size = PublisherDB_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((Callback) PublisherDB_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }

            }

            // Rebuilds the expected shape of each table and compares it with what TableInfo.read
            // finds on disk, throwing on the first mismatch so a bad migration fails at open
            // rather than at a later query. Each Column gives name, type, not-null flag and
            // primary-key position, where 1 marks the first key column and 0 a non-key column.
            public void validateMigration(SupportSQLiteDatabase db) {
                HashMap<String, Column> _columnsTableSticker = new HashMap<>(4);
                _columnsTableSticker.put("stickerId", new Column("stickerId", "TEXT", true, 1));
                _columnsTableSticker.put("stickerMeta", new Column("stickerMeta", "TEXT", true, 0));
                _columnsTableSticker.put("downloadStatus", new Column("downloadStatus", "INTEGER", true, 0));
                _columnsTableSticker.put("path", new Column("path", "TEXT", true, 0));
                HashSet<ForeignKey> _foreignKeysTableSticker = new HashSet<>(0);
                HashSet<Index> _indicesTableSticker = new HashSet<>(0);
                TableInfo _infoTableSticker = new TableInfo("table_sticker", _columnsTableSticker, _foreignKeysTableSticker, _indicesTableSticker);
                TableInfo _existingTableSticker = TableInfo.read(db, "table_sticker");
                // Tables are checked in order: table_sticker, then table_sticker_category, then
                // sticker_category_join. A later table is only read if every earlier one matched.
                if (!_infoTableSticker.equals(_existingTableSticker)) {
                    throw new IllegalStateException("Migration didn't properly handle table_sticker(com.tencent.hobby.publisher.db.StickerRecord).\n Expected:\n" + _infoTableSticker + "\n Found:\n" + _existingTableSticker);
                } else {
                    HashMap<String, Column> _columnsTableStickerCategory = new HashMap<>(4);
                    _columnsTableStickerCategory.put("id", new Column("id", "TEXT", true, 1));
                    _columnsTableStickerCategory.put("customId", new Column("customId", "TEXT", true, 0));
                    _columnsTableStickerCategory.put("name", new Column("name", "TEXT", true, 0));
                    _columnsTableStickerCategory.put("thumbUrl", new Column("thumbUrl", "TEXT", true, 0));
                    HashSet<ForeignKey> _foreignKeysTableStickerCategory = new HashSet<>(0);
                    HashSet<Index> _indicesTableStickerCategory = new HashSet<>(0);
                    TableInfo _infoTableStickerCategory = new TableInfo("table_sticker_category", _columnsTableStickerCategory, _foreignKeysTableStickerCategory, _indicesTableStickerCategory);
                    TableInfo _existingTableStickerCategory = TableInfo.read(db, "table_sticker_category");
                    if (!_infoTableStickerCategory.equals(_existingTableStickerCategory)) {
                        throw new IllegalStateException("Migration didn't properly handle table_sticker_category(com.tencent.hobby.publisher.db.StickerCategoryModel).\n Expected:\n" + _infoTableStickerCategory + "\n Found:\n" + _existingTableStickerCategory);
                    } else {
                        HashMap<String, Column> _columnsStickerCategoryJoin = new HashMap<>(3);
                        _columnsStickerCategoryJoin.put("id", new Column("id", "INTEGER", true, 1));
                        _columnsStickerCategoryJoin.put("categoryId", new Column("categoryId", "TEXT", true, 0));
                        _columnsStickerCategoryJoin.put("stickerId", new Column("stickerId", "TEXT", true, 0));
                        HashSet<ForeignKey> _foreignKeysStickerCategoryJoin = new HashSet<>(0);
                        HashSet<Index> _indicesStickerCategoryJoin = new HashSet<>(1);
                        // The expected index must match the one created above by name, uniqueness
                        // and column order, or validation fails even when the columns agree.
                        _indicesStickerCategoryJoin.add(new Index("index_sticker_category_join_categoryId_stickerId", true, Arrays.asList("categoryId", "stickerId")));
                        TableInfo _infoStickerCategoryJoin = new TableInfo("sticker_category_join", _columnsStickerCategoryJoin, _foreignKeysStickerCategoryJoin, _indicesStickerCategoryJoin);
                        TableInfo _existingStickerCategoryJoin = TableInfo.read(db, "sticker_category_join");
                        if (!_infoStickerCategoryJoin.equals(_existingStickerCategoryJoin)) {
                            throw new IllegalStateException("Migration didn't properly handle sticker_category_join(com.tencent.hobby.publisher.db.StickerCategoryJoin).\n Expected:\n" + _infoStickerCategoryJoin + "\n Found:\n" + _existingStickerCategoryJoin);
                        }
                    }
                }
            }
        }, "a0211b1932e3699ed1d3c19494cf1d6d", "6e823d69f1266c085f09ae622af99cb0");
        // The SQLite helper is built with the configured database name and uses the RoomOpenHelper
        // as its callback, so create, upgrade and open events pass through the delegate above.
        Configuration _sqliteConfig = Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    public InvalidationTracker createInvalidationTracker() {
        // Only these three table names are tracked; for example, a LiveData observer on
        // table_sticker_category is notified after writes to that table.
        return new InvalidationTracker(this, "table_sticker", "table_sticker_category", "sticker_category_join");
    }

    /**
     * Must be called off the main thread. The three DELETEs run inside one transaction, so either
     * every table is emptied or, on failure, none is.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_sticker`");
            _db.execSQL("DELETE FROM `table_sticker_category`");
            _db.execSQL("DELETE FROM `sticker_category_join`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This cleanup runs in finally, so it happens even if a DELETE throws. The full WAL
            // checkpoint writes pending changes into the main file. VACUUM, which SQLite refuses
            // inside a transaction, runs only when no outer transaction is still open, as when
            // clearAllTables was called from within another transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    /**
     * Double-checked lazy creation: the fast path returns the cached DAO without locking, and the
     * synchronized re-check stops two threads that both saw null from building two instances. The
     * two other DAO getters follow the same pattern.
     */
    public StickerModelDao stickerModelDao() {
        if (this._stickerModelDao != null) {
            return this._stickerModelDao;
        } else {
            synchronized(this) {
                if (this._stickerModelDao == null) {
                    this._stickerModelDao = new StickerModelDao_Impl(this);
                }

                return this._stickerModelDao;
            }
        }
    }

    public StickerCategoryDao stickerCategoryDao() {
        if (this._stickerCategoryDao != null) {
            return this._stickerCategoryDao;
        } else {
            synchronized(this) {
                if (this._stickerCategoryDao == null) {
                    this._stickerCategoryDao = new StickerCategoryDao_Impl(this);
                }

                return this._stickerCategoryDao;
            }
        }
    }

    public StickerCategoryJoinDao stickerCategoryJoinDao() {
        if (this._stickerCategoryJoinDao != null) {
            return this._stickerCategoryJoinDao;
        } else {
            synchronized(this) {
                if (this._stickerCategoryJoinDao == null) {
                    this._stickerCategoryJoinDao = new StickerCategoryJoinDao_Impl(this);
                }

                return this._stickerCategoryJoinDao;
            }
        }
    }
}
