/*
 * String constants on an annotation type: the SharedPreferences keys used by ChannelPrefs, plus
 * two label strings and a detail channel id that ChannelPrefs does not read.
 */
package app.channel.module;

/**
 * SharedPreferences键
 */
public @interface PrefKeys {
    String labelOne = "知乎";
    String labelTwo = "专题";
    String detailChannelId = "com.tencent_news_detail_chlid";

    /** 启用城市位置模拟 */
    String prefEnableCityLocAnalog = "sp_enable_city_loc_analog";

    /** 模拟城市代码 */
    String prefAnalogCityCode = "sp_analog_city_code";

    /** 推送类型 */
    String prefPushType = "sp_push_type";

    /** 模拟延迟时间 */
    String prefAnalogDelayTime = "sp_enable_analog_delay_time";

    /** 时间线推送记录 */
    String prefPushRecordForTimeline = "sp_push_record_fortimeline";

}
