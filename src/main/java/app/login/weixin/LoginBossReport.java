/*
 * Reports login failures to the BossStat analytics tracker under the event keys declared here.
 * Each report method gets the application context from CommonUtils2. It then either sends a bare
 * event, or first packs its arguments into a PropertiesSafeWrapper and sends a custom event.
 * WeixinManager calls reportRefreshTokenError when a token refresh answers with an errcode. The
 * methods keep no state and may be called in any order.
 */
package app.login.weixin;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.util.BossStat;

public class LoginBossReport {
    /**
     * Each event key below is paired with a numeric code constant, but the report methods send
     * only the key, never the code.
     */
    public static final String KEY_LOGIN_STATUS_LOST_EVENT = "boss_report_login_status_lost_from_server";
    public static final int LOGIN_STATUS_LOST_CODE = 19;

    public static final String KEY_OTHER_TOKEN_ERROR_EVENT = "boss_weixin_login_auth_when_other_token_error";
    public static final int OTHER_TOKEN_ERROR_CODE = 16;

    public static final String KEY_QQ_LOGIN_NULL_EVENT = "boss_qq_login_exception_mtencent_null";
    public static final int QQ_LOGIN_NULL_CODE = 18;

    public static final String KEY_REFRESH_TOKEN_ERROR_EVENT = "boss_report_weixin_refresh_token_error";
    public static final int REFRESH_TOKEN_ERROR_CODE = 15;

    public static final String KEY_TOKEN_EXPIRED_EVENT = "boss_weixin_login_auth_when_token_expired";
    public static final int TOKEN_EXPIRED_CODE = 17;

    public static final int ID_1 = 1;
    public static final int ID_10 = 10;
    public static final int ID_11 = 11;
    public static final int ID_12 = 12;
    public static final int ID_13 = 13;
    public static final int ID_14 = 14;
    public static final int ID_2 = 2;
    public static final int ID_20 = 20;
    public static final int ID_21 = 21;
    public static final int ID_3 = 3;
    public static final int ID_4 = 4;
    public static final int ID_5 = 5;
    public static final int ID_6 = 6;
    public static final int ID_7 = 7;
    public static final int ID_8 = 8;
    public static final int ID_9 = 9;

    /**
     * errCode goes out unchanged as the "errCode" property, for example the errcode string from a
     * refresh-token reply.
     */
    public static void reportRefreshTokenError(String errCode) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("errCode", errCode);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), KEY_REFRESH_TOKEN_ERROR_EVENT, properties);
    }

    public static void reportTokenExpired() {
        BossStat.trackEvent(CommonUtils2.getApplication(), KEY_TOKEN_EXPIRED_EVENT);
    }

    public static void reportOtherTokenError() {
        BossStat.trackEvent(CommonUtils2.getApplication(), KEY_OTHER_TOKEN_ERROR_EVENT);
    }

    /**
     * Sends the caller's from value under the "from" property together with the login-status-lost
     * event.
     */
    public static void reportLoginStatusLost(int from) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("from", from);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), KEY_LOGIN_STATUS_LOST_EVENT, properties);
    }

    /**
     * Both values are sent under "activity" and "is_before", so callers must turn any flag into
     * text before calling.
     */
    public static void reportQqLoginNullException(String activityStr, String isBeforeStr) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("activity", activityStr);
        properties.put("is_before", isBeforeStr);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), KEY_QQ_LOGIN_NULL_EVENT, properties);
    }

}
