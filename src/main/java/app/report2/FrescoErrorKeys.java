/*
 * Holds plain string constants with no behavior; each value is the literal name reported, so
 * editing one changes what is sent.
 */
package app.report2;

/**
 * Fresco 相关键名 — 用于错误上报 / 事件上报
 */
public class FrescoErrorKeys {

    public static final String BOSS_IMAGE_CACHE_ERROR = "boss_image_cache_error";

    public static final String KEY_SIZE = "key_size";
    public static final String KEY_MAP_SIZE = "key_map_size";

    public static final String FRESCO_SO_LOAD_FAIL = "fresco_so_load_fail";
}
