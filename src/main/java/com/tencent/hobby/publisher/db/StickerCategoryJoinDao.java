package com.tencent.hobby.publisher.db;

import androidx.lifecycle.LiveData;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import kotlin.Metadata;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
@Metadata(
      mv = {1, 1, 16},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\bg\u0018\u00002\u00020\u0001J\u001c\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\u0006\u0010\u0006\u001a\u00020\u0007H'J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH'¨\u0006\f"},
      d2 = {"Lcom/tencent/hobby/publisher/db/StickerCategoryJoinDao;", "", "getStickersByCategoryId", "Landroidx/lifecycle/LiveData;", "", "Lcom/tencent/hobby/publisher/db/StickerRecord;", "categoryId", "", "insertStickerCategoryJoin", "", "stickerCategoryJoin", "Lcom/tencent/hobby/publisher/db/StickerCategoryJoin;", "publisher_release"}
)
public interface StickerCategoryJoinDao {
   @Insert(
         onConflict = 1
   )
   void insertStickerCategoryJoin(@NotNull StickerCategoryJoin stickerCategoryJoin);

   @Query(
         value = "\n        SELECT * FROM table_sticker\n        INNER JOIN sticker_category_join ON table_sticker.stickerId = sticker_category_join.stickerId\n        WHERE sticker_category_join.categoryId=:categoryId\n    "
   )
   @NotNull
   LiveData<List<StickerRecord>> getStickersByCategoryId(@NotNull String categoryId);
}
