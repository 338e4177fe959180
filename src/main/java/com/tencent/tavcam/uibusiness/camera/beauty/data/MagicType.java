package com.tencent.tavcam.uibusiness.camera.beauty.data;

/**
 * 魔法标签
 */
public class MagicType {
    // 轻视觉
    public final static String KEY_MAGIC_TYPE_LIGHT_AR = "magic_type_light_ar";
}
