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
      d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\u0014\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u0003H'J\u0016\u0010\u0006\u001a\u00020\u00072\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H'¨\u0006\t"},
      d2 = {"Lcom/tencent/hobby/publisher/db/StickerCategoryDao;", "", "getAllLiveData", "Landroidx/lifecycle/LiveData;", "", "Lcom/tencent/hobby/publisher/db/StickerCategoryModel;", "insertAll", "", "categories", "publisher_release"}
)
public interface StickerCategoryDao {
   @Query(
         value = "SELECT * FROM table_sticker_category"
   )
   @NotNull
   LiveData<List<StickerCategoryModel>> getAllLiveData();

   @Insert(
         onConflict = 1
   )
   void insertAll(@NotNull List<StickerCategoryModel> categories);
}
