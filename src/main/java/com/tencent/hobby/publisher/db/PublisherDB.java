/*
 * Declares a Room database at schema version 3 over the sticker, category and join tables, with
 * one DAO per table; PublisherDB_Impl supplies the concrete implementation.
 */
package com.tencent.hobby.publisher.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;


import org.jetbrains.annotations.NotNull;

@Database(
      entities = {StickerRecord.class, StickerCategoryModel.class, StickerCategoryJoin.class},
      version = 3
)
public abstract class PublisherDB extends RoomDatabase {
   @NotNull
   public abstract StickerModelDao stickerModelDao();

   @NotNull
   public abstract StickerCategoryDao stickerCategoryDao();

   @NotNull
   public abstract StickerCategoryJoinDao stickerCategoryJoinDao();
}
