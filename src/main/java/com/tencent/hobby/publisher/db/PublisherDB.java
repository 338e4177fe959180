package com.tencent.hobby.publisher.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Database(
      entities = {StickerRecord.class, StickerCategoryModel.class, StickerCategoryJoin.class},
      version = 3
)
@Metadata(
      mv = {1, 1, 16},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\b'\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&J\b\u0010\u0005\u001a\u00020\u0006H&J\b\u0010\u0007\u001a\u00020\bH&¨\u0006\t"},
      d2 = {"Lcom/tencent/hobby/publisher/db/PublisherDB;", "Landroidx/room/RoomDatabase;", "()V", "stickerCategoryDao", "Lcom/tencent/hobby/publisher/db/StickerCategoryDao;", "stickerCategoryJoinDao", "Lcom/tencent/hobby/publisher/db/StickerCategoryJoinDao;", "stickerModelDao", "Lcom/tencent/hobby/publisher/db/StickerModelDao;", "publisher_release"}
)
public abstract class PublisherDB extends RoomDatabase {
   @NotNull
   public abstract StickerModelDao stickerModelDao();

   @NotNull
   public abstract StickerCategoryDao stickerCategoryDao();

   @NotNull
   public abstract StickerCategoryJoinDao stickerCategoryJoinDao();
}
