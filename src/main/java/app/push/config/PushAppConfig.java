/*
 * Holds three numbered pairs of AppID and AppKey string constants used by the push service, with
 * no logic of its own.
 */
package app.push.config;

/**
 * 推送服务使用的AppID和AppKey
 */
public class PushAppConfig {
    public static final String APP_ID_1 = "YOUR_APP_ID_1";
    public static final String APP_KEY_1 = "YOUR_APP_KEY_1";
    public static final String APP_ID_2= "YOUR_APP_ID_2";
    public static final String APP_KEY_2 = "YOUR_APP_KEY_2";
    public static final String APP_ID_3 = "YOUR_APP_ID_3";
    public static final String APP_KEY_3 = "YOUR_APP_KEY_3";
}
