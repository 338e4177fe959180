/*
 * Converts sticker meta between Material objects and JSON text in both directions, for single
 * objects and for lists, by delegating to JsonUtils. The DAOs call jsonToStickerMeta when reading
 * the stickerMeta column and stickerMetaToJson when writing it.
 */
package com.tencent.hobby.publisher.db;

import com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean;

import app.color.JsonUtils;


import java.util.ArrayList;

public final class StickerModelConvert {

    /**
     * 能将String自动转成LightMaterialMetaJsonBean.Material对象
     *
     * @param value 输入值
     * @return 输出对象
     */
    @androidx.room.TypeConverter()
    @org.jetbrains.annotations.Nullable()
    public final com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean.Material jsonToStickerMeta(@org.jetbrains.annotations.Nullable()
    java.lang.String value) {
        // A NULL column comes back as a null Material without calling the parser.
        if (value != null) {
            return JsonUtils.fromJson(value, LightMaterialMetaJsonBean.Material.class);
        }
        return null;
    }

    /**
     * 能将String自动转成ArrayList<LightMaterialMetaJsonBean.Material>对象
     *
     * @param value 输入值
     * @return 输出对象
     */
    @androidx.room.TypeConverter()
    @org.jetbrains.annotations.Nullable()
    public final java.util.ArrayList<com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean.Material> jsonToStickerMetaList(@org.jetbrains.annotations.Nullable()
    java.lang.String value) {
        if (value != null) {
            // The parsed list is copied into a new ArrayList, so the result has the declared
            // ArrayList type whatever List fromJsonList returns.
            return new ArrayList<>(JsonUtils.fromJsonList(value, LightMaterialMetaJsonBean.Material.class));
        }
        return null;
    }

    /**
     * 能将ArrayList<LightMaterialMetaJsonBean.Material>对象自动转成String
     *
     * @param stickerList 输入值
     * @return 输出对象
     */
    @androidx.room.TypeConverter()
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String stickerMetaListToJson(@org.jetbrains.annotations.Nullable()
    java.util.ArrayList<com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean.Material> stickerList) {
        // A null list maps to a null string, which a caller can bind as SQL NULL.
        if (stickerList != null) {
            return JsonUtils.toJson(stickerList);
        }
        return null;
    }

    /**
     * 能将LightMaterialMetaJsonBean.Material对象自动转成String
     *
     * @param stickerMeta 输入值
     * @return 输出对象
     */
    @androidx.room.TypeConverter()
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String stickerMetaToJson(@org.jetbrains.annotations.Nullable()
    com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean.Material stickerMeta) {
        // Unlike the other three converters, this one passes null straight to JsonUtils.toJson.
        // The insertion adapter still checks the result for null before binding it.
        return JsonUtils.toJson(stickerMeta);
    }

    public StickerModelConvert() {
        super();
    }
}
