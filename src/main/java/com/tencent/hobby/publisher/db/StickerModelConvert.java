package com.tencent.hobby.publisher.db;

import com.tencent.hobby.publisher.beans.LightMaterialMetaJsonBean;

import app.color.JsonUtils;

import kotlin.Metadata;

import java.util.ArrayList;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000(\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\b\u0018\u00010\u0004R\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0007J.\u0010\b\u001a\u001e\u0012\b\u0012\u00060\u0004R\u00020\u0005\u0018\u00010\tj\u000e\u0012\b\u0012\u00060\u0004R\u00020\u0005\u0018\u0001`\n2\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0007J.\u0010\u000b\u001a\u0004\u0018\u00010\u00072\"\u0010\f\u001a\u001e\u0012\b\u0012\u00060\u0004R\u00020\u0005\u0018\u00010\tj\u000e\u0012\b\u0012\u00060\u0004R\u00020\u0005\u0018\u0001`\nH\u0007J\u0018\u0010\r\u001a\u0004\u0018\u00010\u00072\f\u0010\u000e\u001a\b\u0018\u00010\u0004R\u00020\u0005H\u0007\u00a8\u0006\u000f", d2 = {"Lcom/tencent/hobby/publisher/db/StickerModelConvert;", "", "()V", "jsonToStickerMeta", "Lcom/tencent/hobby/publisher/beans/LightMaterialMetaJsonBean$Material;", "Lcom/tencent/hobby/publisher/beans/LightMaterialMetaJsonBean;", "value", "", "jsonToStickerMetaList", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "stickerMetaListToJson", "stickerList", "stickerMetaToJson", "stickerMeta", "publisher_release"}, k = 1, mv = {1, 1, 16})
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
        return JsonUtils.toJson(stickerMeta);
    }

    public StickerModelConvert() {
        super();
    }
}
