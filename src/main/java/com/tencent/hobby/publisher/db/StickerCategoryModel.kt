package com.tencent.hobby.publisher.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A sticker category as listed by the material service: its id, the service's custom id, the name
 * shown on its tab and the tab's thumbnail.
 */
@Entity(tableName = "table_sticker_category")
data class StickerCategoryModel(
    @PrimaryKey
    var id: String,
    var customId: String,
    var name: String,
    var thumbUrl: String
)
