/*
 * Room DAO that links stickers to categories and reads the stickers of one category as LiveData.
 */
package com.tencent.hobby.publisher.db;

import androidx.lifecycle.LiveData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;


import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface StickerCategoryJoinDao {
   /**
    * Replace on conflict: inserting a pair that the unique (categoryId, stickerId) index already
    * holds replaces that row instead of failing.
    */
   @Insert(
         onConflict = 1
   )
   void insertStickerCategoryJoin(@NotNull StickerCategoryJoin stickerCategoryJoin);

   /**
    * The inner join returns only stickers that have a join row for the given category; a category
    * with no links yields an empty list.
    */
   @Query(
         value = "\n        SELECT * FROM table_sticker\n        INNER JOIN sticker_category_join ON table_sticker.stickerId = sticker_category_join.stickerId\n        WHERE sticker_category_join.categoryId=:categoryId\n    "
   )
   @NotNull
   LiveData<List<StickerRecord>> getStickersByCategoryId(@NotNull String categoryId);
}
