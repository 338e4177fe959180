package com.tencent.hobby.publisher.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Files a sticker under a category; id 0 lets the database assign the row id.
 */
@Entity(tableName = "sticker_category_join")
data class StickerCategoryJoin(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var categoryId: String,
    var stickerId: String
)
