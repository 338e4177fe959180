/*
 * Holds the two string keys under which a location item is kept in preferences.
 */
package app.config2;

/**
 * 常量类
 */
public class LocationConstants {

    public static final String spConfigName = "sp_config_location";//配置文件名
    public static final String locationItemKey = "location_item";//地理位置的sp key
}
