/*
 * Room DAO for the category table: reads every category as observable LiveData and bulk-inserts
 * categories.
 */
package com.tencent.hobby.publisher.db;

import androidx.lifecycle.LiveData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;


import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface StickerCategoryDao {
   @Query(
         value = "SELECT * FROM table_sticker_category"
   )
   @NotNull
   LiveData<List<StickerCategoryModel>> getAllLiveData();

   /**
    * onConflict 1 replaces any row whose id already exists, as the INSERT OR REPLACE statement in
    * the implementation shows, so re-inserting a category overwrites its custom id, name and
    * thumbnail URL.
    */
   @Insert(
         onConflict = 1
   )
   void insertAll(@NotNull List<StickerCategoryModel> categories);
}
