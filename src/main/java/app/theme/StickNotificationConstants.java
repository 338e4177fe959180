/*
 * Defines two broadcast actions that share one receiver-action prefix, plus the intent extra keys
 * that carry weather and city data.
 */
package app.theme;

public class StickNotificationConstants {
    public static final String ACTION_RECEIVER = "com.tencent.news.StickNotificationServerReceiver";
    public static final String ACTION_WEATHER_INFO = ACTION_RECEIVER + ".WeatherInfo";
    public static final String ACTION_LOCATION_INFO = ACTION_RECEIVER + ".LocationInfo";

    public static final String KEY_WEATHER_INFO = "weather_info_key";
    public static final String KEY_CITY_INFO = "city_info_key";

}
