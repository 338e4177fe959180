/*
 * Room row for table_sticker keyed by stickerId; the material metadata column is stored through
 * StickerModelConvert, and downloadStatus starts at 0.
 */
package com.tencent.hobby.publisher.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean

@Entity(tableName = "table_sticker")
@TypeConverters(StickerModelConvert::class)
data class StickerRecord(
        @PrimaryKey
        var stickerId: String,
        var stickerMeta: LightMaterialMetaJsonBean.Material,
        var downloadStatus: Int = 0,
        var path: String = "") {

}
