package com.tencent.hobby.publisher.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The stored stickers: their material description, download status and downloaded path.
 */
@Dao
public interface StickerModelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(StickerRecord... entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceInsert(StickerRecord entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<StickerRecord> entities);

    @Delete
    void delete(StickerRecord entity);

    @Query("SELECT * FROM table_sticker")
    LiveData<List<StickerRecord>> getAllLiveData();

    @Query("SELECT * FROM table_sticker WHERE stickerId = :uuid")
    StickerRecord getStickerById(String uuid);
}
